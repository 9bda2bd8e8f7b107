/*
 * Serves dialogs of two activities, picked by mode: 0 sends the alarm back to
 * CreateAlarmActivity's caller and closes it, any other mode closes VersionControlActivity. The
 * button pressed is not read.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.VersionControlActivity;

/**
 * Handler de clique dos dialogs de criação de alarme e de controle de versão
 */
public final class DialogResultClickListener implements DialogInterface.OnClickListener {

    private final AppCompatActivity owner;
    private final int mode;

    /**
     * owner must be a CreateAlarmActivity when mode is 0 and a VersionControlActivity otherwise,
     * or onClick fails on the cast.
     */
    public DialogResultClickListener(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                CreateAlarmActivity _act = (CreateAlarmActivity)owner;

                Intent alarmIntent;

                alarmIntent = new Intent();
                alarmIntent.putExtra("ALARM", _act.alarm);

                // Result code 5125 with the alarm under the "ALARM" extra; setResult comes before
                // finish so the caller receives it.
                _act.setResult(5125, alarmIntent);
                _act.finish();

                break;
            }
            default: {

                VersionControlActivity _act = (VersionControlActivity)owner;

                int code = VersionControlActivity.DEFAULT_CODE;
                _act.finish();

                break;
            }
        }
    }
}
