/*
 * An ArrayAdapter over Option objects that sets each row's text to Option.getText, both in the
 * closed spinner and in its drop-down.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.bradafen.forms.Option;

import java.util.List;

/**
 * Spinner adapter of options: each row shows the option's text, and getItem gives the Option so
 * that the selection handlers can read its id.
 */
public class OptionAdapter extends ArrayAdapter<Option> {

    public OptionAdapter(Context context, List<Option> options) {
        super(context, android.R.layout.simple_spinner_item, options);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both views go through withText, because the base adapter would otherwise show each
        // Option's toString.
        return withText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withText(super.getDropDownView(position, convertView, parent), position);
    }

    private View withText(View view, int position) {
        // getItem may return null; a null option or null text then shows an empty row instead of
        // throwing. The cast relies on the simple spinner rows being TextViews.
        Option option = getItem(position);
        ((TextView) view).setText(option != null && option.getText() != null ? option.getText() : "");
        return view;
    }
}
