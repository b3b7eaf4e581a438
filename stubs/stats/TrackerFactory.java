package stats;

import android.content.Context;

/**
 * Stand-in for the Google Analytics tracker factory (not served here). Plain: the trackers it
 * gives keep their settings and send nothing.
 */
public final class TrackerFactory {
    private static TrackerFactory instance;

    public static synchronized TrackerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerFactory();
        }
        return instance;
    }

    /** A tracker for the given tracker configuration (an XML resource id). */
    public Tracker loadConfig(int configResId) {
        return new Tracker();
    }
}
