/*
 * Click handler that joins a video call: it opens the conference screen with the session id and
 * token, then closes the message screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.ConferenciaActivity_;
import br.com.bradafen.gui.VideoCallMessageActivity;
import br.com.bradafen.gui.VideoCallMessageActivity_;

public final class VideoCallJoinListener implements View.OnClickListener {
    public final VideoCallMessageActivity target;
    public VideoCallJoinListener(VideoCallMessageActivity_ target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Intent videoCallIntent = new Intent(this.target, ConferenciaActivity_.class);
        // FLAG_ACTIVITY_NEW_TASK starts the conference screen in a new task.
        videoCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message field carries the session id and subject carries the token.
        videoCallIntent.putExtra("sessionID", this.target.message);
        videoCallIntent.putExtra("token", this.target.subject);
        this.target.startActivity(videoCallIntent);
        this.target.finish();
    }
}
