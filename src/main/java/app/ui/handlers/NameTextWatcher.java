/*
 * Text watcher for the add-locations name field that copies each edit into the activity's name
 * filter and reloads. The before and on-change callbacks do nothing.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.AddLocaisActivity;
import br.com.bradafen.gui.AddLocaisActivity_;

/**
 * Name filter of the add-institution search: each change becomes the name filter and the list is
 * fetched again.
 */
public final class NameTextWatcher implements TextWatcher {
    private final AddLocaisActivity activity;

    public NameTextWatcher(AddLocaisActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is trimmed, so "  clinic " filters as "clinic". Every edit triggers
        // loadLocations, including one that only adds spaces.
        activity.name = s.toString().trim();
        activity.loadLocations();
    }
}
