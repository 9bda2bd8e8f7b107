// Stand-in for OpenTok's error (com.opentok.android, not served): the message of a failed call.
package com.opentok.android;

public class OpentokError {

    private final String message;

    public OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
