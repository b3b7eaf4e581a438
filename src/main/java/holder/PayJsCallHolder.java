package holder;

import webcore.PayJsCallJava;

/**
 * Process-wide place for a page bridge that an app keeps for its web pages; when it holds one,
 * each page sets it up again for itself instead of making a new bridge.
 */
public final class PayJsCallHolder {
    private static final PayJsCallHolder INSTANCE = new PayJsCallHolder();

    private PayJsCallJava payJsCall;

    private PayJsCallHolder() {
    }

    public static PayJsCallHolder getInstance() {
        return INSTANCE;
    }

    public PayJsCallJava getPayJsCall() {
        return payJsCall;
    }
}
