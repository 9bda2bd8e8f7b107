/*
 * Closes the CreateAlarmActivity it was built with on any click of its view; unlike the dialog
 * path in DialogResultClickListener, it sets no result itself.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;

public final class CreateAlarmCloseListener implements View.OnClickListener {

    private final CreateAlarmActivity activity;

    public CreateAlarmCloseListener(CreateAlarmActivity_ activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) { this.activity.finish(); }

}
