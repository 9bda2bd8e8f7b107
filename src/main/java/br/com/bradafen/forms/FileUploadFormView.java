/*
 * File variant of ImageFormViewV2. The chosen file references are kept in a list on the field, and
 * picking goes through a get-content chooser open to any type. Tiles show text instead of a
 * picture, and the add tile shows an arrow.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "File" field: each file is chosen with the device's file chooser; its tile shows the file name.
 */
@EViewGroup(R.layout.media_form_view)
public class FileUploadFormView extends ImageFormViewV2 {

    public FileUploadFormView(Context context, String companyColor) {
        super(context, companyColor);
    }

    @Override
    public ArrayList<String> getLista() {
        // Creates the list lazily and stores it on the field, so later adds reach the same list.
        if (subForm.getListaFiles() == null) {
            subForm.setListaFiles(new ArrayList<String>());
        }
        return subForm.getListaFiles();
    }

    @Override
    public Intent getPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    @Override
    public boolean showsPicture() {
        return false;
    }

    @Override
    public String getAddIcon() {
        return "\u2191";
    }

    @Override
    public String getItemDescription(String item, int position) {
        // The tile shows only the last path segment: an item whose path ends in /docs/report.pdf
        // shows report.pdf. An item with no path segment falls back to the whole string.
        String name = Uri.parse(item).getLastPathSegment();
        return name != null ? name : item;
    }
}
