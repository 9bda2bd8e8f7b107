/*
 * Specialises the image field for signatures. The list it shows and edits is the sub-form's
 * signature list, the picker opens the signature screen with the field's title and id, and the
 * result is read as the saved path. Tiles and adding come from ImageFormViewV2.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;

import app.ui.handlers.SignatureActivity_;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "Signature" field: each signature is drawn on the signature screen, which returns the saved
 * picture's path as "uriAssinatura".
 */
@EViewGroup(R.layout.media_form_view)
public class AssignatureFormViewV2 extends ImageFormViewV2 {

    public AssignatureFormViewV2(Context context, String companyColor) {
        super(context, companyColor);
    }

    @Override
    public ArrayList<String> getLista() {
        // Creates and stores an empty list on first use, so items added to the returned list end
        // up in the sub-form.
        if (subForm.getListaAssinaturas() == null) {
            subForm.setListaAssinaturas(new ArrayList<String>());
        }
        return subForm.getListaAssinaturas();
    }

    @Override
    public Intent getPickerIntent() {
        Intent intent = new Intent(getContext(), SignatureActivity_.class);
        intent.putExtra("signatureTitle", subForm.getTitle());
        intent.putExtra("signatureId", subForm.getId());
        return intent;
    }

    @Override
    public String readResult(Intent data) {
        // Null data gives null.
        return data != null ? data.getStringExtra("uriAssinatura") : null;
    }
}
