package app.jsbridge;

/**
 * Tracking calls that web pages make through the JS bridge.
 */
public interface JsBridgeCallback {
    void trackEvent();

    void trackUserId(String userId);
}
