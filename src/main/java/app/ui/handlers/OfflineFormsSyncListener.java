/*
 * Click handler on the main menu's sync info dialog that opens the offline forms list screen and
 * then dismisses the dialog.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.mtmtecnologia.mobilex.R;

public final class OfflineFormsSyncListener implements View.OnClickListener {
  public final Activity activity;

  public final NewMenuPrincipalActivity menuActivity;

  public OfflineFormsSyncListener(NewMenuPrincipalActivity mainMenuActivity, Activity activity) {
    this.menuActivity = mainMenuActivity;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    NewMenuPrincipalActivity mainMenuActivity = menuActivity;
    Activity activity = this.activity;
    // The new screen gets the menu's static offline mode flag and the sync title, and is started
    // from the stored activity rather than from the menu.
    new ListaOffLineFormsActivity_.IntentBuilder(activity).offlineMode(NewMenuPrincipalActivity.offlineMode).withDefaults().title(mainMenuActivity.getString(R.string.label_sincronização)).start();
    menuActivity.syncInfoDialog.dismiss();
  }
}
