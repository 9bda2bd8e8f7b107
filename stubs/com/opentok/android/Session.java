// Stand-in for an OpenTok session (com.opentok.android, not served; the real one needs Vonage's
// video service and native media). Sessions with the same session id in this process share one
// room: connecting, publishing, unpublishing and signals reach the listeners of every session in
// the room, on the main thread after a short network latency, as the real service reports them.
// No media flows.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    // The connected sessions of each room, and the streams published in it.
    private static final Map<String, List<Session>> ROOMS = new HashMap<>();
    private static final Map<String, List<Stream>> STREAMS = new HashMap<>();
    // Every event reaches the listeners this long after the call that caused it.
    public static final long LATENCY_MS = 50;

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    public interface ArchiveListener {
        void onArchiveStopped(Session session, String id);
    }

    private ArchiveListener archiveListener;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    protected Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    public ArchiveListener getArchiveListener() {
        return archiveListener;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /** Joins the room; the listener hears onConnected, then a stream received for each stream already published. */
    public void connect(String token) {
        // Any non-empty token connects, since nothing checks it; only a null or empty one fails,
        // through onError after LATENCY_MS.
        if (token == null || token.isEmpty()) {
            post(() -> {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError("Invalid token"));
                }
            });
            return;
        }
        connection = new Connection();
        final List<Stream> existing;
        synchronized (ROOMS) {
            room(ROOMS, sessionId).add(this);
            existing = new ArrayList<>(room(STREAMS, sessionId));
        }
        post(() -> {
            if (sessionListener != null) {
                sessionListener.onConnected(this);
                for (Stream stream : existing) {
                    sessionListener.onStreamReceived(this, stream);
                }
            }
        });
    }

    public void disconnect() {
        if (connection == null) {
            return;
        }
        List<Stream> own = new ArrayList<>();
        synchronized (ROOMS) {
            for (Stream stream : room(STREAMS, sessionId)) {
                if (stream.getConnection() == connection) {
                    own.add(stream);
                }
            }
        }
        for (Stream stream : own) {
            unpublish(stream.publisher);
        }
        subscribers.clear();
        synchronized (ROOMS) {
            room(ROOMS, sessionId).remove(this);
        }
        connection = null;
        post(() -> {
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    /** Publishes into the room: the publisher hears onStreamCreated, every other session onStreamReceived. */
    public void publish(PublisherKit publisher) {
        if (connection == null) {
            post(() -> {
                if (publisher.getPublisherListener() != null) {
                    publisher.getPublisherListener().onError(publisher, new OpentokError("Session not connected"));
                }
            });
            return;
        }
        final Stream stream = new Stream(connection, publisher);
        publisher.stream = stream;
        publisher.session = this;
        List<Session> others;
        synchronized (ROOMS) {
            room(STREAMS, sessionId).add(stream);
            others = others();
        }
        post(() -> {
            if (publisher.getPublisherListener() != null) {
                publisher.getPublisherListener().onStreamCreated(publisher, stream);
            }
        });
        for (Session other : others) {
            other.post(() -> {
                if (other.sessionListener != null) {
                    other.sessionListener.onStreamReceived(other, stream);
                }
            });
        }
    }

    public void unpublish(PublisherKit publisher) {
        final Stream stream = publisher.stream;
        if (stream == null) {
            return;
        }
        publisher.stream = null;
        publisher.session = null;
        List<Session> others;
        synchronized (ROOMS) {
            room(STREAMS, sessionId).remove(stream);
            others = others();
        }
        post(() -> {
            if (publisher.getPublisherListener() != null) {
                publisher.getPublisherListener().onStreamDestroyed(publisher, stream);
            }
        });
        for (Session other : others) {
            other.post(() -> {
                if (other.sessionListener != null) {
                    other.sessionListener.onStreamDropped(other, stream);
                }
            });
        }
    }

    /**
     * Only links the subscriber to this session; no media flows and its listener hears nothing,
     * whereas OpenTok connects the subscriber to the stream.
     */
    public void subscribe(SubscriberKit subscriber) {
        subscriber.session = this;
        subscribers.add(subscriber);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscriber.session = null;
        subscribers.remove(subscriber);
    }

    /** Sends a signal to every session in the room, this one included, as the service does. */
    public void sendSignal(String type, String data) {
        if (connection == null) {
            return;
        }
        final Connection from = connection;
        List<Session> all;
        synchronized (ROOMS) {
            all = new ArrayList<>(room(ROOMS, sessionId));
        }
        for (Session session : all) {
            session.post(() -> {
                if (session.signalListener != null) {
                    session.signalListener.onSignalReceived(session, type, data, from);
                }
            });
        }
    }

    /**
     * Empty here, as is onResume; in OpenTok these pause and resume the session's video as the app
     * goes to the background and comes back.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    private List<Session> others() {
        List<Session> others = new ArrayList<>(room(ROOMS, sessionId));
        others.remove(this);
        return others;
    }

    private static <T> List<T> room(Map<String, List<T>> rooms, String sessionId) {
        List<T> list = rooms.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            rooms.put(sessionId, list);
        }
        return list;
    }

    private void post(Runnable runnable) {
        handler.postDelayed(runnable, LATENCY_MS);
    }
}
