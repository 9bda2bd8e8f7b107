/*
 * Runnable that moves the situation spinner to its first position. Because it is posted, the
 * selection happens after the adapter already holds its items.
 */
package app.ui.handlers;

import br.com.bradafen.gui.ChangeSituationctivity;

/**
 * Posted once the situation list is in the spinner: selects the "Selecione..." entry, so the
 * situation starts unset until the user picks one.
 */
public final class DelayedSpinnerRunnable implements Runnable {
    public final ChangeSituationctivity activity;

    public DelayedSpinnerRunnable(ChangeSituationctivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A missing or empty spinner is skipped, since setSelection(0) would have nothing to
        // select.
        if (activity.situationSpinner != null && activity.situationSpinner.getCount() > 0) {
            activity.situationSpinner.setSelection(0);
        }
    }
}
