/*
 * Click listener that forwards a tap to the held activity's onBackPressed, so any override of that
 * method decides what happens, not a plain finish.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;

/**
 * Header back icon: sends the click through onBackPressed, so the screen's own back handling
 * applies.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
