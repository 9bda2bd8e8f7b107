// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; the served AAR is left out:
// it needs Google's push services, which cannot be reached): hands out an id and a push token made
// on this device, kept for the life of the process, so that the app's push registration with its
// own server runs.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();
    private final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(id, token));
    }

    /**
     * Never null here; Firebase's getToken returns null until a token has been generated.
     */
    public String getToken() {
        return token;
    }
}
