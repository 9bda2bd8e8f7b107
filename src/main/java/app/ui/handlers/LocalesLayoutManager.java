/*
 * Layout manager for the main menu's locales list. After each layout pass by the base
 * LinearLayoutManager, it switches off the host's localesAdapter animate flag.
 */
package app.ui.handlers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * Vertical, non-reversed layout manager of the locales panel that clears the locales adapter's
 * animate flag after every layout pass, so rows animate only when the panel first fills.
 */
public final class LocalesLayoutManager extends LinearLayoutManager {

    public final NewMenuPrincipalActivity host;

    public LocalesLayoutManager(NewMenuPrincipalActivity activity, Context context) {
        super(context, 1, false);
        this.host = activity;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // The flag is set after super, so the pass that just ran laid out rows with animate still
        // at its earlier value. localesAdapter must exist before the first layout, or this line
        // throws.
        this.host.localesAdapter.animate = false;
    }
}
