/*
 * Shows each string in the platform's simple spinner row and keeps the list it was given as items,
 * so a position can be looked up.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of the sign-up document types ("CPF", "RNE", "RG"); items keeps the labels so
 * that the selection handler can read the type at a position.
 */
public class DocumentTypeAdapter extends ArrayAdapter<String> {
    public final List<String> items;

    public DocumentTypeAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.items = items;
    }
}
