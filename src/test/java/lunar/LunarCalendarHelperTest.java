package lunar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import oms.mmc.numerology.Lunar;

/** Solar-lunar conversion across a leap month (1990 has a leap fifth month, 2023 a leap second). */
public class LunarCalendarHelperTest {

    private static Calendar solar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar;
    }

    private static String ymd(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void leapMonthIsMonthPlusTwelveBothWays() {
        assertEquals(5, LunarCalendarHelper.getLeapMonth(1990));
        assertEquals(0, LunarCalendarHelper.getLeapMonth(1991));

        // 1990-06-22 is the 30th and last day of the regular fifth month, 06-23 the first of the leap one.
        Lunar before = LunarCalendarHelper.toLunar(solar(1990, 6, 22));
        Lunar leap = LunarCalendarHelper.toLunar(solar(1990, 7, 1));
        Lunar after = LunarCalendarHelper.toLunar(solar(1990, 7, 22));
        assertEquals(5, before.getLunarMonth());
        assertEquals(30, before.getLunarDay());
        assertEquals(17, leap.getLunarMonth());
        assertEquals(9, leap.getLunarDay());
        assertEquals(6, after.getLunarMonth());
        assertEquals(1, after.getLunarDay());

        assertEquals("1990-7-1", ymd(LunarCalendarHelper.lunarToSolar(1990, 17, 9)));
        assertEquals("1990-6-1", ymd(LunarCalendarHelper.lunarToSolar(1990, 5, 9)));
        assertEquals("2023-3-22", ymd(LunarCalendarHelper.lunarToSolar(2023, 14, 1)));
        assertEquals("2023-2-20", ymd(LunarCalendarHelper.lunarToSolar(2023, 2, 1)));
        assertEquals(14, LunarCalendarHelper.toLunar(solar(2023, 4, 10)).getLunarMonth());
    }

    @Test
    public void pillarsChangeAtTheSolarTermsAndLunarNewYear() {
        // 1984-02-02 is 甲子年正月初一 but still before 立春 (02-04): 癸亥 by the solar terms.
        Lunar lunar = LunarCalendarHelper.toLunar(solar(1984, 2, 2));
        assertEquals(1984, lunar.getLunarYear());
        assertEquals(1, lunar.getLunarMonth());
        assertEquals(59, lunar.getCyclicalYear());
        assertEquals(0, new BaziPillars(lunar).getYearCyclical());
        // 1984-02-02 is a 丙寅 day (cyclical 2); its hour pillars start at 戊子 (24).
        assertEquals(2, lunar.getCyclicalDay());
        assertEquals(24, lunar.getCyclicalTime());
        assertEquals(4, Lunar.getSolarTermCalendar(1984, 2).get(Calendar.DAY_OF_MONTH));
    }
}
