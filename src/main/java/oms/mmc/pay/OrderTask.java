package oms.mmc.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request to send again later, written from its callers: kept as a file in the uploader's task
 * folder under its key until the server accepts it.
 */
final class OrderTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String method;
    private final HashMap<String, String> params;

    OrderTask(String url, String method, HashMap<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    /** One key per request: the same request maps to the same file. */
    String getKey() {
        return oms.mmc.signature.Md5Util.md5OfString(method + " " + url + " " + params);
    }

    HashMap<String, String> getParams() {
        return params;
    }

    String getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }
}
