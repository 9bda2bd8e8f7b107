/*
 * Click handler that closes the user data report screen by finishing the CardHealthViewActivity it
 * holds.
 */
package app.ui.handlers;

import android.view.View;

public final class ReportActivityCloseListener implements View.OnClickListener {
    public final CardHealthViewActivity target;
    public ReportActivityCloseListener(CardHealthViewActivity target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.finish();
    }
}
