/*
 * Sketch variant of ImageFormViewV2. It supplies the list of sketch paths kept on the field, an
 * intent that opens the drawing screen titled with the field's title, and the reader for the path
 * that screen sends back.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;

import app.ui.handlers.DrawingViewActivity_;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "Sketch" field: each sketch is drawn on the drawing screen, which returns the saved picture's
 * path as "uriDesenho".
 */
@EViewGroup(R.layout.media_form_view)
public class DesenhoFormViewV2 extends ImageFormViewV2 {

    public DesenhoFormViewV2(Context context, String companyColor) {
        super(context, companyColor);
    }

    @Override
    public ArrayList<String> getLista() {
        // Creates the list on first use and stores it on the field, so later adds go into the same
        // list the field keeps.
        if (subForm.getListaDesenhos() == null) {
            subForm.setListaDesenhos(new ArrayList<String>());
        }
        return subForm.getListaDesenhos();
    }

    @Override
    public Intent getPickerIntent() {
        Intent intent = new Intent(getContext(), DrawingViewActivity_.class);
        intent.putExtra("extraTitle", subForm.getTitle());
        return intent;
    }

    @Override
    public String readResult(Intent data) {
        // Null result data yields null instead of throwing.
        return data != null ? data.getStringExtra("uriDesenho") : null;
    }
}
