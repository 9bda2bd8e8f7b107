/*
 * Opens the action popup for the right-hand header button: the page's right actions are wrapped in
 * a list and shown as a drop-down under the header's anchorView, the same anchor the left button
 * uses.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PageNavigationActivity;
import br.com.bradafen.model.ws.PageNavigationDTO;

import java.util.Arrays;
import java.util.List;

/**
 * Handler de clique do botão da direita
 */
public final class RightActionsClickListener implements View.OnClickListener {

    private final PageNavigationActivity pager;
    private final PageNavigationDTO page;

    public RightActionsClickListener(PageNavigationActivity activity, PageNavigationDTO page) {
        this.pager = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
            // page.getRight() must not be null for this click.
            List items = Arrays.asList(page.getRight().getActions());
            Utils.getActionPopup(this.pager, items).showAsDropDown(this.pager.header.anchorView);
    }

}
