/*
 * Shows one option-list field as a single text box that holds the chosen option's text, a
 * non-empty label, or a placeholder, in that order. A tap on an enabled field opens the option
 * search popup, and the field's options are handed to it through a static list on the popup
 * activity. When the options are still empty and the field has an external connection, the tap
 * first sends the request and sets openWhenLoaded. onOptionsLoaded then posts the popup's opening.
 * The popup's answer comes back through actvResult, which selects the matching option and redraws
 * the box.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.tasks.TaskRunnable;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

/**
 * "SimpleSelect" field of the kind List: the chosen option's text in a box; tapping it opens the
 * option search popup, which returns the chosen option. Options of an external connection are
 * loaded on the first tap, and the popup opens once they arrive.
 */
public class SimpleSelectListFormView extends SimpleSelectBaseFormView implements ActivityResultTarget {

    /**
     * The box that shows the chosen option's text or its fallback; it is also the only view that
     * takes taps and touches.
     */
    public TextView tvValue;
    /**
     * Set by a tap that had to request options first; onOptionsLoaded clears it and opens the
     * popup once.
     */
    public boolean openWhenLoaded;

    public SimpleSelectListFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context, companyInfo, appCompanyId, isAgendamento);
        // The layout must be inflated into this view before the findViewById calls below, or they
        // find nothing.
        inflate(context, R.layout.simple_select_list_form, this);
        tvDescricaoForm = findViewById(R.id.tv_descricao_form);
        tvError = findViewById(R.id.tv_error);
        viewLinha = findViewById(R.id.view_linha);
        tvValue = findViewById(R.id.tv_value);
        tvValue.setOnClickListener(new ClickDispatcher(this, 1));
        tvValue.setOnTouchListener(new PanelTouchListener(this, 0));
        task = new app.async.tasks.LoginService(context, null);
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(context, null);
        utils = br.com.bradafen.framework.utils.Utils_.getInstance_(context, null);
    }

    @Override
    public void drawOptions() {
        Option selected = getSelectedOption();
        // Only the first entry of the label array is used; a null or empty array gives no label.
        String label = subForm.getLabel() != null && subForm.getLabel().length > 0 ? subForm.getLabel()[0] : null;
        // Fallback order: the selected option's text, then a non-empty label, then the shared
        // placeholder. For example, with no selection and label "" the box shows the placeholder.
        tvValue.setText(selected != null ? selected.getText() : (label != null && !label.isEmpty() ? label : SimpleSelectFormView.PLACEHOLDER));
        tvValue.setEnabled(isEnabled());
    }

    @Override
    public void onOptionsLoaded(ArrayList<Option> loaded) {
        super.onOptionsLoaded(loaded);
        // Options can also load without a tap, for example through dependent fields; the popup
        // opens only when a tap asked for it.
        if (openWhenLoaded) {
            // The flag is cleared before posting, so a later load of options does not open the
            // popup a second time.
            openWhenLoaded = false;
            // View.post queues the work on the UI thread, so the popup opens after the current
            // load has finished.
            post(new TaskRunnable(this, 1));
        }
    }

    public void openPopup() {
        // cachedOptions is one static list shared by every field, so it holds the options of
        // whichever field opened the popup last.
        if (PopupComboPesquisaActivity.cachedOptions == null) {
            PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
        }
        // Clearing before refilling keeps options of a previously opened field out of this popup.
        PopupComboPesquisaActivity.cachedOptions.clear();
        PopupComboPesquisaActivity.cachedOptions.addAll(options);
        Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);
        it.putExtra("title", subForm.getTitle());
        it.putExtra("companyColor", getCompanyColor());
        it.putExtra("subType", "lista_extensa_combo");
        // The literal "empty" stands in when the field has no identifier, so the extra is never
        // null.
        it.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");
        ((FormDinamicoActivity) getContext()).startActvForResult(it, this);
    }

    /** Opens the popup once the options that a tap asked for have arrived. */
    public static void runPosted(SimpleSelectListFormView view) {
        view.openPopup();
    }

    /** A tap on the field opens the popup, loading the options first when there are none. */
    public static void onFieldClick(SimpleSelectListFormView view, View clicked) {
        if (!view.isEnabled()) {
            return;
        }
        // A request is sent only when the list is empty and an external connection exists. Without
        // a connection, the popup opens even with no options.
        if (view.options.isEmpty() && view.subForm.getExternalConnection() != null) {
            view.openWhenLoaded = true;
            view.sendRequest(view.dependenteParams);
        } else {
            view.openPopup();
        }
    }

    /** Touches on the field drop any error shown, and go on to the click. */
    public static boolean handleListTouch(SimpleSelectListFormView view, View touched, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.hideError();
        }
        // Returning false leaves the touch unconsumed, so the click listener on the same box still
        // fires.
        return false;
    }

    public static boolean handleTouch(SimpleSelectListFormView view, View touched, MotionEvent event) {
        return handleListTouch(view, touched, event);
    }

    @Override
    public void actvResult(Intent data) {
        if (data == null) {
            return;
        }
        // The popup may return a single "option"; when it does not, the first entry of
        // "selectedOptions" is used.
        Option chosen = (Option) data.getSerializableExtra("option");
        if (chosen == null) {
            ArrayList<Option> selected = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");
            chosen = selected != null && !selected.isEmpty() ? selected.get(0) : null;
        }
        if (chosen == null) {
            return;
        }
        // The popup's option is swapped for this field's own Option that has the same value. If
        // none matches, the popup's object is selected as it is. When values repeat, the last
        // match wins.
        Option match = chosen;
        for (Option option : options) {
            if (option.getValue() != null && option.getValue().equals(chosen.getValue())) {
                match = option;
            }
        }
        selectOption(match);
        // Selecting does not redraw by itself here, so the box is refreshed straight after.
        drawOptions();
    }
}
