/*
 * Swipe-to-refresh callback bound to the sync activity; onRefresh reads the activity's mode extra,
 * but takes no action in any mode, so pulling down reloads nothing.
 */
package br.com.bradafen.gui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class OfflineFormsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final OfflineFormsSyncActivity target;

    public OfflineFormsRefreshListener(ListaOffLineFormsActivity_ listaOffLineFormsActivity_) {

        this.target = listaOffLineFormsActivity_;
    }

    @Override
    public final void onRefresh() {
        if (target.mode != null && target.mode.equals("2")) {
            // Nenhuma atualização é feita neste modo
        }
    }
}
