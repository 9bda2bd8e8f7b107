/*
 * Glide request listener for contact cards whose background is loaded from a URL. When the load
 * fails, it paints the holder's card with the company colour instead. In both outcomes it returns
 * false, so Glide's default handling still runs.
 */
package app.menu;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public final class BackgroundLoadListener implements RequestListener<Uri, GlideDrawable> {
    public final ContactAdapter.ContactHolder holder;
    public BackgroundLoadListener(ContactAdapter.ContactHolder contactHolder) {
        this.holder = contactHolder;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                   boolean isFromCache, boolean isFirstResource) {
        // Returning false lets Glide put the loaded drawable on the target itself.
        return false;
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
        String color = NewMenuPrincipalActivity.companyInfo.getColor();
        try {
            // A colour that fails to parse is only logged, and the card keeps its previous
            // background.
            this.holder.cardView.setBackgroundColor(Utils.parseColor(color));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
