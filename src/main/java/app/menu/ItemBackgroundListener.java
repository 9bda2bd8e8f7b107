/*
 * Glide request listener that ListItemViewHolder attaches when an item background is an "http" URL
 * loaded into its thumbnail. When the load fails, it paints the holder's layout with a color
 * instead. Both callbacks return false, so Glide still applies its own result to the target.
 */
package app.menu;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ItemBackgroundListener
implements RequestListener {
    public final ItemListAdapter.ListItemViewHolder holder;

    @Override
    public final boolean onException(Exception exception, Object object, Target imageTarget, boolean bl) {
        object = (Uri)object;
        ItemViewHolder viewHolder = this.holder;
        // Uses the color from NewMenuPrincipalActivity's companyInfo, not the adapter's; an unparsable
        // color is printed and the layout keeps its background.
        String string = NewMenuPrincipalActivity.companyInfo.getColor();
        try {
            viewHolder.layout.setBackgroundColor(Utils.parseColor(string));
        }
        catch (Exception exception2) {
            exception2.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Object object, Object object2, Target imageTarget, boolean bl, boolean bl2) {
        // The casts only check the argument types. Nothing else happens on success, so the
        // thumbnail keeps the loaded image.
        object = (GlideDrawable)object;
        object2 = (Uri)object2;
        return false;
    }

    public ItemBackgroundListener(ItemListAdapter.ListItemViewHolder itemViewHolder) {
        this.holder = itemViewHolder;
    }
}
