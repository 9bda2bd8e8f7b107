/*
 * Handles a tap on a location item, whose view tag holds its list position. That position becomes
 * the adapter's static selected position. When the fragment has pending locations, the listener
 * removes the highlight from the previously selected avatar, which is kept in a static field of
 * MessageListFragment. It then highlights the tapped avatar, resets paging and reloads messages
 * filtered by the location id, with position 0 meaning all locations.
 */
package app.ui2;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.LocationListAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

public final class LocationClickListener implements android.view.View.OnClickListener {
    public final MessageListFragment fragment;

    public LocationClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer; a null or other tag throws before the try.
        int applied = (Integer) view.getTag();
        LocationListAdapter.selectedPosition = applied;

        try {
            if (this.fragment.pendingList.size() > 0) {
                int padding;
                TextViewPlus todosLabel;

                // Remove o destaque do local selecionado anteriormente
                if (MessageListFragment.avatar != null) {
                    // Restores the unselected look: no border, large padding and the smaller label
                    // size.
                    MessageListFragment.avatar.setBorderWidth(0);
                    padding = (int) this.fragment.getResources().getDimension(R.dimen.padding34);
                    MessageListFragment.avatar.setPadding(padding, padding, padding, padding);
                    todosLabel = ((RelativeLayout) MessageListFragment.avatar.getParent()).findViewById(R.id.tvp_todos);
                    todosLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.d11));
                }

                // Selected look: a 14px semi-transparent grey border and smaller padding.
                MessageListFragment.avatar = view.findViewById(R.id.img_logo);
                MessageListFragment.avatar.setBorderWidth(14);
                MessageListFragment.avatar.setBorderColor(Utils.parseColor("#80cccccc"));
                padding = (int) this.fragment.getResources().getDimension(R.dimen.padding8);
                MessageListFragment.avatar.setPadding(padding, padding, padding, padding);

                // Only position 0 enlarges the label, which is found through the avatar's parent
                // layout.
                if (applied == 0) {
                    todosLabel = ((RelativeLayout) MessageListFragment.avatar.getParent()).findViewById(R.id.tvp_todos);
                    todosLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.d12));
                }

                this.fragment.appending = false;
                // Paging restarts at offset 1 with appending off, the same first-page offset
                // InfiniteScrollListener moves to from 0.
                this.fragment.offset = 1;
                if (this.fragment.srl != null && !this.fragment.srl.isRefreshing()) {
                    this.fragment.srl.setRefreshing(true);
                }

                // Position 0 gives an empty query. Any other position casts that pendingList entry
                // to a location DTO and uses its id; for example, tapping position 2 uses
                // pendingList.get(2).getId().
                this.fragment.searchQuery = (applied == 0) ? "" : ((ListagemLocaisUsuarioResponseDTO) this.fragment.pendingList.get(applied)).getId();
                // While a request is in flight no load starts, but the new query stays in
                // searchQuery.
                if (!this.fragment.requesting) {
                    this.fragment.loadMessages(this.fragment.searchQuery);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
