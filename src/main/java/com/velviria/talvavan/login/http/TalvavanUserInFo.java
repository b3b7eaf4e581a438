/*
 * Plain bean that TalvavanHttpUtils fills from JSON and writes back to JSON, with a getter and
 * setter for every field. Instances can be cloned into a shallow copy, compared field by field,
 * and Java-serialized.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.Objects;

/**
 * The signed-in user's profile as the account server sends it. Birthday is in seconds; gender 2,
 * work status 0 and marriage 3 mean unset (the defaults).
 */
public class TalvavanUserInFo implements Cloneable, Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    private long birthday;
    /**
     * A new instance starts at 0. parseUserInfo fills it from the answer, or from the device zone
     * when the answer has none.
     */
    private int timezone;
    /**
     * Starts at 2, the same default parseUserInfo uses when the answer has no gender, so a fresh
     * object and a parsed one agree.
     */
    private int gender = 2;
    private int workStatus;
    /**
     * Starts at 3 for the same reason: parseUserInfo also falls back to 3 when marriage is absent.
     */
    private int married = 3;
    private int passwordState;
    private String province;
    private String city;
    private String area;
    private String birthProvince;
    private String birthCity;
    private String birthArea;
    private int score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthArea() {
        return birthArea;
    }

    public void setBirthArea(String birthArea) {
        this.birthArea = birthArea;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Every field is a primitive or a String, so the shallow copy shares nothing that can be
     * changed through it. Because the class implements Cloneable, super.clone does not throw here,
     * but callers still have to handle the declared exception.
     */
    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        return (TalvavanUserInFo) super.clone();
    }

    /**
     * Compares all 18 fields. instanceof also accepts subclasses, so a subclass instance with the
     * same values counts as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TalvavanUserInFo)) return false;
        TalvavanUserInFo o = (TalvavanUserInFo) other;
        return Objects.equals(userId, o.userId) && Objects.equals(nickName, o.nickName) && Objects.equals(avatar, o.avatar) && Objects.equals(phone, o.phone) && Objects.equals(email, o.email) && birthday == o.birthday && timezone == o.timezone && gender == o.gender && workStatus == o.workStatus && married == o.married && passwordState == o.passwordState && Objects.equals(province, o.province) && Objects.equals(city, o.city) && Objects.equals(area, o.area) && Objects.equals(birthProvince, o.birthProvince) && Objects.equals(birthCity, o.birthCity) && Objects.equals(birthArea, o.birthArea) && score == o.score;
    }

    /**
     * Hashes only four fields, all of which equals also compares, so equal objects still get equal
     * hashes. Two users who differ only in, say, city are unequal but share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, nickName, phone, birthday);
    }
}
