/*
 * Handles buttons of two main menu dialogs, picked by action: confirming the password in the
 * delete-account dialog, or closing the sync info dialog.
 */
package app.ui.handlers;

import android.text.TextUtils;
import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import app.async.tasks.LoginService;

public final class PasswordDialogListener implements View.OnClickListener {
  // 0 confirms the password dialog, anything else closes the sync info dialog
  public final int action;

  public final NewMenuPrincipalActivity activity;

  public PasswordDialogListener(NewMenuPrincipalActivity mainMenuActivity, int i) {
    this.action = i;
    this.activity = mainMenuActivity;
  }

  @Override
  public final void onClick(View paramView) {
    switch (action) {
      default:
        activity.syncInfoDialog.dismiss();
        return;
      case 0:
        EditTextPlus editTextPlus = (EditTextPlus) activity.deleteAccountDialog.findViewById(R.id.et_password);
        // An empty field sets an error on its input layout and moves focus there, leaving the
        // dialog open for another try.
        if (TextUtils.isEmpty(editTextPlus.getText().toString())) {
          ((TextInputLayout)activity.deleteAccountDialog.findViewById(R.id.til_senha)).setError(activity.getString(R.string.msg_informe_senha));
          editTextPlus.requestFocus();
        } else {
          String str = editTextPlus.getText().toString();
          try {
            activity.showLoading(true);
            activity.menuService.setHandler(activity);
            // The handler, the sessionRefreshing flag and request code 3143 are all set before
            // login is called.
            activity.sessionRefreshing = false;
            activity.menuService.setRequestCode(3143);
            LoginService loginService = activity.menuService;
            String str1 = FrameworkApp.appPrefs.getUsername();
            String str2 = activity.prefs.getMnemonico();
            String str3 = activity.prefs.getRefresh_token();
            // Logs in with the stored username, the typed password, the literal "password", and
            // the stored mnemonic and refresh token.
            loginService.login(str1, str, "password", str2, str3);
            // The counter rises on every attempt, before any result is known.
            FrameworkApp.loginFailures++;
          } catch (Exception exception) {
            exception.printStackTrace();
          }
          // The dialog closes whether the login call returned or threw.
          activity.deleteAccountDialog.dismiss();
        }
      return;
    }
  }
}
