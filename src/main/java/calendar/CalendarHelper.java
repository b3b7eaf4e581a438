package calendar;

import java.util.Calendar;

import lunar.LunarCalendarHelper;

/**
 * Today's place in the calendar, for the analysis page's tip.
 */
public final class CalendarHelper {
    private static final CalendarHelper INSTANCE = new CalendarHelper();

    private CalendarHelper() {
    }

    public static CalendarHelper getInstance() {
        return INSTANCE;
    }

    /** Today's lunar day of the month, 1..30: the day the daily chart (流日) opens on. */
    public int getLiuRiIndex() {
        return LunarCalendarHelper.toLunar(Calendar.getInstance()).getLunarDay();
    }
}
