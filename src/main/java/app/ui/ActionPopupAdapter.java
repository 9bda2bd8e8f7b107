/*
 * Shows ActionDTO rows in a RecyclerView. Each bound row gets the action's icon text and title,
 * plus a click listener that the action builds from the context, with no item passed. A null
 * action list becomes an empty one, so the adapter shows no rows instead of failing on size.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

/**
 * The rows of an action popup: each action's icon and title; a tap runs the action.
 */
public final class ActionPopupAdapter extends RecyclerView.Adapter<ActionPopupAdapter.ActionHolder> {
    public Context context;
    public ArrayList<ActionDTO> actions;

    /**
     * Keeps the two TextViews of item_popup_action, so binding does not look them up again.
     */
    public static final class ActionHolder extends RecyclerView.ViewHolder {
        public TextView iconView;
        public TextView titleView;

        public ActionHolder(View view) {
            super(view);
            iconView = (TextView) view.findViewById(R.id.tv_action_icon);
            titleView = (TextView) view.findViewById(R.id.tv_action_title);
        }
    }

    public ActionPopupAdapter(Context context, ArrayList<ActionDTO> actions) {
        this.context = context;
        this.actions = actions != null ? actions : new ArrayList<ActionDTO>();
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_action, parent, false));
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position) {
        final ActionDTO action = actions.get(position);
        holder.iconView.setText(action.getIcon(context, false));
        holder.titleView.setText(action.getTitle());
        // Every bind sets a new listener, so a reused row never keeps the previous action's click.
        holder.itemView.setOnClickListener(action.getListener(context, null));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }
}
