package util;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

public class HttpParamsUtils {
    /** A copy of params; with dropEmpty, values that are empty are left out. */
    public static HttpParams wrap(HttpParams params, boolean dropEmpty) {
        HttpParams out = new HttpParams();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            if (!dropEmpty || (e.getValue() != null && !e.getValue().isEmpty())) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
