package com.talvavan.pay.model;

/**
 * A person's record as the record server stores it: name, gender ("male"/"female"), birthday
 * ("yyyyMMddHHmmss"), time zone offset ("+8"), calendar type ("solar"/"lunar"), whether the hour
 * is a default, and the services bought for it.
 */
public class RecordModel {
    private String id;
    private String name;
    private String gender;
    private String birthday;
    private String timezone;
    private String calendarType;
    private boolean defaultHour;
    private ResultModel<ServiceModel> services;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getCalendarType() { return calendarType; }
    public void setCalendarType(String calendarType) { this.calendarType = calendarType; }
    public boolean getDefaultHour() { return defaultHour; }
    public void setDefaultHour(boolean defaultHour) { this.defaultHour = defaultHour; }
    public ResultModel<ServiceModel> getServices() { return services; }
    public void setServices(ResultModel<ServiceModel> services) { this.services = services; }
}
