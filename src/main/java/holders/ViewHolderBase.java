/*
 * A common base type for child rows, so GroupItemsHolder can take any subclass from
 * createItemViewHolder and pass it to bindItem.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one child row of an expandable group list (GroupItemsHolder).
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }
}
