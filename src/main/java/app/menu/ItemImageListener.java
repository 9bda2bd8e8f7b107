/*
 * Glide listener for a gallery row's background image. On success it returns false, so Glide
 * displays the image as usual. On failure it paints the row's card in the company colour, then
 * returns false so Glide still runs its own failure handling.
 */
package app.menu;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

public final class ItemImageListener implements RequestListener {
    public final GalleryAdapter.GalleryViewHolder viewHolder;

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target imageTarget, boolean z, boolean z2) {
        return false;
    }

    public ItemImageListener(GalleryAdapter.GalleryViewHolder galleryViewHolder) {
        this.viewHolder = galleryViewHolder;
    }

    // Falls back to the company colour when the background image cannot be loaded
    @Override
    public boolean onException(Exception exception, Object obj, Target imageTarget, boolean z) {
        // The guard checks GalleryAdapter's static company info, while the colour is read from
        // NewMenuPrincipalActivity.companyInfo. A parse error is printed and ignored.
        if (!(GalleryAdapter.companyInfo == null || GalleryAdapter.companyInfo.getColor() == null)) {
            ItemViewHolder itemViewHolder = this.viewHolder;
            String color = NewMenuPrincipalActivity.companyInfo.getColor();
            try {
                itemViewHolder.cardView.setBackgroundColor(Utils.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
