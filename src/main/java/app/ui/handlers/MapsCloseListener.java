/*
 * Closes the maps screen on click by finishing the activity. The constructor takes the
 * MapsActivity_ type but keeps it as MapsActivity.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.MapsActivity;
import br.com.bradafen.gui.MapsActivity_;

public final class MapsCloseListener implements View.OnClickListener {
    public final MapsActivity activity;

    public MapsCloseListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
