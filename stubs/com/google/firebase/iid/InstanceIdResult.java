// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; the served AAR is left out): the id and
// push token that FirebaseInstanceId made on this device.
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String id;
    private final String token;

    InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
