package lunar;

import android.content.Context;

import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;

/**
 * Gregorian to Chinese lunar date and back. Lunar months are 1..12, a leap month is its number
 * plus 12 (so 16 is the leap fourth month); hours are 时辰 0..12 (12 = late 子).
 */
public final class LunarCalendarHelper {
    private LunarCalendarHelper() {
    }

    public static Lunar toLunar(Calendar calendar) {
        return new Lunar(calendar);
    }

    /** The flag is the caller's "hour known" mark; the conversion is the same either way. */
    public static Lunar toLunar(Calendar calendar, boolean hourKnown) {
        return new Lunar(calendar);
    }

    public static Lunar solarToLunar(Calendar calendar) {
        return new Lunar(calendar);
    }

    public static Lunar getLunar(Calendar calendar) {
        return new Lunar(calendar);
    }

    /** Gregorian date (at midnight) of lunar year/month/day. */
    public static Calendar lunarToSolar(int year, int month, int day) {
        return lunarToSolarCalendar(year, month, day, -1);
    }

    /** As lunarToSolar, at the start of 时辰 hour (0 = 00:00, 1 = 01:00, ..., 12 = 23:00). */
    public static Calendar lunarToSolarCalendar(int year, int month, int day, int hour) {
        int libraryMonth = month > 12 ? -(month - 12) : month;
        Solar solar = com.nlf.calendar.Lunar.fromYmd(year, libraryMonth, day).getSolar();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(), hour <= 0 ? 0 : hour * 2 - 1, 0, 0);
        return calendar;
    }

    /** The leap month of lunar year 'year', or 0 if it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    public static String getLunarDateText(Context context, Calendar calendar, boolean hourKnown) {
        Lunar lunar = toLunar(calendar);
        return Lunar.getLunarDateString(context, lunar) + " " + hourText(context, lunar, hourKnown);
    }

    public static String getLunarDateString(Context context, Calendar calendar, boolean hourKnown) {
        return getLunarDateText(context, calendar, hourKnown);
    }

    public static String getSolarDateText(Context context, Calendar calendar, boolean hourKnown) {
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + hourText(context, toLunar(calendar), hourKnown);
    }

    public static String getSolarDateString(Context context, Calendar calendar, boolean hourKnown) {
        return getSolarDateText(context, calendar, hourKnown);
    }

    private static String hourText(Context context, Lunar lunar, boolean hourKnown) {
        return hourKnown ? Lunar.getLunarTimeString(context, lunar.getLunarTime(), true) : "未知时辰";
    }
}
