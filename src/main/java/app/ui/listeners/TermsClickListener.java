/*
 * Handles clicks in the terms-of-use prompt, with mode choosing the role: 0 for the accept button,
 * any other value for the acceptance check box. Accepting disables the prompt's controls and shows
 * the loading views. It then either sends the acceptance on a background thread, with the app
 * object as handler for the reply, or closes the prompt at once when no user is logged in.
 */
package app.ui.listeners;

import app.async.tasks.LoginService;
import app.async.tasks.TermsOfUseTask;

import android.view.View;
import android.widget.CheckBox;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.TermsOfUseRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class TermsClickListener implements View.OnClickListener {

    public final int mode;
    public final br.com.bradafen.FrameworkApp app;

    public TermsClickListener(br.com.bradafen.FrameworkApp app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {

        switch(mode) {

            case 0:

                // Accept button: only acts once the acceptance check box is ticked
                if (app.acceptCheckBox.isChecked()) {

                    // Controls are disabled before the request starts, so more taps do nothing
                    // while it runs.
                    app.acceptButton.setEnabled( false );
                    app.laterButton.setEnabled( false );
                    app.acceptCheckBox.setEnabled( false );
                    app.termsLinkView.setEnabled(false);
                    app.loadingIndicator.setVisibility( View.VISIBLE );
                    app.loadingContainer.setVisibility( View.VISIBLE );

                    br.com.bradafen.FrameworkApp.termsDialogShown = false;

                    if (br.com.bradafen.FrameworkApp.appPrefs.isLogado()) {

                        TermsOfUseRequestDTO dto = new TermsOfUseRequestDTO();
                        dto.setTermsOfUseId( app.termsOfUse.id );
                        dto.setVersion( app.termsOfUse.getVersion() );

                        // The handler is set before the task is queued, so the reply reaches this
                        // app object.
                        app.networkService.setHandler(app);

                        LoginService service = app.networkService;

                        BackgroundExecutor.execute(new TermsOfUseTask( service, dto ));

                    } else {

                        app.dismissUseTerms();

                    }

                }

                break;


            default:
                String deviceType = br.com.bradafen.FrameworkApp.deviceType;

                // Check box: the accept button follows its state
                boolean isChecked = ((CheckBox) view).isChecked();

                // The view is cast to CheckBox, so this mode must only be attached to the check
                // box; the accept button is enabled only while the box is ticked.
                app.acceptButton.setEnabled( isChecked );

                break;

        }

    }
}
