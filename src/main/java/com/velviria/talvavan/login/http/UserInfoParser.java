/*
 * Forwards to TalvavanHttpUtils.parseUserInfo; returns null on the same inputs.
 */
package com.velviria.talvavan.login.http;

public class UserInfoParser {
    public static TalvavanUserInFo parseUserInfo(String text) {
        return TalvavanHttpUtils.parseUserInfo(text);
    }
}
