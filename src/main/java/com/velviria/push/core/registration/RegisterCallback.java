/*
 * Handles the registration reply: it re-decodes and parses the JSON, and when the reply holds a
 * non-empty marked token it requests tags with a TagsCallback on the same registrar. Otherwise a
 * non-zero code is logged with its message.
 */
package com.velviria.push.core.registration;

import android.text.TextUtils;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.error.HttpError;
import com.velviria.core.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册回调
 */
public final class RegisterCallback implements HttpCallback {

    final PushRegistrar registrar;

    public RegisterCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onError(HttpError e) {
        Logger.warn("push", "[注册设备]  请求出错" + e.getMessage());
    }

    @Override
    public final void onSuccess(Object o) {
        String response = (String) o;

        JSONObject root;

        try {
            // Each char becomes one ISO-8859-1 byte and the bytes are read as UTF-8, so text that
            // was decoded as Latin-1 is restored; e.g. "Ã©" becomes "é".
            root = new JSONObject(new String(response.getBytes("ISO-8859-1"), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            Logger.warn("push", "[注册设备]  解析获取数据出错");
            e.printStackTrace();
            return;
        }

        String marked = root.optString("marked");

        if (!TextUtils.isEmpty(marked)) {
            if (Logger.enabled) {
                Logger.info("push", "[注册设备]  得到服务器下发token：" + marked);
            }
            PushApiClient client = PushApiClient.getInstance(registrar.context);
            client.fetchTags(marked,new TagsCallback(registrar));
        } else {
            // optInt gives 0 for a missing or non-numeric code, so such a reply is dropped
            // silently.
            int code = root.optInt("code");
            if (code != 0) {
                Logger.warn("push","[注册设备]  "+root.optString("message"));
            }
        }
    }
}
