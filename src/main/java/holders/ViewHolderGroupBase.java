/*
 * Each header registers itself as its view's click listener. The adapter sets toggleListener when
 * it creates the holder. A click passes the current adapter position to that listener and stores
 * the returned state in expanded.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a group header of an expandable group list: a click on it expands or collapses the
 * group's rows in its GroupItemsHolder.
 */
public abstract class ViewHolderGroupBase extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Starts true, matching the adapter, where groups are expanded until toggled.
     */
    public boolean expanded = true;
    public GroupToggleListener toggleListener;

    public interface GroupToggleListener {
        /** Toggles the group at the adapter position and returns whether it is expanded now. */
        boolean toggleGroup(int adapterPosition);
    }

    public ViewHolderGroupBase(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void rotateArrow() {
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored before a listener is set, or while the row has no adapter position.
        if (toggleListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            setExpanded(toggleListener.toggleGroup(getAdapterPosition()));
        }
    }
}
