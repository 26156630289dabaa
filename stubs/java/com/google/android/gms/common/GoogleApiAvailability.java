package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the check of Google Play services on the phone. Robolectric's phone has none, so
 * this answers 0 (available) and the app's own subscription code runs.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * Always 0 whatever the context; the real one checks the phone.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
