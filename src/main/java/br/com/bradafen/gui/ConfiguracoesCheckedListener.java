/*
 * Listens to the settings screen's push switch. When the new state differs from the activity's
 * confirmed notificationsAccepted, it shows a progress dialog and sends a registration change
 * through the activity's LoginService. Switching on registers the stored Firebase token. Switching
 * off runs TwoStringDefaultTask on BackgroundExecutor with the stored registration id. Both pass
 * the Base64-encoded app name.
 */
package br.com.bradafen.gui;

import android.widget.CompoundButton;

import org.androidannotations.api.BackgroundExecutor;

import app.async.tasks.TwoStringDefaultTask;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.mtmtecnologia.mobilex.R;

public final class ConfiguracoesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ConfiguracoesActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Comparing against the confirmed state makes programmatic setChecked calls that already
        // match it into no-ops.
        if ( activity.notificationsAccepted != isChecked )
        {
            activity.util.showDialog( activity.getString(R.string.msg_config_notificacoes) );
            activity.util.showDialog( activity.getString(R.string.msg_alterando_configuracoes) );
            // The same registration change as the account tab's push switch (RegisterTouchListener);
            // the reply comes back to the screen's onConnectionSuccess.
            String appName = Utils.encodeBase64(activity.getString(R.string.app_name));
            if (isChecked) {
                RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                dto.setHandle(activity.prefs.getFirebaseMessageToken());
                // The platform id, tag and version are fixed literals sent with every
                // registration.
                dto.setPlatformId(4);
                dto.setTags(new String[]{"mobileX"});
                dto.setVersion("5.0.8.0");
                dto.setEnablePushNotification(true);
                activity.connectionService.registerPushNotification(dto, appName);
            } else {
                BackgroundExecutor.execute(new TwoStringDefaultTask(activity.connectionService, activity.prefs.getRegistrationId(), appName));
            }
        }
    }
    /**
     * Takes the generated subclass, so only a ConfiguracoesActivity_ instance can own this
     * listener.
     */
    public ConfiguracoesCheckedListener(ConfiguracoesActivity_ activity)
    {
        this.activity = activity;
    }
}
