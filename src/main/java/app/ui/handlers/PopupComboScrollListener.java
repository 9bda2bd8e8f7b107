/*
 * Loads the next page of combo options when the user scrolls to the end of the list. The request
 * goes to whichever static select form is set, along with the new page number and the current
 * query.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;

public final class PopupComboScrollListener extends RecyclerView.OnScrollListener {
    public final PopupComboPesquisaActivity activity;

    public PopupComboScrollListener(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Acts only while more pages exist and the list is moving. State 0 is idle, so onScrolled
        // calls caused by layout alone are ignored.
        if (activity.hasMore && recyclerView.getScrollState() > 0) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = activity.layoutManager.getItemCount();
            int lastVisible = activity.layoutManager.findLastVisibleItemPosition();
            // For example, 20 items with last visible position 19 gives 20 <= 20, which starts a
            // load.
            if (!activity.loadingMore && totalItemCount <= lastVisible + 1) {
                // Set before the request so that later scroll events don't fetch the same page
                // again.
                activity.loadingMore = true;
                activity.page = activity.page + 1;
                activity.swipeRefresh.setRefreshing(true);
                activity.swipeRefresh.setEnabled(true);
                SimpleSelectExtensiveListFormView simpleSelectForm = PopupComboPesquisaActivity.simpleSelectForm;
                if (simpleSelectForm != null) {
                    // If both forms are set, both get the call.
                    simpleSelectForm.paginar(activity.page, activity, activity.currentQuery);
                }
                MultiSelectFormView multiSelectForm = PopupComboPesquisaActivity.multiSelectForm;
                if (multiSelectForm != null) {
                    multiSelectForm.paginar(activity.page, activity, activity.currentQuery);
                }
            }
        }
    }
}
