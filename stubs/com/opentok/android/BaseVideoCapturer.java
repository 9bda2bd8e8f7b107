// Stand-in for OpenTok's video capturer (com.opentok.android, not served): there is no camera, so
// starting the capture does nothing and succeeds.
package com.opentok.android;

public abstract class BaseVideoCapturer {

    public int startCapture() {
        return 0;
    }
}
