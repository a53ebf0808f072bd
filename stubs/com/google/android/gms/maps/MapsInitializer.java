// Stand-in for Google Play Services maps (com.google.android.gms.maps.MapsInitializer), not available here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    static boolean initialized;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        initialized = true;
        // Always success, with no Play Services check.
        return 0;
    }
}
