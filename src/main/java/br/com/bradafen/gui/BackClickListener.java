/*
 * Closes the map screen when the toolbar back icon is tapped, by finishing the activity it holds.
 */
package br.com.bradafen.gui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final MapsActivity activity;

    public BackClickListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
