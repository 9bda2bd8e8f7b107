package app.ui2;

import android.view.View;

public final class ClearSelectionClickListener implements View.OnClickListener {

    public final MessageListFragment fragment;

    public ClearSelectionClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Each selected message is unchecked and its row redrawn before the selection set is
        // cleared.
        for (Integer index : fragment.adapter.getSelectedCompanies()) {
            fragment.messages.get(index).setChecked(false);
            fragment.adapter.notifyItemChanged(index);
        }

        if (fragment.adapter.getSelectedCompanies() != null) {
            fragment.adapter.getSelectedCompanies().clear();
        }
        fragment.adapter.notifyDataSetChanged();

        if (fragment.adapter.getSelectedMessages() != null) {
            fragment.adapter.getSelectedMessages().clear();
        }
        // Selection mode is left only after every selection has been cleared.
        MessageListFragment.toggleSelectionMode();
    }
}
