// Stand-in for OpenTok's camera publisher (com.opentok.android, not served).
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public interface CameraListener {
        void onCameraError(Publisher publisher, OpentokError error);
    }

    private CameraListener cameraListener;

    public CameraListener getCameraListener() {
        return cameraListener;
    }

    protected Publisher(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }
}
