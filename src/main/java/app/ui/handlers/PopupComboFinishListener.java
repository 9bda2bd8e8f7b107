/*
 * Finishes the combo search popup on click, just as PopupComboCloseListener does. The constructor
 * takes the PopupComboPesquisaActivity_ type but stores it as PopupComboPesquisaActivity.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;

public final class PopupComboFinishListener implements View.OnClickListener {
    public final PopupComboPesquisaActivity activity;

    public PopupComboFinishListener(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
