package app.ui2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.model.CompanyInfo;

/**
 * Vertical, non-reversed list layout manager bound to a MenuFragment; like
 * ResetFlagLayoutManager, it clears the menu adapter's animate flag after every layout pass.
 */
public final class CompanyLayoutManager extends LinearLayoutManager {
    public final MenuFragment host;

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		
        super.onLayoutChildren(recycler, state);
        MenuFragment menuFragment = this.host;
        CompanyInfo companyInfo = MenuFragment.companyInfo;
        menuFragment.adapter.animate = false;
    }

	public CompanyLayoutManager(MenuFragment menuFragment, Context context) {
        // Orientation 1 is vertical; false keeps items in normal, non-reversed order.
        super(context, 1, false);
        this.host = menuFragment;
    }
}
