// Stand-in for OpenTok's default audio device (com.opentok.android, not served): the device's
// microphone and speaker are not used, so starting them does nothing and succeeds.
package com.opentok.android;

public class DefaultAudioDevice {

    public boolean startCapturer() {
        return true;
    }

    public boolean startRenderer() {
        return true;
    }

    public void onResume() {
    }
}
