package com.velviria.talvavan.login.http;

import login.core.PasswordToggle;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON of the account server's token and user answers. */
public class TalvavanHttpUtils {

    /**
     * The token-refresh answer is encrypted with a key hidden from a reader of this code. By the
     * user's rule nothing here decodes it: this returns null and the refresh reports failure.
     */
    public static String decrypt(String text) {
        return null;
    }

    /** {access_token, refresh_token, expire_time (s), login_time (ms, now when absent)}; null if unreadable. */
    public static TokenModel parseTokenModel(String text) {
        if (text == null) return null;
        try {
            JSONObject json = new JSONObject(text);
            String access = json.optString("access_token", "");
            if (access.isEmpty()) return null;
            TokenModel model = new TokenModel();
            model.setAccessToken(access);
            model.setRefreshToken(json.optString("refresh_token", null));
            model.setExpireTime(json.optLong("expire_time"));
            model.setLoginTime(json.optLong("login_time", System.currentTimeMillis()));
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The user JSON; null if unreadable or without a user id. */
    public static TalvavanUserInFo parseUserInfo(String text) {
        if (text == null) return null;
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        if (json.optString("user_id", "").isEmpty()) return null;
        TalvavanUserInFo info = new TalvavanUserInFo();
        info.setUserId(json.optString("user_id", null));
        info.setNickName(json.optString("nickname", null));
        info.setAvatar(json.optString("avatar", null));
        info.setPhone(json.optString("phone", null));
        info.setEmail(json.optString("email", null));
        info.setBirthday(json.optLong("birthday"));
        // Without a zone in the answer the user's own (device) zone stands, as the profile sets it.
        info.setTimezone(json.optInt("timezone", PasswordToggle.getTimezone()));
        info.setGender(json.optInt("gender", 2));
        info.setWorkStatus(json.optInt("job"));
        info.setMarried(json.optInt("marriage", 3));
        info.setPasswordState(json.optInt("password_state"));
        info.setProvince(json.optString("province", null));
        info.setCity(json.optString("city", null));
        info.setArea(json.optString("area", null));
        info.setBirthProvince(json.optString("birth_province", null));
        info.setBirthCity(json.optString("birth_city", null));
        info.setBirthArea(json.optString("birth_area", null));
        info.setScore(json.optInt("score"));
        return info;
    }

    /** The user as the JSON parseUserInfo reads. */
    public static String toJson(TalvavanUserInFo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", info.getUserId());
            json.put("nickname", info.getNickName());
            json.put("avatar", info.getAvatar());
            json.put("phone", info.getPhone());
            json.put("email", info.getEmail());
            json.put("birthday", info.getBirthday());
            json.put("timezone", info.getTimezone());
            json.put("gender", info.getGender());
            json.put("job", info.getWorkStatus());
            json.put("marriage", info.getMarried());
            json.put("password_state", info.getPasswordState());
            json.put("province", info.getProvince());
            json.put("city", info.getCity());
            json.put("area", info.getArea());
            json.put("birth_province", info.getBirthProvince());
            json.put("birth_city", info.getBirthCity());
            json.put("birth_area", info.getBirthArea());
            json.put("score", info.getScore());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
