/*
 * Moves the content screen's pager to the page index stored in the clicked view's tag, which must
 * hold an Integer.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.ContentActivity;

public final class TabClickListener2 implements View.OnClickListener {
    public final ContentActivity owner;

    @Override
    public final void onClick(View v) {
        owner.viewPager.setCurrentItem(((Integer) v.getTag()).intValue());
    }

    public TabClickListener2(ContentActivity owner) {
        this.owner = owner;
    }
}
