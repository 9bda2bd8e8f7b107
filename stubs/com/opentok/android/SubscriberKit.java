// Stand-in for OpenTok's subscriber (com.opentok.android, not served): shows one remote stream. It
// keeps its settings and view; no media is received.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class SubscriberKit {

    /**
     * This listener has only onError, while OpenTok's subscriber listener also declares
     * onConnected and onDisconnected.
     */
    public interface SubscriberListener {
        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public static class SubscriberAudioStats {
    }

    public static class SubscriberVideoStats {
    }

    private SubscriberListener subscriberListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;
    protected final Context context;
    private final Stream stream;
    private final View view;
    private final Map<String, String> styles = BaseVideoRenderer.newStyles();
    private boolean subscribeToAudio = true;
    Session session;

    protected SubscriberKit(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
        this.view = BaseVideoRenderer.newView(context);
    }

    public SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public AudioStatsListener getAudioStatsListener() {
        return audioStatsListener;
    }

    public VideoStatsListener getVideoStatsListener() {
        return videoStatsListener;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public void setStyle(String key, String value) {
        BaseVideoRenderer.setStyle(styles, key, value);
    }

    public String getStyle(String key) {
        return styles.get(key);
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void destroy() {
        if (session != null) {
            session.unsubscribe(this);
        }
    }
}
