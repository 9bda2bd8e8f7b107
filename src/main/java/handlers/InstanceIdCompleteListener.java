/*
 * Builds a push registration request from a completed token task. The token is saved to prefs
 * first. A RegisterUserRequestDTO is then filled with platform 4, the single tag, push turned on,
 * the decrypted user key and the app version. Finally the menu's service sends it along with the
 * token from prefs.
 */
package handlers;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.RegisterUserRequestDTO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.exam.CryptoUtils;

/**
 * Receives the push token that the main menu asked FirebaseInstanceId for (app.tasks.TaskRunnable
 * kind 4), keeps it in the prefs and registers this device for push with the server. The menu's
 * service answers to the menu under request 6179, where the registration id is stored.
 */
public final class InstanceIdCompleteListener implements OnCompleteListener<InstanceIdResult> {

    public final NewMenuPrincipalActivity activity;

    public InstanceIdCompleteListener(NewMenuPrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // A failed task, or one without a result, ends here and leaves the stored token unchanged.
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        String token = task.getResult().getToken();
        activity.prefs.setFirebaseMessageToken(token);

        RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
        dto.setHandle(token);
        dto.setPlatformId(4);
        dto.setTags(new String[]{"mobileX"});
        dto.setEnablePushNotification(true);
        try {
            // An empty stored user gives an empty key without decrypting; if decrypting fails, the
            // key also falls back to empty.
            dto.setUserKey(activity.prefs.getUsuario().isEmpty() ? "" : CryptoUtils.decrypt(activity.prefs.getUsuario()));
        } catch (Exception e) {
            dto.setUserKey("");
        }
        try {
            // Every "a" is removed from the version name, so "2.5a" becomes "2.5"; missing package
            // info or a null versionName falls back to an empty version.
            dto.setVersion(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName.replace("a", ""));
        } catch (Exception e) {
            dto.setVersion("");
        }
        // The handler and request code are set just before the call, so the reply reaches the menu
        // under 6179.
        activity.menuService.setHandler(activity);
        activity.menuService.setRequestCode(6179);
        activity.menuService.registerPushNotification(dto, activity.prefs.getToken());
    }
}
