/*
 * Converts chart dates between 14-digit yyyyMMddHHmmss strings and display text. getDateText
 * parses the string into a Calendar, then hands it to getCalendarDate for the type "solar" and to
 * getLunarDate otherwise. Both of those put a label string resource in front of the text from
 * LunarCalendarHelper and remove the unknown-hour wording. formatTime writes the same 14-digit
 * pattern from epoch millis, so its output can go back into parseDate or getDateText.
 */
package app.chart;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.fortunetelling.fate.ziweicore.R;

import lunar.LunarCalendarHelper;

/**
 * 排盘日期--原数据   20001212010101   文字显示    农历 1999年腊月初十 未知时辰
 */
public class ElrevanDateFormat {
    public static String getLunarDate(Context context, Calendar calendar){
        String value = context.getString(R.string.elrevan_date_lunar);
        String result = LunarCalendarHelper.getLunarDateText(context, calendar, false);
        // Removing the unknown-hour phrase leaves only the date when no hour was recorded.
        result = result.replace("未知时辰", "");
        return value+result;
    }
    public static Calendar parseDate(String yearmonthday){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // On a ParseException the stack trace is printed and the calendar keeps the current
            // time, so a bad string yields today instead of an error.
            calendar.setTime(format.parse(yearmonthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
    public static String getCalendarDate(Context context, Calendar calendar){
        String value = context.getString(R.string.elrevan_date_calendar);
        String result = LunarCalendarHelper.getSolarDateText(context, calendar, false);
        result = result.replace("未知时辰", "");
        return value+result;
    }

    public static String getDateText(Context context, String yearmonthday,String calendarType){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(yearmonthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any other type, including null, is shown as a lunar date.
        if("solar".equals(calendarType)){
            return  getCalendarDate(context, calendar);
        }else{
            return  getLunarDate(context, calendar);
        }
    }


    public static String formatTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return format.format(time);
    }

    public static String dropLastTwo(String string){
        // Strings shorter than two characters make substring throw; "2000121201" becomes
        // "20001212".
        return string.substring(0, string.length() - 2);
    }
}
