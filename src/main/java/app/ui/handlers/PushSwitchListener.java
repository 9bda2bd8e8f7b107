/*
 * Checked-change listener that passes the new state straight to the activity's tintSwitch, so the
 * tinting rule lives in the activity.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocalSettingsActivity;

/**
 * Keeps the push switch's tint in step with its checked state.
 */
public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final LocalSettingsActivity activity;

    /**
     * The constructor takes LocaisConfiguracaoActivity_, which must be a LocalSettingsActivity for
     * the field assignment to compile.
     */
    public PushSwitchListener(LocaisConfiguracaoActivity_ activity) { this.activity = activity; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.tintSwitch(isChecked);
    }
}
