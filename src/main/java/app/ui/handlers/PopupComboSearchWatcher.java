/*
 * Drives the combo popup's search. Each edit resets to page 1 and stores the query. It then
 * schedules a remote search, filters the local options or restores the full list. searchType "2"
 * skips local filtering.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;

public final class PopupComboSearchWatcher implements TextWatcher {
    public final PopupComboPesquisaActivity activity;

    public PopupComboSearchWatcher(PopupComboPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.page = 1;
        activity.currentQuery = s.toString();
        if (s.length() != 0) {
            // requestParam is a minimum length parsed as an int. With "3", typing "abc" schedules
            // a search while "ab" filters locally. A non-numeric value throws
            // NumberFormatException.
            if (activity.requestParam != null && s.length() >= Integer.valueOf(activity.requestParam).intValue()) {
                activity.handler.removeCallbacks(activity.searchRunnable);
                // Removing the pending callback first debounces typing, so only the last edit
                // within 850 ms runs the search.
                activity.handler.postDelayed(activity.searchRunnable, 850L);
                return;
            } else {
                String type = activity.searchType;
                if (type == null || !type.equals("2")) {
                    activity.filterOptions(s.toString());
                    return;
                }
                // For searchType "2", text shorter than the minimum starts nothing.
                return;
            }
        }
        String type2 = activity.searchType;
        if (type2 == null || !type2.equals("2")) {
            activity.filteredOptions.clear();
            activity.filteredOptions.addAll(activity.allOptions);
            activity.adapter.notifyDataSetChanged();
            // 0 is VISIBLE and 8 is GONE.
            activity.emptyText.setVisibility(activity.filteredOptions != null && activity.filteredOptions.size() == 0 ? 0 : 8);
            return;
        }
        // With searchType "2", clearing the field starts a search with the empty query instead of
        // restoring the local options.
        activity.startSearch(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.headerText.setVisibility(s.length() > 0 ? 0 : 4);
    }
}
