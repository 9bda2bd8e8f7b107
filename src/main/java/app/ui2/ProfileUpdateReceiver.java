/*
 * Broadcast receiver that, on any intent it receives, asks the ProfileFragment passed to its
 * constructor to reload the user data it displays.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ProfileUpdateReceiver extends BroadcastReceiver {
    public final ProfileFragment profile;

    public ProfileUpdateReceiver(ProfileFragment profile){
        this.profile = profile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Atualizar dados do perfil
        profile.refreshUserData();
    }
}
