package app.pay;

/**
 * Keeps the settings of the pay SDK that the Application gives at start-up: whether it runs
 * against the test server, the app's package, its pay app key and the callback told how payments
 * end. Nothing in this build reads them back yet.
 */
public final class PaySdkManager {
    private static boolean debug;
    private static String packageName;
    private static String appKey;
    private static PaySdkCallback callback;

    private PaySdkManager() {
    }

    public static void init(boolean isDebug, String pkg, String key, PaySdkCallback payCallback) {
        debug = isDebug;
        packageName = pkg;
        appKey = key;
        callback = payCallback;
    }
}
