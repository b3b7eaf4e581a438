/*
 * Read-only view of a third-party sign-in result. Only getters exist, so in the shown code its
 * fields keep their defaults of null or 0, and a platform of 0 matches none of the listed ones.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * A user as a third-party sign-in reports it. Platform: 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook,
 * 5 Google.
 */
public class ThirdUserInFo implements Serializable {
    private int platform;
    private String openid;
    private String unionid;
    private String nickName;
    private String avatar;
    private int gender;
    private String email;

    public int getPlatform() {
        return platform;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }
}
