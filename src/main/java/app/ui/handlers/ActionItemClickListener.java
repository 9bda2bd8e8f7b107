/*
 * Handles a click on a location row: ignored while the loading overlay shows; otherwise it copies
 * that location's auth type into companyInfo, then opens the location through onLocationItemClick
 * or shows a no-connection error.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AddLocaisActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Handler de clique de item de uma lista de locais
 */
public final class ActionItemClickListener implements View.OnClickListener {

    private final AddLocaisActivity activity;

    public ActionItemClickListener(AddLocaisActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        if (this.activity.loadingOverlay.getVisibility() == View.VISIBLE)
            return;

        // The row's tag must be an Integer index into activity.locations.
        int position = (int) v.getTag();

        // Copied before the connection check, so it changes even when the click ends in the error
        // dialog.
        this.activity.companyInfo.setAuthType(this.activity.locations.get(position).getAuthType());

        if (((BradaFenBaseActivity) this.activity).util.hasInternetConnection()) {
            this.activity.onLocationItemClick(position);
        } else {
            Utils.errorMessage(this.activity.getApplicationContext(),
                    "",
                    this.activity.getString(R.string.msg_erro),
                    this.activity.getString(R.string.msg_aparelho_sem_conexao),
                    this.activity.getString(R.string.bt_ok),
                    "", false);
        }
    }

}
