/*
 * Flattens the groups into adapter positions on every query: positionOf and getItemCount walk the
 * groups, counting one header plus, when expanded, that group's children. Nothing is cached, so a
 * toggle only needs to change expandedGroups and refresh the whole list. Header holders get this
 * adapter as their toggle listener when they are created. A click on a header leads back to
 * toggleGroup, which maps the position to a group and flips that group's state.
 */
package grouplist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of groups (ItemData): each group shows as a header row followed,
 * while it is expanded, by one row per child item. A click on a header toggles its group.
 */
public abstract class GroupItemsHolder<GVH extends ViewHolderGroupBase, CVH extends ViewHolderBase>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewHolderGroupBase.GroupToggleListener {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ITEM = 2;

    /** The caller's list of groups; subclasses may change it without changing the rows shown. */
    public List parentItemList;
    /** The groups whose rows are shown, as given at construction. */
    private final List shownGroups;
    /**
     * A missing entry counts as expanded; the list only grows when a group's state is set.
     */
    public List<Boolean> expandedGroups = new ArrayList<>();

    public GroupItemsHolder(List groups) {
        // A null list of groups becomes an empty one, so the adapter shows no rows instead of
        // failing.
        this.parentItemList = groups == null ? new ArrayList() : groups;
        // getItemCount, positionOf and the bind methods read only this copy.
        this.shownGroups = new ArrayList(this.parentItemList);
    }

    public abstract GVH createViewHolder(ViewGroup parent);

    public abstract ViewHolderBase createItemViewHolder(ViewGroup parent);

    public abstract void bindGroup(ViewHolderGroupBase holder, ItemData group);

    public abstract void bindItem(ViewHolderBase holder, Object item);

    public boolean isGroupExpanded(int group) {
        // An index past the list counts as expanded, for example group 5 when the list has 3
        // entries, so every group starts open.
        return group >= expandedGroups.size() || expandedGroups.get(group);
    }

    public void expandGroup(int group) {
        setGroupExpanded(group, true);
    }

    public void collapseGroup(int group) {
        setGroupExpanded(group, false);
    }

    /**
     * Pads with true before setting, so the groups in between stay expanded; for example,
     * collapsing group 2 of an empty list gives [true, true, false].
     */
    private void setGroupExpanded(int group, boolean expanded) {
        while (expandedGroups.size() <= group) expandedGroups.add(true);
        expandedGroups.set(group, expanded);
        // A full refresh, since toggling one group shifts the positions of every later row.
        notifyDataSetChanged();
    }

    @Override
    public boolean toggleGroup(int adapterPosition) {
        int[] pos = positionOf(adapterPosition);
        // A position past the last row toggles nothing and reports false.
        if (pos == null) return false;
        if (isGroupExpanded(pos[0])) collapseGroup(pos[0]);
        else expandGroup(pos[0]);
        // Returns the new state so the header holder can mirror it in its expanded field.
        return isGroupExpanded(pos[0]);
    }

    private List<?> childrenOf(int group) {
        List<?> children = ((ItemData) shownGroups.get(group)).getChildItemList();
        // A group with null children shows as its header only.
        return children == null ? new ArrayList() : children;
    }

    /** {group, child} for an adapter position; child is -1 for the group's header. */
    private int[] positionOf(int position) {
        // Example: group A with 2 children, expanded, and group B with 1 child, collapsed.
        // Position 0 is {0,-1}; positions 1 and 2 are {0,0} and {0,1}; position 3 is {1,-1};
        // position 4 returns null.
        int flat = 0;
        for (int g = 0; g < shownGroups.size(); g++) {
            if (flat == position) return new int[]{g, -1};
            flat++;
            int count = isGroupExpanded(g) ? childrenOf(g).size() : 0;
            if (position < flat + count) return new int[]{g, position - flat};
            flat += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < shownGroups.size(); g++) {
            // One header row per group plus its children while expanded; the example above counts
            // 4 rows.
            count += 1 + (isGroupExpanded(g) ? childrenOf(g).size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] pos = positionOf(position);
        // A null position, past the end, is reported as an item row.
        return pos != null && pos[1] < 0 ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = createViewHolder(parent);
            // This link is how a header click reaches toggleGroup.
            holder.toggleListener = this;
            return holder;
        }
        return createItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = positionOf(position);
        // A position past the end leaves the holder unbound.
        if (pos == null) return;
        if (pos[1] < 0) {
            bindGroup((ViewHolderGroupBase) holder, (ItemData) shownGroups.get(pos[0]));
        } else {
            bindItem((ViewHolderBase) holder, childrenOf(pos[0]).get(pos[1]));
        }
    }
}
