/*
 * Glide listener for a card's background image load: on failure it paints the card in the company
 * color, and on success it changes nothing. Both callbacks return false, so Glide carries on with
 * its own handling.
 */
package app.menu;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

public final class CardImageListener implements RequestListener<Uri, GlideDrawable> {
    /**
     * Card whose view is recolored when the load fails.
     */
    public final CardMenuAdapter.CardItemViewHolder holder;

    public CardImageListener(CardMenuAdapter.CardItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Uri o, Target<GlideDrawable> target, boolean isFirstResource) {
        // The check reads CardMenuAdapter.companyInfo, but the color comes from
        // NewMenuPrincipalActivity.companyInfo. Both must be set, or this throws outside the try.
        if (CardMenuAdapter.companyInfo != null && CardMenuAdapter.companyInfo.getColor() != null) {
            String color = NewMenuPrincipalActivity.companyInfo.getColor();
            try {
                holder.cardView.setBackgroundColor(Utils.parseColor(color));
            } catch (Exception ex) {
                // A color that fails to parse is only logged, and the card keeps its current
                // background.
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable imageDrawable, Uri o, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
