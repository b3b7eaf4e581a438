package error;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Reads the message of a failed request: the server's "msg" (or "message") when the body is its
 * JSON error, else the failure's own text.
 */
public class ErrorMessageParser {
    private final String message;

    private ErrorMessageParser(String message) {
        this.message = message;
    }

    public static ErrorMessageParser parse(Response<String> response) {
        String message = null;
        if (response != null && response.body() != null) {
            try {
                JSONObject json = new JSONObject(response.body());
                message = json.optString("msg", json.optString("message", null));
            } catch (Exception ignored) {
            }
        }
        if (message == null || message.isEmpty()) {
            Throwable e = response == null ? null : response.getException();
            message = e != null && e.getMessage() != null ? e.getMessage() : "网络请求失败";
        }
        return new ErrorMessageParser(message);
    }

    public String getMessage() {
        return message;
    }
}
