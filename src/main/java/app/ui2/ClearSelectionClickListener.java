/*
 * Click handler that leaves selection mode. It unchecks the message at each position in the shared
 * selectedPositions list and refreshes that row, then empties the list and the adapter's selected
 * messages and toggles the fragment's selection mode.
 */
package app.ui2;

import android.view.View;

public final class ClearSelectionClickListener implements View.OnClickListener {

    public final MessageListFragment fragment;

    public ClearSelectionClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        for (Integer index : (java.util.ArrayList<Integer>) app.ui.SelectableCompanyAdapter.selectedPositions) {
            fragment.messages.get(index).setChecked(false);
            fragment.adapter.notifyItemChanged(index);
        }

        if (app.ui.SelectableCompanyAdapter.selectedPositions != null) {
            app.ui.SelectableCompanyAdapter.selectedPositions.clear();
        }
        // The full refresh follows the per-row updates so every row redraws after the selection is
        // cleared.
        fragment.adapter.notifyDataSetChanged();

        if (fragment.adapter.selectedMensagens != null) {
            fragment.adapter.selectedMensagens.clear();
        }
        MessageListFragment.toggleSelectionMode();
    }
}
