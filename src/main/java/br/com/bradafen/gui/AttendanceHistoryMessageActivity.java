/*
 * Runs the message screen of one attendance from its launching intent to the server's reply.
 * onCreate wires the two buttons and a LoginService whose handler is this activity, so every send
 * ends in one of the ConnectionHandler callbacks below. Success closes the screen. An error or a
 * missing connection hides the progress and calls enableInputs, so the user can edit the message
 * and send again.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.async.tasks.LoginService;
import app.ui.DispatchClickListener;
import br.com.bradafen.forms.ClickDispatcher;
import br.com.bradafen.forms.ResultDispatcher;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.JsonArray;

import databinding.ActivityAttendanceHistoryMessageBinding;

/**
 * Sends a message, with the files the user attaches, to the attendance given by the
 * "attendanceId" extra. The attach button (DispatchClickListener kind 5) opens the file picker,
 * whose result (ResultDispatcher kind 1) adds a row and the file's {name, base64}; the send button
 * (ClickDispatcher kind 3) posts the message. The screen closes with RESULT_OK once the server
 * accepts it.
 */
public class AttendanceHistoryMessageActivity extends AppCompatActivity implements ConnectionHandler {

    public ActivityAttendanceHistoryMessageBinding bindings;
    /**
     * Null when the launching intent has no "attendanceId" extra.
     */
    public String attendanceId;
    public LoginService task;
    /**
     * Collects the picked files' {name, base64} objects for the send; nothing in this class
     * empties it, so it lasts as long as the screen.
     */
    public final JsonArray messageAttachments = new JsonArray();
    /**
     * Registered in a field initializer, so during construction, because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<String> filePicker =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new ResultDispatcher(this, 1));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before setContentView so that its root becomes the content view
        // and every bindings field refers to that tree.
        bindings = ActivityAttendanceHistoryMessageBinding.inflate(getLayoutInflater());
        setContentView(bindings.getRoot());
        attendanceId = getIntent().getStringExtra("attendanceId");
        task = new LoginService(this, null);
        // Routing callbacks to this activity is what makes the ConnectionHandler methods below run
        // for this screen's requests.
        task.setHandler(this);
        bindings.btnAttach.setOnClickListener(new DispatchClickListener(this, 5));
        bindings.btnSend.setOnClickListener(new ClickDispatcher(this, 3));
    }

    /**
     * Undoes what the send button locks: the inputs and the attachment rows come back.
     */
    public final void enableInputs() {
        bindings.btnAttach.setEnabled(true);
        bindings.btnSend.setEnabled(true);
        bindings.etMessage.setEnabled(true);
        // The rows are shown again one by one; a container with no children leaves the loop at
        // once.
        for (int i = 0; i < bindings.anexoContainer.getChildCount(); i++) {
            bindings.anexoContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object result) {
        bindings.progress.setVisibility(View.GONE);
        // A message sent back by the server wins over the default success text.
        Toast.makeText(this, ResponseDTO.hasMessageText(result) ? ((ResponseDTO) result).message
                : getString(R.string.msg_mensagem_enviada), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConnectionError(int requestCode, int statusCode, Object result) {
        bindings.progress.setVisibility(View.GONE);
        enableInputs();
        Utils.errorMessage(this, "", getString(R.string.msg_erro), ResponseDTO.hasMessageText(result)
                ? ((ResponseDTO) result).message : getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
    }

    @Override
    public void onNoConnection() {
        bindings.progress.setVisibility(View.GONE);
        enableInputs();
        Toast.makeText(this, getString(R.string.msg_aparelho_sem_conexao), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogCanceled() {
    }
}
