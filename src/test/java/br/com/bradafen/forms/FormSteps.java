/*
 * Test steps for forms: a logged-in menu with terms accepted, finding and tapping a menu row by
 * the text its WebView shows, and starting the screens the app asked for. Further steps locate
 * fields by identifier, pick dates, send the form and read back what the shared server kept.
 * openForm goes from menu row to load screen to form screen, building each screen from the intent
 * the previous one started.
 */
package br.com.bradafen.forms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.gui.LoadFormActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Steps the form jobs share: maria logged in through the app (Clínica Central's terms accepted), the
 * home menu's "Agendar consulta" form opened as a tap opens it, its first page filled.
 */
public final class FormSteps {

    private FormSteps() {
    }

    public static NewMenuPrincipalActivity_ menu() {
        TestServer.start();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        FrameworkApp app = FrameworkApp.instance;
        // The dialog opens only while the terms are not accepted on the shared server, so this
        // step runs only when the accept button exists. It ends once the app has cleared the
        // button.
        if (app.acceptButton != null) {
            app.acceptCheckBox.performClick();
            app.acceptButton.performClick();
            TestServer.await(() -> app.acceptButton == null);
        }
        // the menu's own notices (the offline sync prompt) stay behind
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return menu;
    }

    /** Taps the home menu's row whose text holds label. */
    public static void tapMenu(NewMenuPrincipalActivity_ menu, String label) {
        // Only rows already laid out as children are searched.
        RecyclerView rows = menu.findViewById(R.id.rv_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), label)) {
                ActionDTO.lastClick = 0; // a later tap, past the guard against double taps
                // Clicks the first view inside the row that has a click listener, trying the row
                // itself first and then its children in order.
                clickable(rows.getChildAt(i)).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /**
     * A row matches when some WebView inside it has loaded data containing the label; plain text
     * views are not checked.
     */
    public static boolean shows(View v, String label) {
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.contains(label);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the screen that the app started last, as Android would. */
    public static <T extends Activity> T open(Class<T> screen) {
        // TestServer.started waits for that screen's intent and drops other screens queued before
        // it.
        return Robolectric.buildActivity(screen, TestServer.started(screen)).setup().get();
    }

    /** The menu's "Agendar consulta": the load screen fetches the form and opens it. */
    public static FormDinamicoActivity_ openForm(NewMenuPrincipalActivity_ menu) {
        tapMenu(menu, "Agendar consulta");
        // The load screen has to be built so that it fetches the form and starts the form screen,
        // which the next line opens.
        open(LoadFormActivity_.class);
        return open(FormDinamicoActivity_.class);
    }

    /** The field of the current pages with this identifier. */
    public static <T extends FormView> T field(FormDinamicoActivity form, String identifier) {
        for (SubFormFragment page : form.subforms) {
            // Pages whose fragment has not built its fields yet are skipped.
            if (page.componentes == null) continue;
            for (FormView view : page.componentes) {
                // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
                // caller assigns the result.
                if (identifier.equals(view.getSubForm().getIdentifier())) return (T) view;
            }
        }
        throw new AssertionError("no field " + identifier);
    }

    public static void pickDate(DateTimeFormView field, int year, int month, int day) {
        field.tvValue.performClick();
        // The latest dialog is taken to be the date picker that the tap opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog.updateDate takes it.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The required answers of the first page. */
    public static void fillFirstPage(FormDinamicoActivity form) {
        ((TextFormView) field(form, "paciente")).etText.setText("Ana Lima");
        ((SimpleSelectFormView) field(form, "especialidade")).rgRadioGroup.getChildAt(0).performClick();
        TestServer.await(() -> !FormDinamicoActivity.isComboLoading); // the doctors of the specialty load before the page moves on
        pickDate(field(form, "data"), 2030, 0, 15);
    }

    /** Runs an action as the server sends it (JSON) on a tap in the given screen. */
    public static void tap(Activity screen, String actionJson) {
        ActionDTO.lastClick = 0; // a later tap, past the guard against double taps
        new Gson().fromJson(actionJson, ActionDTO.class).getListener(screen, null).onClick(null);
    }

    /** Sends the form (the first page filled, the last page confirmed); returns the success message's protocol. */
    public static String send(FormDinamicoActivity_ form) {
        // Clicks next once for each remaining page; from page 0 of three pages, that is two
        // clicks. A page that fails its check stops the movement, and hasNextPage then catches it.
        for (int page = form.formPageController.mPage; page < form.subforms.size() - 1; page++) form.btProximo.performClick();
        if (form.formPageController.hasNextPage()) throw new AssertionError("a page is not valid");
        form.btConfirmar.performClick();
        // Waits for the message screen that the confirm starts and reads its text.
        String message = TestServer.started(MensagemActivity_.class).getStringExtra("mensagem");
        // The protocol is the run of digits after "Protocolo "; a message without one fails with
        // the message itself.
        Matcher protocol = Pattern.compile("Protocolo (\\d+)").matcher(message);
        if (!protocol.find()) throw new AssertionError(message);
        return protocol.group(1);
    }

    /** The answer that the server keeps under this attendance id. */
    public static JsonObject answer(String attendanceId) {
        // Reads from the shared server, so answers sent through a test's own server are not found
        // here.
        return TestServer.start().api.answers().get(attendanceId);
    }

    /** The first value that the app sent for a field of a kept answer. */
    public static String sent(String attendanceId, String identifier) {
        JsonObject form = answer(attendanceId).getAsJsonObject("request").getAsJsonObject("form");
        if (form == null) return null;
        for (JsonElement page : form.getAsJsonArray("children")) {
            for (JsonElement field : page.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject f = field.getAsJsonObject();
                // Only fields that carry a value count, and only the first entry of their value
                // array is returned.
                if (f.get("identifier").getAsString().equals(identifier) && f.has("value")) return f.getAsJsonArray("value").get(0).getAsString();
            }
        }
        return null;
    }
}
