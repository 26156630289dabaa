package services;

import android.content.Context;

/**
 * Stand-in for the check of Google Play services on the phone. Robolectric's phone has none, so
 * this answers 0 (available) and the app's own subscription code runs.
 */
public class PlayServices {

    private static final PlayServices instance = new PlayServices();

    public static PlayServices getInstance() {
        return instance;
    }

    public int checkAvailability(Context context) {
        return 0;
    }
}
