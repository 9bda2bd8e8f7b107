/*
 * Splash screen that opens the main menu after a 3000 ms delay. Every ConnectionHandler callback
 * also calls goToMenu, which schedules the same delayed navigation. Pressing back cancels whatever
 * is pending on the current handler before the activity closes.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_splash)
public class SplashActivity extends BradaFenBaseActivity implements ConnectionHandler {

    public Handler handler;

    @ViewById
    public ImageView logoImage;

    @ViewById
    public TextViewPlus titleText;

    public final void goToMenu() {
        // Goto Menu Principal
        try {
            // Each call replaces the handler field with a new Handler. Callbacks posted on an
            // earlier handler are not cancelled by onBackPressed, which only clears the current
            // one.
            handler = new Handler();
            handler.postDelayed(new Runnable() {

                public void run() {
                    Intent i = new Intent(SplashActivity.this, (NewMenuPrincipalActivity_.class));
                    SplashActivity.this.startActivity(i);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @AfterViews
    public final void init() {
        // The logo is hidden only when both the logo and title views were found in the layout.
        if (logoImage != null && titleText != null) {
            logoImage.setVisibility(View.GONE);
        }

        goToMenu();
    }

    @Override
    public final void showLoading(boolean show) {

    }

    @Override
    public final void onBackPressed() {
        if (handler != null) {
            // Removing all callbacks with a null token keeps the delayed navigation from starting
            // the menu after back was pressed.
            handler.removeCallbacksAndMessages(null);
        }

        super.onBackPressed();
    }

    @Override
    public final void onDialogCanceled() {
        goToMenu();
    }

    @Override
    public final void onConnectionSuccess(int id, int TypeError, Object result) {
        goToMenu();
    }

    @Override
    public final void onConnectionError(int id, int TypeError, Object result) {
        goToMenu();
    }

    @Override
    public final void onNoConnection() {
        goToMenu();
    }
}
