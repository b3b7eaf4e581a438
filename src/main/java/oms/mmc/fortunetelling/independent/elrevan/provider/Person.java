/*
 * Holds one birth profile: id, fingerprint, name, gender, calendar type and birth moment. The
 * Lunar date and lunar hour index are computed from the birth moment when the object is
 * constructed. Paid status comes from two separate sources. payKeySet is filled by PersonProvider
 * from stored orders and checked by isPayItem. A legacy PayData map is attached by TempProvider
 * and read by isPayItemOld during migration. All fields are public, and TempProvider.update
 * changes them directly without recomputing lunar.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import lunar.LunarCalendarHelper;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;

public class Person {
    public String mId;
    /**
     * getCalendar hands out this same object, so callers that set fields on it change the person's
     * birth moment.
     */
    public Calendar calendar;
    public String fingerPrint;
    public Integer id;
    public boolean isSample;
    public String name;
    public int gender;
    public Lunar lunar;
    /**
     * The lunar hour index from getLunarTime. TempProvider.update may overwrite it without
     * touching calendar or lunar.
     */
    public int time;
    /**
     * 0 selects the solar birthday string; any other value selects the lunar one.
     */
    public int type;
    public HashSet<String> payKeySet;
    private HashMap<String, PayData> mPayDataMap;
    private List<OrderWrapper> orderList;

    /**
     * lunar and time are derived once, here. Later changes to calendar do not refresh them.
     */
    public Person(String id, String fingerPrint, boolean isSample, String name, int gender, int type, long date) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        this.mId = id;
        this.fingerPrint = fingerPrint;
        this.isSample = isSample;
        this.name = name;
        this.gender = gender;
        this.lunar = LunarCalendarHelper.getLunar(calendar);
        this.time = this.lunar.getLunarTime();

        this.type = type;
        payKeySet = new HashSet<>();
    }

    /**
     * Same as the other constructor except that fingerPrint stays null.
     */
    public Person(String id, boolean isSample, String name, int gender, int type, long date) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        this.mId = id;
        this.isSample = isSample;
        this.name = name;
        this.gender = gender;
        this.lunar = LunarCalendarHelper.getLunar(calendar);
        this.time = this.lunar.getLunarTime();

        this.type = type;
        payKeySet = new HashSet<>();
    }

    /**
     * 获得报盘网络请求的时间格式 yyyyMMddHHmm
     */
    public String getBirthdayStrOfNetRequest(Context context) {
        // The format uses the device's default locale and time zone. For example, 25 July 1989
        // 00:00 formats as "198907250000".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        return simpleDateFormat.format(getCalendar().getTimeInMillis());
    }

    /**
     * 获得生日字符串，按类型返回公历或农历
     */
    public String getBirthdayString(Context context) {
        String timeStr;
        if (getType() == 0) {//公历
            timeStr = getBirthdaySolarString(context);
        } else {
            timeStr = getBirthdayLunarString(context);
        }
        return timeStr;
    }

    public String getBirthdayLunarString(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.elrevan_date_lunar));
        // Removes the helper's literal unknown-hour text, so the result ends at the date.
        sb.append(LunarCalendarHelper.getLunarDateString(context, getCalendar(), false).replace("未知时辰", ""));
        return sb.toString();
    }

    public String getBirthdaySolarString(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.elrevan_date_calendar));
        sb.append(LunarCalendarHelper.getSolarDateString(context, getCalendar(), false).replace("未知时辰", ""));
        return sb.toString();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean isSample() {
        return isSample;
    }

    /**
     * 获取指纹，用于判断订单归属
     */
    public String getFingerPrint() {
        return fingerPrint;
    }

    /**
     * 获得当前用户的ID
     */
    public String getId() {
        return mId;
    }

    /**
     * A sample person counts as having paid for every code. Everyone else must have the code in
     * payKeySet.
     */
    public boolean isPayItem(String code) {
        if (isSample) {
            return true; // 例子都是VIP
        }
        return payKeySet.contains(code);
    }

    /**
     * 是否支付该商品
     */
    @Deprecated
    public boolean isPayItemOld(String key) {
        // Returns false when no legacy map was attached or the key is absent; otherwise it returns
        // the stored paid flag.
        if (mPayDataMap == null) {
            return false;
        }
        PayData pd = mPayDataMap.get(key);
        if (pd == null) {
            return false;
        }
        return pd.paid;
    }

    public void addPayKey(String key) {
        payKeySet.add(key);
    }

    public Lunar getLunar() {
        return lunar;
    }

    public int getTime() {
        return this.time;
    }

    public int getType() {
        return type;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live set, so changes the caller makes affect isPayItem.
     */
    public HashSet<String> getPayKeySet() {
        return payKeySet;
    }

    public void setPayDataMap(HashMap<String, PayData> datas) {
        mPayDataMap = datas;
    }

    public List<OrderWrapper> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderWrapper> orderList) {
        this.orderList = orderList;
    }
}
