package push;

import android.content.Context;

/** The push service's device token. No push service runs in this build, so there is none. */
public class PushTokenProvider {
    public static String getToken(Context context) {
        return null;
    }
}
