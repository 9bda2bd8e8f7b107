/*
 * Runs a search on the content screen. It appends the input to queryString as a query parameter
 * and reloads the list.
 */
package app.ui.handlers;

import android.net.Uri;
import android.view.View;

import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.model.PageSearchDTO;

public final class PageSearchClickListener implements View.OnClickListener {
    public final ContentActivity activity;
    public final PageSearchDTO dto;

    public PageSearchClickListener(ContentActivity activity, PageSearchDTO dto) {
        this.activity = activity;
        this.dto = dto;
    }

    @Override
    public final void onClick(View v) {
        // For example, queryString "/items", parameter "nome" and input "a b" give
        // "/items?nome=a%20b".
        activity.loadList(activity.queryString + "?" + dto.getParamToSearch() + "=" + Uri.encode(String.valueOf(activity.searchView.searchInput.getText())));
    }
}
