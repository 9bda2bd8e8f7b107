/*
 * Returns a chosen gallery image to the calling screen. The clicked view's tag gives the item's
 * position in filteredResults, and that item's id is matched case-insensitively against
 * selectedItems to pick a link. The activity then finishes with RESULT_OK, the link and the
 * position.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.PopupGalleryPesquisaActivity;
import br.com.bradafen.model.ws.GalleryResponseDTO;

import java.util.ArrayList;

public final class GalleryItemClickListener implements View.OnClickListener {
    public final PopupGalleryPesquisaActivity adapterOwner;
    public final ArrayList selectedItems;

    public GalleryItemClickListener(PopupGalleryPesquisaActivity owner, ArrayList items) {
        this.adapterOwner = owner;
        this.selectedItems = items;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold an Integer index into filteredResults.
        int position = ((Integer) view.getTag()).intValue();
        Intent result = new Intent();
        // When selectedItems is null the click does nothing and the screen stays open.
        if (selectedItems != null) {
            for (int i = 0; i < selectedItems.size(); i++) {
                // Each match overwrites img_gallery, so the last matching item wins; with no match
                // the extra is absent.
                if (adapterOwner.filteredResults.get(position).getId().equalsIgnoreCase(((GalleryResponseDTO) selectedItems.get(i)).getId())) {
                    result.putExtra("img_gallery", ((GalleryResponseDTO) selectedItems.get(i)).getLink());
                }
            }
            result.putExtra("position", position);
            adapterOwner.setResult(Activity.RESULT_OK, result);
            adapterOwner.finish();
        }
    }
}
