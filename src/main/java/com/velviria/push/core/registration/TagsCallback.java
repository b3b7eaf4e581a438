/*
 * Handles the tag reply with the same decoding as registration. The tags value is parsed as a JSON
 * array, copied into a String array and passed with the registrar's Context to PushManager's
 * requestHandler.setTags. Parse failures and a non-zero code are logged, and then nothing is set.
 */
package com.velviria.push.core.registration;

import android.text.TextUtils;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.error.HttpError;
import com.velviria.core.logging.Logger;
import com.velviria.push.core.PushManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签回调
 */
final class TagsCallback implements HttpCallback {

    final PushRegistrar registrar;

    TagsCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onError(HttpError e) {
        Logger.warn("push","[获取标签]  请求出错" + e.getMessage());
    }

    @Override
    public final void onSuccess(Object o) {
        String response = (String) o;

        JSONObject root;

        try {
            root = new JSONObject(new String(response.getBytes("ISO-8859-1"), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            Logger.warn("push", "[获取标签]  解析获取数据出错");
            e.printStackTrace();
            return;
        }

        // optString turns an array value into its JSON text, so tags sent either as an array or as
        // a string holding one parse the same way below; a missing key gives an empty string.
        String tags = root.optString("tags");

        if (!TextUtils.isEmpty(tags)) {
            Logger.info("push", "[获取标签]  得到标签" + tags);
            try {
                JSONArray root1 = new JSONArray(tags);
                String tag[] = new String[root1.length()];
                for (int i = 0; i<root1.length(); i++) {
                    // Non-string entries such as numbers are stored as their text.
                    tag[i] = root1.optString(i);
                }

                PushManager.getInstance().requestHandler.setTags(registrar.context,tag);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.warn("push","[获取标签]  解析标签数据出错");
            }
        } else {
            // A missing code reads as 0, so an empty-tags reply without a code logs nothing.
            int code = root.optInt("code");
            if (code != 0) {
                Logger.warn("push","[获取标签]  "+root.optString("message"));
            }
        }
    }
}
