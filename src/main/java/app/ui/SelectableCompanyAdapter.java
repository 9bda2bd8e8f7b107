/*
 * Shows messages in a RecyclerView with multi-row selection. Each bind tags the row with its
 * position, fetches the sending company's logos from Realm, querying again only when the company
 * id differs from the last one looked up, and lets the row view bind the message. selectItem and
 * deselectItem keep a static position list, a per-instance message list and each message's checked
 * flag in step, and tell MessageListFragment to enter selection mode on the first selection, leave
 * it after the last one, and update the shown count.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MessageItemClickListener;
import app.ui2.MessageListFragment;
import app.views.MessageItemView;
import app.views.MessageItemViewInflated;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

public final class SelectableCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MensagemDTO> messages;
    public View.OnClickListener clickListener;
    public final LocaisUsuarioRealm localRealm;
    public io.realm.Realm realm;
    public String[] logoViews;
    /**
     * Company id of the most recent logo lookup; rows whose company matches it reuse logoViews.
     */
    public String lastCompanyId = "";
    /**
     * Static, so selections are shared by every instance and survive a new adapter; it holds boxed
     * Integer positions.
     */
    public static ArrayList selectedPositions = new ArrayList();

    /**
     * Parallel to selectedPositions: the message at index i was selected together with the
     * position at index i, and deselectItem removes both by that one index.
     */
    public ArrayList selectedMensagens = new ArrayList();

    public static final class SelectableCompanyViewHolder extends RecyclerView.ViewHolder {
        public SelectableCompanyViewHolder(MessageItemViewInflated itemView) {
            super(itemView);
        }
    }

    public SelectableCompanyAdapter(Context applicationContext, ArrayList mensagemDTOS, MessageItemClickListener listen) {
        this.messages = mensagemDTOS;
        this.clickListener = listen;
        // One Realm instance is fetched here and used for every logo lookup.
        this.realm = FrameworkApp.getRealmInstance(applicationContext);
        localRealm = new LocaisUsuarioRealm();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        MessageItemViewInflated rView = new MessageItemViewInflated(parent.getContext(), this);

        // The view is built in code rather than inflated, so the inflation callback is called
        // directly.
        rView.onFinishInflate();

        return new SelectableCompanyViewHolder(rView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((MessageItemView) holder.itemView).setOnClickListener(this.clickListener);

        holder.itemView.setTag(new Integer(position));
        ((MessageItemView) holder.itemView).setTag(new Integer(position));

        // For example, with rows 0 to 2 from company A and row 3 from company B bound in order, A
        // is queried at row 0 and reused for rows 1 and 2, and B is queried at row 3; binding in
        // another order, as when scrolling back, can query again.
        if (!messages.get(position).getAppCompanyId().equals(lastCompanyId)) {
            try {

                logoViews = localRealm.getSecundaryLogoById(realm, messages.get(position).getAppCompanyId(), FrameworkApp.userData.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Updated even when the lookup threw, in which case logoViews still holds the result
            // of the previous lookup.
            lastCompanyId = messages.get(position).getAppCompanyId();
        }

        ((MessageItemView) holder.itemView).bind(messages.get(position), position, logoViews, messages);

        MessageItemView view = ((MessageItemView) holder.itemView);

        // Set on every bind, so a recycled row takes the colour of its new message: #ebebeb if
        // checked, otherwise white.
        view.setBackgroundColor(messages.get(position).isChecked() ? Color.parseColor("#ebebeb") : Color.parseColor("#FFFFFF"));

        // A selected position also swaps the company logo for the select icon and forces the gray
        // background.
        for(int i = 0; i < selectedPositions.size(); i++) {
            //seleciona
            if ((int)selectedPositions.get(i) == position) {
                ((MessageItemView)holder.itemView).findViewById(R.id.img_logo_local).setVisibility(View.GONE);
                ((MessageItemView)holder.itemView).findViewById(R.id.tvp_icon_select).setVisibility(View.VISIBLE);
                (view).setBackgroundColor(Color.parseColor("#ebebeb"));

            }

        }

    }



    public void selectItem(int pos){
        // contains boxes pos to an Integer and compares by equals, so a position is never added
        // twice.
        if (!selectedPositions.contains(pos)) {
            if (selectedPositions.size() == 0) {
                // Checked before the add, while the list is still empty, so selection mode is
                // toggled on only by the first selection.
                MessageListFragment.toggleSelectionMode();
            }

            selectedPositions.add(pos);
            messages.get(pos).setChecked(true);
            selectedMensagens.add(messages.get(pos));
            MessageListFragment.showSelectedCount(selectedPositions.size());
        }
    }

    public void deselectItem(int pos){
        try {


            for(int i = 0; i < selectedPositions.size(); i++) {


                // The cast unboxes the stored Integer for the comparison.
                if ((int)selectedPositions.get(i) == pos) {
                    if (selectedPositions.size() > 0) {
                        // The same index i is removed from both lists, which depends on both
                        // having been filled in the same order by selectItem.
                        selectedPositions.remove(i);
                    }

                    if (selectedMensagens.size() > 0) {
                        selectedMensagens.remove(i);
                    }

                    messages.get(pos).setChecked(false);
                    MessageListFragment.showSelectedCount(selectedPositions.size());

                    // Emptying the list toggles selection mode off, mirroring the toggle in
                    // selectItem.
                    if (selectedPositions.size() == 0){
                        MessageListFragment.toggleSelectionMode();
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
