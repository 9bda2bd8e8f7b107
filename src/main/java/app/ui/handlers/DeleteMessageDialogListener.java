/*
 * Handles confirmation of deleting the open message. It shows a progress dialog whose cancel
 * callback does nothing, and puts the message id into a one-item list. It then runs ListUploadTask
 * with the activity's request manager on the AndroidAnnotations background executor, keeping the
 * request off the UI thread.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.async.tasks.ListUploadTask;
import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class DeleteMessageDialogListener implements DialogInterface.OnClickListener {
    public final DetalhamentoMensagemActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.util.showDialog("Excluindo", new EmptyDialogCanceledListener());
        ArrayList messageIds = new ArrayList<>();
        messageIds.add(activity.message.getId());
        BackgroundExecutor.execute(new ListUploadTask(activity.requestManager, messageIds));
    }

    public DeleteMessageDialogListener(DetalhamentoMensagemActivity_ activity) {
        this.activity = activity;
    }
}
