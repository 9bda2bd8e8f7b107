/*
 * Handles clicks in the terms dialog by mode: 0 closes the dialog and clears the static shown
 * flag, and any other value opens the terms link.
 */
package app.ui.listeners;

import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;

public final class TermsDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final br.com.bradafen.FrameworkApp app;

    public TermsDialogClickListener(br.com.bradafen.FrameworkApp app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {

        switch(mode) {

            case 0:

                // The static flag is reset together with the dismissal, keeping it in step with
                // the dialog.
                app.termsDialog.dismiss();

                br.com.bradafen.FrameworkApp.termsDialogShown = false;

                break;


            // A null link is passed on as an empty string; the error shows whenever the helper
            // returns false.
            default:

                // Opens the terms link, or reports that the terms could not be found
                if (!Utils.getTermsOfUseEndpointAtual( app, app.termsOfUse.getLink() != null ? app.termsOfUse.getLink() : "" )) {

                    Utils.showErrorTermosNotFound(app);

                }

                break;

        }

    }
}
