package br.com.bradafen.gui;

import android.widget.CompoundButton;

import br.com.mtmtecnologia.mobilex.R;

public final class ConfiguracoesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ConfiguracoesActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Acts only when the new state differs from the last confirmed state. Programmatic changes
        // made after syncing notificationsAccepted stay silent.
        if ( activity.notificationsAccepted != isChecked )
        {
            activity.util.showDialog( activity.getString(R.string.msg_config_notificacoes) );
            activity.util.showDialog( activity.getString(R.string.msg_alterando_configuracoes) );
        }
    }
    /**
     * Takes the generated subclass, which is what ConfiguracoesActivity passes in.
     */
    public ConfiguracoesCheckedListener(ConfiguracoesActivity_ activity)
    {
        this.activity = activity;
    }
}
