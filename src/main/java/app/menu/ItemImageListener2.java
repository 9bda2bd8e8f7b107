package app.menu;

import android.net.Uri;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MainMenuActivity;

/**
 * Fallback for a failed background image load: paints the parent of the row's actions view with
 * the company color.
 */
public final class ItemImageListener2 implements r3.d_2<Uri, j3.b_2> {
    public final MenuAdapter2.MenuItemViewHolder holder;

    public ItemImageListener2(MenuAdapter2.MenuItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Uri o, t3.i_2<j3.b_2> target, boolean isFirstResource) {
        // Reads MainMenuActivity.companyInfo outside the try, so it must be set before any load
        // fails. Otherwise this callback throws.
        String color = MainMenuActivity.companyInfo.getColor();
        try {
            ((LinearLayout) holder.actionsView.getParent()).setBackgroundColor(Utils.parseColor(color));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(j3.b_2 imageDrawable, Uri o, t3.i_2<j3.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
