// Stand-in for OpenTok's publisher (com.opentok.android, not served): the local camera and
// microphone. It keeps its settings and view; the session that publishes it reports its stream.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    public interface AudioStatsListener {
        void onAudioStats(PublisherKit publisher, PublisherAudioStats[] stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(PublisherKit publisher, PublisherVideoStats[] stats);
    }

    public static class PublisherAudioStats {
    }

    public static class PublisherVideoStats {
    }

    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;
    protected final Context context;
    private final View view;
    private final Map<String, String> styles = BaseVideoRenderer.newStyles();
    private PublisherListener publisherListener;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    Stream stream;
    Session session;

    protected PublisherKit(Context context) {
        this.context = context;
        this.view = BaseVideoRenderer.newView(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public PublisherListener getPublisherListener() {
        return publisherListener;
    }

    public AudioStatsListener getAudioStatsListener() {
        return audioStatsListener;
    }

    public VideoStatsListener getVideoStatsListener() {
        return videoStatsListener;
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

    /**
     * Only stores the flag: other sessions hear of no stream property change, whereas OpenTok
     * reports a change in the stream's audio to their listeners.
     */
    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /**
     * Only stores the flag; in OpenTok, turning video off is reported to the other sessions as a
     * change in the stream's video.
     */
    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return session;
    }

    public void destroy() {
        if (session != null) {
            session.unpublish(this);
        }
    }
}
