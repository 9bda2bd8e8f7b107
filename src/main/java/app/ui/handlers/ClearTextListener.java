/*
 * Clears the content screen's search input on click; setting the text also fires any TextWatcher
 * attached to that field.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.ContentActivity;

public final class ClearTextListener implements View.OnClickListener {
    public final ContentActivity activity;

    public ClearTextListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchView.searchInput.setText("");
    }
}
