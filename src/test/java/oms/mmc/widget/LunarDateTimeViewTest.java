/*
 * Drives LunarDateTimeView through setDateTime and confirmSelection, and captures in picked and
 * shown what its SolarDateSetListener receives. Type 1 is given a lunar date and the test expects
 * the solar date back; type 0 is given a solar date and expects it unchanged. The other tests
 * check that LunarGanzhiCalculator.findSuitableHours, given the year, month, day and hour pillars
 * as stem and branch pairs, returns times whose pillars Lunar confirms.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.lunar.LunarGanzhiCalculator;
import oms.mmc.numerology.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The birth-date picker's lunar dates, leap month included, come back as solar dates. */
@RunWith(RobolectricTestRunner.class)
public class LunarDateTimeViewTest {

    /**
     * Written by the listener that picker() sets; they hold the last confirmed selection as type,
     * year, month, day and hour, in that order.
     */
    private int[] picked;
    private String shown;

    private LunarDateTimeView picker() {
        LunarDateTimeView view = new LunarDateTimeView(RuntimeEnvironment.getApplication());
        // The cast selects SolarDateSetListener as the interface the lambda implements.
        view.setOnDateSetListener((LunarDateTimeView.SolarDateSetListener) (v, type, year, month, day, hour, info) -> {
            picked = new int[]{type, year, month, day, hour};
            shown = info;
        });
        return view;
    }

    @Test
    public void leapMonthDateIsConvertedToSolar() {
        LunarDateTimeView view = picker();
        // 2023 has a leap 2nd month, shown right after the 2nd month (wheel position 3)
        view.setDateTime(1, 2023, 3, 1, 12);
        // The listener must run during this call, because picked and shown are read straight after
        // it.
        view.confirmSelection();
        assertEquals(1, picked[0]);
        assertEquals(2023, picked[1]);
        assertEquals(3, picked[2]);
        // Lunar 2023, leap 2nd month, day 1 comes back as solar 2023-03-22, so the month is 3 and
        // the day is 22; the hour of 12 passes through unchanged.
        assertEquals(22, picked[3]);
        assertEquals(12, picked[4]);
        // The shown text is the assertion message, so a failure prints what the picker produced.
        assertTrue(shown, shown.contains("闰二月") && shown.contains("初一"));
    }

    @Test
    public void baziPillarsOfferTheDatesWithThosePillars() {
        // 1990-05-20 10h is 庚午 辛巳 乙酉 辛巳
        Context context = RuntimeEnvironment.getApplication();
        List<String> dates = new ArrayList<>();
        // The results are epoch milliseconds; each one is turned into a calendar, formatted to the
        // hour and checked against Lunar's year pillar.
        for (long time : LunarGanzhiCalculator.INSTANCE.findSuitableHours(context, "庚", "午", "辛", "巳", "乙", "酉", "辛", "巳")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            dates.add(new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(calendar.getTime()));
            assertEquals("庚午", Lunar.getCyclicalString(context, new Lunar(calendar).getCyclicalYear()));
        }
        // Printing the whole candidate list on failure shows which dates the search found instead.
        assertTrue(dates.toString(), dates.contains("1990-05-20 10"));
    }

    @Test
    public void baziPillarsOfTheJanuaryMonthOfferTheDayThatMonthStarts() {
        // 1991-01-06, the day 小寒 starts the 丑 month that closes the 庚午 year
        Context context = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1991, Calendar.JANUARY, 6, 10, 0);
        Lunar lunar = new Lunar(day);
        // Confirms, before the search, that these are the pillars Lunar gives for that day; the
        // day pillar is 丙子.
        assertEquals("庚午己丑丙子", Lunar.getCyclicalString(context, lunar.getCyclicalYear())
                + Lunar.getCyclicalString(context, lunar.getCyclicalMonth()) + Lunar.getCyclicalString(context, lunar.getCyclicalDay()));
        List<String> dates = new ArrayList<>();
        // format receives the long directly, and DateFormat formats a Number as milliseconds since
        // the epoch.
        for (long time : LunarGanzhiCalculator.INSTANCE.findSuitableHours(context, "庚", "午", "己", "丑", "丙", "子", "癸", "巳")) {
            dates.add(new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(time));
        }
        // The search must include the boundary day on which the month pillar begins, at its 10
        // o'clock hour.
        assertTrue(dates.toString(), dates.contains("1991-01-06 10"));
    }

    @Test
    public void solarDateIsPassedAsPicked() {
        LunarDateTimeView view = picker();
        view.setDateTime(0, 1990, 8, 15, 9);
        view.confirmSelection();
        assertEquals(0, picked[0]);
        assertEquals(1990, picked[1]);
        assertEquals(8, picked[2]);
        assertEquals(15, picked[3]);
        assertEquals(9, picked[4]);
    }
}
