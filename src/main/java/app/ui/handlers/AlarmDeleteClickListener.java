/*
 * Asks for confirmation before deleting an alarm. A click opens a yes/no dialog, and its positive
 * button hands off to DialogResultClickListener with code 0.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;
import br.com.mtmtecnologia.mobilex.R;

public final class AlarmDeleteClickListener implements View.OnClickListener {
    public final CreateAlarmActivity activity;

    public AlarmDeleteClickListener(CreateAlarmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CreateAlarmActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Aviso");
        // The negative button has a null listener, so choosing it only closes the dialog and
        // nothing is deleted.
        builder.setMessage(activity.getString(R.string.msg_deseja_excluir_alarme))
                .setPositiveButton("Sim", new DialogResultClickListener(activity, 0))
                .setNegativeButton("N\u00e3o", null).show();
    }
}
