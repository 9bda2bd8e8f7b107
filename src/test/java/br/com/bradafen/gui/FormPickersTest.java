/*
 * Covers the pickers that feed values into forms and gallery items. The tests open a screen for a
 * result, act on it, and pass its result back through answer. The option search narrows a doctor
 * list and returns an id plus a label. The app gallery picker returns a picture through two levels
 * of screens. The image screen validates its title, uploads a new picture, and loads an existing
 * one for renaming.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import br.com.bradafen.TestServer;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormSteps;
import br.com.bradafen.forms.SimpleSelectFormView;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.mtmtecnologia.mobilex.R;

/** The option search popup, the app gallery picker, and adding or editing a gallery picture. */
@RunWith(RobolectricTestRunner.class)
public class FormPickersTest {

    /** The screen started for a result by from, with the result that it set once finished handed back. */
    private static void answer(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theOptionSearchFiltersTheDoctorsAndReturnsTheChosenOne() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        ((SimpleSelectFormView) FormSteps.field(form, "especialidade")).rgRadioGroup.getChildAt(0).performClick();
        SimpleSelectListFormView medico = FormSteps.field(form, "medico");
        TestServer.await(() -> medico.options.size() == 2);

        medico.tvValue.performClick();
        Intent request = TestServer.started(PopupComboPesquisaActivity_.class);
        PopupComboPesquisaActivity_ popup = Robolectric.buildActivity(PopupComboPesquisaActivity_.class, request).setup().get();
        // The filter runs asynchronously, and lowercase input still matches the capitalised name,
        // leaving exactly one option.
        popup.searchInput.setText("caio");
        TestServer.await(() -> popup.filteredOptions.size() == 1);
        popup.optionsList.getChildAt(0).performClick();

        // Clicking a row finishes the popup; the field stores the option's id and shows its label.
        assertTrue(popup.isFinishing());
        answer(form, request, popup);
        assertEquals("m2", medico.getSubForm().getValue()[0]);
        assertEquals("Dr. Caio Mendes", medico.tvValue.getText().toString());
    }

    @Test
    public void theAppGalleryPickerFiltersAndReturnsTheChosenPicture() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // Menu buttons are tapped with the same JSON action descriptor the server sends: a name
        // and optional parameters.
        FormSteps.tap(menu, "{\"name\": \"add-image\"}");
        AdicionarMediaActivity_ media = FormSteps.open(AdicionarMediaActivity_.class);
        media.imageForm.performClick();
        Intent pick = TestServer.started(AdicionarImagemActivity_.class);
        AdicionarImagemActivity_ picker = Robolectric.buildActivity(AdicionarImagemActivity_.class, pick).setup().get();
        picker.findViewById(R.id.imgBtnGalleryApp).performClick();
        Intent request = TestServer.started(PopupGalleryPesquisaActivity_.class);
        PopupGalleryPesquisaActivity_ gallery = Robolectric.buildActivity(PopupGalleryPesquisaActivity_.class, request).setup().get();
        // The gallery's results arrive asynchronously, and the adapter exists only once they have
        // been loaded.
        TestServer.await(() -> gallery.adapter != null);

        gallery.searchField.setText("rec");
        // Unlike the doctor search, this filter is applied at once, so the count is asserted
        // without waiting.
        assertEquals(1, gallery.filteredResults.size());
        // Rows are found by a tag equal to their position in the filtered list, so tag 0 is the
        // single match.
        gallery.resultsList.findViewWithTag(0).performClick();
        // Results go back two levels: the gallery answers the picker, the picker finishes on its
        // own, then the picker answers the image screen.
        answer(picker, request, gallery);
        TestServer.await(picker::isFinishing);
        answer(media, pick, picker);
        // the picture itself, from a local copy of the gallery's item
        assertTrue(media.photoRequest.getLink().startsWith("file:"));
        // The chosen picture is also encoded as base64 for the upload request.
        assertFalse(media.photoRequest.getBase64().isEmpty());
    }

    @Test
    public void aPictureIsAddedToTheGalleryAndAnotherRenamed() throws Exception {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tap(menu, "{\"name\": \"add-image\"}");
        AdicionarMediaActivity_ media = FormSteps.open(AdicionarMediaActivity_.class);
        media.submitButton.performClick();
        // Submitting with no title is refused with the empty-title error on the name field.
        assertEquals(media.getString(R.string.msg_titulo_vazio), media.nameField.getError().toString());

        File picture = new File(media.getFilesDir(), "raio-x.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 PNG written to the app's files directory serves as the picked picture's file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.imageForm.performClick();
        // Skips the picker screen and hands the image screen a successful result whose BitmapImage
        // extra is the file path.
        shadowOf(media).receiveResult(TestServer.started(AdicionarImagemActivity_.class), Activity.RESULT_OK,
                new Intent().putExtra("BitmapImage", picture.getPath()));
        media.nameField.setText("Raio-X");
        media.submitButton.performClick();
        // A successful upload opens the message screen with the sent message and finishes the
        // image screen.
        assertEquals(media.getString(R.string.msg_imagem_enviada), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertTrue(media.isFinishing());

        // The edit action names the gallery item in its querystring parameter. The screen loads
        // that item's current title asynchronously, so the rename waits for it.
        FormSteps.tap(menu, "{\"name\": \"edit-image\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"g2\"}]}");
        AdicionarMediaActivity_ edit = FormSteps.open(AdicionarMediaActivity_.class);
        TestServer.await(() -> "Receita".equals(edit.nameField.getText().toString()));
        edit.nameField.setText("Receita do cardiologista");
        edit.submitButton.performClick();
        assertEquals(edit.getString(R.string.msg_imagem_atualizada), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
    }
}
