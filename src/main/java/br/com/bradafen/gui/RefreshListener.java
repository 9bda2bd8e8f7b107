/*
 * Pull-to-refresh handler for the combo popup: with searchType "2" it resets to page 1 and reruns
 * the server search with an empty query.
 */
package br.com.bradafen.gui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final PopupComboPesquisaActivity screen;

	public RefreshListener(PopupComboPesquisaActivity_ screen) {
		this.screen = screen;
	}

	@Override
	public final void onRefresh() {
		if (screen.searchType != null && screen.searchType.equals("2")) {
			screen.page = 1;
			screen.startSearch("");
		}
	}
}
