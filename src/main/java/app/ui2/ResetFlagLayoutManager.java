package app.ui2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical, non-reversed layout manager that clears the adapter's animate flag after every
 * layout pass.
 */
public final class ResetFlagLayoutManager extends LinearLayoutManager {

    public final MenuFragment host;

    public ResetFlagLayoutManager(MenuFragment menuFragment, Context context) {
        super(context, 1, false);
        this.host = menuFragment;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Cleared only after super finishes, so the flag stays set during the pass.
        this.host.adapter.animate = false;
    }
}
