/*
 * Tracks the situation spinner on the change-situation screen. Each selection stores the chosen
 * Option's id in situationFilter, which is never left null. Each selection also sets the reasons
 * row's visibility from the reasons spinner's current item count.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.bradafen.forms.Option;
import br.com.bradafen.gui.ChangeSituationctivity_;

/**
 * Situation spinner: keeps the chosen situation's id ("" for the "Selecione..." entry), which the
 * confirm button sends, and shows the reasons row only when the reasons spinner has entries.
 */
public final class SituationSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ChangeSituationctivity_ activity;

    public SituationSelectedListener(ChangeSituationctivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Option option = (Option) parent.getItemAtPosition(position);
        // A null item gives "" rather than null, so readers of situationFilter need not check for
        // null.
        activity.situationFilter = option != null ? option.getId() : "";
        if (activity.reasonsLayout != null) {
            // Only the reasons spinner's count at this moment decides. A missing spinner or zero
            // entries hides the row with GONE, which frees its space.
            boolean hasReasons = activity.actionSpinner != null && activity.actionSpinner.getCount() > 0;
            activity.reasonsLayout.setVisibility(hasReasons ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Losing the selection clears the filter but leaves the reasons row as it was.
        activity.situationFilter = "";
    }
}
