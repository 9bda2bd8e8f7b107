/*
 * Click handler that forwards to the activity's onBackPressed, so an on-screen button acts exactly
 * like the system back key.
 */
package app.ui.handlers;

import android.view.View;

public final class BackPressListener implements View.OnClickListener {
    public final DrawingViewActivity activity;

    public BackPressListener(DrawingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
