/*
 * Click handler that ends the authentication screen passed to its constructor by calling finish on
 * it.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.GovBrAuthActivity;
import br.com.bradafen.gui.GovBrAuthActivity_;

public final class GovBrAuthFinishListener implements View.OnClickListener {
    public final GovBrAuthActivity target;
    public GovBrAuthFinishListener(GovBrAuthActivity_ target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.finish();
    }
}
