// Stand-in for the Places SDK (com.google.android.libraries.places, not served): initialising
// only records that the SDK may be used; searches run on the device's Geocoder
// (see AutocompleteActivity).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null) {
            throw new IllegalArgumentException("context and apiKey are required");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
