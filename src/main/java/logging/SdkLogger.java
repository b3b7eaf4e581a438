package logging;

import android.util.Log;

/**
 * Log of the platform SDK; init gives the tag its lines go under.
 */
public final class SdkLogger {
    private static final SdkLogger INSTANCE = new SdkLogger();
    private String tag = "SDK";

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void init(String tag) {
        this.tag = tag;
        Log.i(this.tag, "sdk start");
    }
}
