/*
 * Switches the PageNavigationActivity's view pager to the page whose index is stored as the
 * clicked tab's tag.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.PageNavigationActivity;

/**
 * Handler de clique de item das abas
 */
public final class TabClickListener implements View.OnClickListener {
    private final PageNavigationActivity pager;

    public TabClickListener(PageNavigationActivity activity) { this.pager = activity; }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer page index.
        this.pager.viewPager.setCurrentItem((int) v.getTag());
    }

}
