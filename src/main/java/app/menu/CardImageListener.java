package app.menu;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MainMenuActivity;

/**
 * Fallback for a failed background image load: paints the card with the company color.
 */
public final class CardImageListener implements r3.d_2<Uri, j3.b_2> {
    public final CardMenuAdapter.CardItemViewHolder holder;

    public CardImageListener(CardMenuAdapter.CardItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Uri o, t3.i_2<j3.b_2> target, boolean isFirstResource) {
        // The check reads CardMenuAdapter.companyInfo, but the color comes from
        // MainMenuActivity.companyInfo. Both must be set, or this throws outside the try.
        if (CardMenuAdapter.companyInfo != null && CardMenuAdapter.companyInfo.getColor() != null) {
            String color = MainMenuActivity.companyInfo.getColor();
            try {
                holder.cardView.setBackgroundColor(Utils.parseColor(color));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(j3.b_2 imageDrawable, Uri o, t3.i_2<j3.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
