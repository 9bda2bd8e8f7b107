/*
 * Text watcher for the add-locations place field. It acts only in afterTextChanged, and only when
 * the field becomes empty, so other edits cause no reload from here.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.AddLocaisActivity;
import br.com.bradafen.gui.AddLocaisActivity_;

/**
 * Place filter of the add-institution search: clearing the field drops the place parts that a GPS
 * fix filled, and the list is fetched again.
 */
public final class LocationTextWatcher implements TextWatcher {
    private final AddLocaisActivity activity;

    public LocationTextWatcher(AddLocaisActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only an empty field acts. For example, deleting the last character of "Rio" leaves
        // length 0 and resets the filters, while editing it to "Ri" does nothing.
        if (s.length() == 0) {
            activity.locality = "";
            activity.adminArea = "";
            activity.countryName = "";
            // The three place fields are cleared first, so loadLocations reads the emptied place
            // filter.
            activity.loadLocations();
        }
    }
}
