/*
 * Mutable holder for one contact's fields, with one plain getter and setter per field. The setters
 * store values as given without checking them, so a gender other than 0 or 1, or a malformed
 * birthday string, is kept unchanged.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

/**
 * One saved contact (a person with a birth date) as the contact store keeps it. gender is 1 for
 * male and 0 for female; birthday is "yyyyMMddHHmmss"; calendarType is "solar" or "lunar".
 */
public class ContactWrapper {
    private String contactId;
    private String name;
    private int gender;
    private String birthday;
    private String calendarType;
    private boolean defaultHour;
    private int timeZone;
    private boolean isExample;
    private String appId;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it show
     * through this object.
     */
    private List<OrderWrapper> orders;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getCalendarType() { return calendarType; }
    public void setCalendarType(String calendarType) { this.calendarType = calendarType; }
    /**
     * Boolean getters use the get prefix (getDefaultHour, getIsExample) rather than is.
     */
    public boolean getDefaultHour() { return defaultHour; }
    public void setDefaultHour(boolean defaultHour) { this.defaultHour = defaultHour; }
    public int getTimeZone() { return timeZone; }
    public void setTimeZone(int timeZone) { this.timeZone = timeZone; }
    public boolean getIsExample() { return isExample; }
    public void setIsExample(boolean isExample) { this.isExample = isExample; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public List<OrderWrapper> getOrders() { return orders; }
    public void setOrders(List<OrderWrapper> orders) { this.orders = orders; }
}
