/*
 * Glide listener for a menu row's background image load: when the load fails, it paints the row
 * behind the actions view in the company color, and otherwise it does nothing. Both callbacks
 * return false, so Glide keeps its default handling.
 */
package app.menu;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.net.Uri;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

public final class ItemImageListener2 implements RequestListener<Uri, GlideDrawable> {
    public final MenuAdapter2.MenuItemViewHolder holder;

    public ItemImageListener2(MenuAdapter2.MenuItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Uri o, Target<GlideDrawable> target, boolean isFirstResource) {
        // Reads NewMenuPrincipalActivity.companyInfo outside the try, so it must be set before any load
        // fails. Otherwise this callback throws.
        String color = NewMenuPrincipalActivity.companyInfo.getColor();
        // The actions view's parent must be a LinearLayout; a failed cast or an unparsable color
        // is caught and only logged.
        try {
            ((LinearLayout) holder.actionsView.getParent()).setBackgroundColor(Utils.parseColor(color));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable imageDrawable, Uri o, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
