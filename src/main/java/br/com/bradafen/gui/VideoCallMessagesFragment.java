/*
 * Keeps a call's chat in messages and mirrors it into a vertical list of bubbles. Incoming
 * messages go through handleReceivedMessage, which always stores them but draws them only once the
 * view exists. onCreateView then replays the stored list, so nothing received earlier is lost.
 * Sending never touches the list: the text leaves as a fragment result.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.exam.ChatMessage;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Chat of a video call. Typed text goes to the activity as the fragment result "request" (key
 * "message"), which sends it to the session; every signal that comes back is shown here, mine on
 * the right.
 */
public class VideoCallMessagesFragment extends Fragment {

    /**
     * Owned here and only appended to; it outlives the view, which is rebuilt from it.
     */
    public final List<ChatMessage> messages = new ArrayList<>();
    public ScrollView scrollView;
    public LinearLayout messagesList;
    public EditText messageField;

    public static VideoCallMessagesFragmentBuilder builder() {
        return new VideoCallMessagesFragmentBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_call_messages, container, false);
        scrollView = view.findViewById(R.id.sv_messages);
        messagesList = view.findViewById(R.id.ll_messages);
        messageField = view.findViewById(R.id.et_message);
        view.findViewById(R.id.bt_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Replays, in arrival order, the messages received while there was no view.
        for (ChatMessage message : messages) {
            addMessageView(message);
        }
        return view;
    }

    /**
     * Blank or whitespace-only input is dropped; otherwise the trimmed text is posted and the
     * field cleared, e.g. "  hi " is sent as "hi". The parent fragment manager delivers it to
     * whatever listener is registered for "request".
     */
    public void sendMessage() {
        String text = messageField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("message", text);
        getParentFragmentManager().setFragmentResult("request", result);
        messageField.setText("");
    }

    public void handleReceivedMessage(ChatMessage message) {
        messages.add(message);
        // Before onCreateView the list is null, so the message is only stored and is drawn later
        // by the replay loop.
        if (messagesList != null) {
            addMessageView(message);
        }
    }

    private void addMessageView(ChatMessage message) {
        // Inflating against messagesList gives the bubble LinearLayout.LayoutParams, which the
        // cast below relies on; false keeps it detached until addView.
        TextView textView = (TextView) LayoutInflater.from(messagesList.getContext())
                .inflate(R.layout.item_video_call_message, messagesList, false);
        textView.setText(message.getText());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // END pushes own messages to the right; START keeps the others on the left.
        params.gravity = message.isFromMe() ? Gravity.END : Gravity.START;
        textView.setBackgroundResource(message.isFromMe() ? R.drawable.bg_chat_message_mine : R.drawable.bg_chat_message_other);
        messagesList.addView(textView);
        // Posted so the scroll runs after the new bubble is laid out; scrolling at once would stop
        // short of it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public static final class VideoCallMessagesFragmentBuilder extends FragmentBuilder<VideoCallMessagesFragmentBuilder, VideoCallMessagesFragment> {

        @Override
        public VideoCallMessagesFragment build() {
            // Copies the arguments the builder collected into the new fragment.
            VideoCallMessagesFragment fragment = new VideoCallMessagesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
