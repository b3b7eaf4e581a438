/*
 * Converts between lunar months and Gregorian dates through LunarCalendarHelper. The "y-m-d~y-m-d"
 * range text built by monthRangeText is what resolveMonth splits back apart to find a month's
 * first day. previousLunarMonthRange and nextLunarMonthRange step one lunar month back or forward,
 * wrapping across the lunar year boundary.
 */
package app.chart;

import java.util.Calendar;

import lunar.LunarCalendarHelper;
import oms.mmc.numerology.Lunar;

public class LunarDateUtil {
    //rule  -1上个农历月  0今天所在农历月  1下个农历月  2 now所在农历月；返回该农历月第一天的公历日期，其他值返回今天
    public static Calendar resolveMonth(int rule, Calendar now) {
        // Starts as the current time, so any rule outside -1..2 returns "now" unchanged; for the
        // other rules only year, month and day are replaced and the time of day stays current.
        Calendar c = Calendar.getInstance();
        StringBuilder rangeText = null;
        switch (rule) {
            case -1:
                rangeText = previousLunarMonthRange(now);
                break;
            case 0:
                // Rule 0 converts today's calendar c, while rule 2 converts the caller's now.
                Lunar lunarCalendar = LunarCalendarHelper.solarToLunar(c);
                rangeText = monthRangeText(lunarCalendar.getLunarMonth(), lunarCalendar.getLunarYear(), false);
                break;
            case 1:
                rangeText = nextLunarMonthRange(now);
                break;
            case 2:
                Lunar lunar = LunarCalendarHelper.solarToLunar(now);
                rangeText = monthRangeText(lunar.getLunarMonth(), lunar.getLunarYear(), false);
                break;
        }
        if (rangeText == null) {
            return c;
        }
        // Only the start half of the range is parsed. For text "Y-3-10~Y-4-8", date becomes [Y, 3,
        // 10], and the month is stored as 2 because Calendar months are zero-based.
        String[] arr = rangeText.toString().split("~");
        String[] date = arr[0].split("-");
        c.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));
        c.set(Calendar.YEAR, Integer.parseInt(date[0]));
        return c;
    }

    //农历月对应的公历日期范围文本
    public static StringBuilder monthRangeText(int m, int y, boolean showDay) {
        StringBuilder sb = new StringBuilder();
        // Month values above 12 wrap around; for example 13 becomes 1 in the same lunar year y.
        if (m > 12) {
            m -= 12;
        }
        Calendar start = LunarCalendarHelper.lunarToSolar(y, m, 1);
        // The end is the first day of the following lunar month; passing true to the formatter
        // then steps it back one day, giving this month's last day. Month 12 rolls over to month 1
        // of year y + 1.
        Calendar end = m == 12 ? LunarCalendarHelper.lunarToSolar(y + 1, 1, 1)
                : LunarCalendarHelper.lunarToSolar(y, m + 1, 1);
        if (!showDay) {
            sb.append(formatDate(start, false) + "~" + formatDate(end, true));
        } else {
            sb.append(formatMonthDay(start, false) + "~" + formatMonthDay(end, true));
        }
        return sb;
    }

    /**
     * Formats as "M.D" with no zero padding. When is is true, it first moves the passed calendar
     * back one day, changing the caller's object.
     */
    public static String formatMonthDay(Calendar gc, boolean is) {
        if (is) {
            gc.add(Calendar.DAY_OF_MONTH, -1);
        }
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DAY_OF_MONTH);
        return String.format("%d.%d", month, day);
    }

    /**
     * Formats as "Y-M-D" with no zero padding, and with is true it also shifts the passed calendar
     * back one day in place. resolveMonth relies on the unpadded numbers splitting on "-".
     */
    public static String formatDate(Calendar gc, boolean is) {
        if (is) {
            gc.add(Calendar.DAY_OF_MONTH, -1);
        }
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DAY_OF_MONTH);

        return String.format("%d-%d-%d", year, month, day);
    }


    public static StringBuilder previousLunarMonthRange(Calendar now) {
        StringBuilder sb;
        Lunar lunar = LunarCalendarHelper.solarToLunar(now);
        // Lunar month 1 wraps to month 12 of the previous lunar year.
        if (lunar.getLunarMonth() == 1) {
            sb = monthRangeText(12, lunar.getLunarYear() - 1, false);
        } else {
            sb = monthRangeText(lunar.getLunarMonth() - 1, lunar.getLunarYear(), false);
        }
        return sb;
    }

    public static StringBuilder nextLunarMonthRange(Calendar now) {
        StringBuilder sb;
        Lunar lunar = LunarCalendarHelper.solarToLunar(now);
        // Lunar month 12 wraps to month 1 of the next lunar year.
        if (lunar.getLunarMonth() == 12) {
            sb = monthRangeText(1, lunar.getLunarYear() + 1, false);
        } else {
            sb = monthRangeText(lunar.getLunarMonth() + 1, lunar.getLunarYear(), false);
        }
        return sb;
    }
}
