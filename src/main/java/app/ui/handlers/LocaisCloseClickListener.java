/*
 * Closes the LocalSettingsActivity on any click of its view; it sets no result, unlike
 * LocaisResultClickListener, which returns push and id values.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocalSettingsActivity;

public final class LocaisCloseClickListener implements View.OnClickListener {

    private final LocalSettingsActivity activity;

    public LocaisCloseClickListener(LocaisConfiguracaoActivity_ activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
            this.activity.finish();
    }

}
