package app.ui2;

import app.menu.HeaderAdapter;
import app.menu.ItemViewHolder;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Toggles a favorite. The star icon and color change at once. Then the item is deleted, or stored
 * with the current userId.
 */
public final class FavoriteToggleListener implements HeaderAdapter.ItemClickListener {
    public final FavoriteExamsFragment fragment;

    public FavoriteToggleListener(FavoriteExamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick2(Item item, ItemViewHolder holder) {
        if (item.getIsFavorite()) {
            holder.favoriteView.setText(fragment.getString(R.string.icon_star_empty));
            holder.favoriteView.setTextColor(fragment.getResources().getColor(R.color.cinza_inativo));
            fragment.realm.beginTransaction();
            // The flag is set before the delete, because a deleted Realm object can no longer be
            // accessed. The stored copy is found by id, as the list tab's item is not the stored one.
            item.setIsFavorite(false);
            fragment.realm.where(Item.class).equalTo("id", item.getId()).equalTo("userId", fragment.userId).findAll().deleteAllFromRealm();
        } else {
            holder.favoriteView.setText(fragment.getString(R.string.icon_star_full));
            holder.favoriteView.setTextColor(fragment.getResources().getColor(R.color.favorite_yellow));
            item.setIsFavorite(true);
            // Ties the stored favorite to the current patient id.
            item.setUserId(fragment.userId);
            fragment.realm.beginTransaction();
            fragment.realm.copyToRealm(item);
        }

        fragment.realm.commitTransaction();
    }
}
