/*
 * Click handler that closes the combo search popup by finishing it. It sets no result itself, so
 * the caller gets whatever result the activity already holds.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;

public final class PopupComboCloseListener implements View.OnClickListener {
    public final PopupComboPesquisaActivity activity;

    public PopupComboCloseListener(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
