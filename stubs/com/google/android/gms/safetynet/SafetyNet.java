// Stand-in for SafetyNet (com.google.android.gms:play-services-safetynet, not served): hands out
// the client, which attests nothing.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
