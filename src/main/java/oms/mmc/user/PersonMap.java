package oms.mmc.user;

import java.io.Serializable;
import java.util.UUID;

/**
 * A saved person of the older person store, written from its callers: name, gender, birth time,
 * calendar type (0 solar, 1 lunar) and app. Orders are tied to a person by the fingerprint of birth
 * time (to the second) and gender.
 */
public class PersonMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final int gender;
    private final long dateTime;
    private final int type;
    private final String appId;
    private final int version = 1;
    private final long createTime = System.currentTimeMillis();
    private final long updateTime = createTime;

    private PersonMap(String id, String name, int gender, long dateTime, int type, String appId) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.dateTime = dateTime;
        this.type = type;
        this.appId = appId;
    }

    public static PersonMap newInstance(String name, int gender, long dateTime, int type, String appId) {
        return new PersonMap(UUID.randomUUID().toString(), name, gender, dateTime, type, appId);
    }

    /** Birth time in milliseconds cut to the second, and gender: "631152000000#1", as DataInitTask makes it. */
    public String getFingerPrint2() {
        return (dateTime / 1000 * 1000) + "#" + gender;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public int getVersion() {
        return version;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
