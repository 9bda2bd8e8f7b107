/*
 * Mirrors the reasons spinner into the screen's lastMessage field. Each selection writes the
 * picked Option's id there, and losing the selection clears the field.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.bradafen.forms.Option;
import br.com.bradafen.gui.ChangeSituationctivity_;

/**
 * Reasons spinner: keeps the chosen reason's id, which the confirm button sends as reasonId.
 */
public final class ActionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ChangeSituationctivity_ activity;

    public ActionSelectedListener(ChangeSituationctivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Option option = (Option) parent.getItemAtPosition(position);
        // A null item at the position leaves lastMessage null rather than throwing. The item must
        // be an Option, or the cast above throws ClassCastException.
        activity.lastMessage = option != null ? option.getId() : null;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Clearing to null means no reason is kept while the spinner has no selection.
        activity.lastMessage = null;
    }
}
