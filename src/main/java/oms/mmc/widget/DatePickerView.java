/*
 * Keeps four wheels (year, month, day, hour) consistent. A year change rebuilds the month list,
 * which in turn rebuilds the day list, and the hour list follows the date type and whether an
 * unknown hour is allowed. The getters read raw wheel positions, so a lunar month comes back as a
 * position that toLunarMonth turns into a month number. setDateTime fills the wheels top-down in
 * that same order, and setDateType reads the old picks, converts them and refills through
 * setDateTime.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lunar.LunarCalendarHelper;
import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.wheel.NumericWheelAdapter;
import oms.mmc.widget.wheel.TextWheelAdapter;

/**
 * Year, month, day and hour wheels for a solar (date type 1) or lunar (date type 2) birth date.
 * In the lunar year's month wheel a leap month follows its regular month, so month position
 * leapMonth + 1 is the leap month. The hour wheel ends with "unknown" (hour 24) unless the hour
 * must be accurate. Switching the date type converts the picked date to the other calendar.
 */
public class DatePickerView extends LinearLayout {

    /**
     * Year wheel position 0 is 1901, and getYear adds the position, so position 99 reads as 2000.
     * Years outside this range are clamped in setDateTime.
     */
    public static final int START_YEAR = 1901;
    public static final int END_YEAR = 2049;
    public static final int TYPE_SOLAR = 1;
    public static final int TYPE_LUNAR = 2;

    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel;
    private final NumericWheelAdapter yearAdapter;
    private final NumericWheelAdapter minuteAdapter;
    private final ListAdapter monthAdapter, dayAdapter, hourAdapter;
    /**
     * Starts as solar. The getters report positions under the current type, so this may change
     * only after they have been read, as setDateType does.
     */
    private int dateType = TYPE_SOLAR;
    private long dateOpts;
    private boolean accurateHour;
    private int minute;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearAdapter = new NumericWheelAdapter(context, START_YEAR, END_YEAR);
        minuteAdapter = new NumericWheelAdapter(context, 0, 59);
        monthAdapter = new ListAdapter(context);
        dayAdapter = new ListAdapter(context);
        hourAdapter = new ListAdapter(context);
        yearWheel = addWheel(context, yearAdapter, 1.2f);
        monthWheel = addWheel(context, monthAdapter, 1f);
        dayWheel = addWheel(context, dayAdapter, 1f);
        hourWheel = addWheel(context, hourAdapter, 1.4f);
        // Each listener passes the wheel's current position, so the pick survives the rebuild and
        // is clamped if the new list is shorter.
        yearWheel.addChangeListener(() -> refreshMonths(monthWheel.getCurrentItem()));
        monthWheel.addChangeListener(() -> refreshDays(dayWheel.getCurrentItem()));
        // Only the hour list is filled here. The month and day lists stay empty until setDateTime
        // runs or the year listener fires.
        refreshHours(0);
    }

    private WheelView addWheel(Context context, TextWheelAdapter adapter, float weight) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
        addView(wheel, params);
        return wheel;
    }

    /** Sets the wheels to a date of the current date type (month and day 1-based, hour 0..23). */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.minute = minute;
        // The order is year, then months, then days. refreshMonths reads getYear to find the leap
        // month and refreshDays reads the month position, so any other order builds the lists for
        // the old values.
        yearWheel.setCurrentItem(clamp(year, START_YEAR, END_YEAR) - START_YEAR);
        refreshMonths(month - 1);
        refreshDays(day - 1);
        // An hour past the last entry is clamped. With an accurate hour the list ends at 23, so 24
        // (unknown) becomes 23.
        hourWheel.setCurrentItem(Math.max(0, Math.min(hour, hourAdapter.getItemsCount() - 1)));
    }

    /** 1 solar, 2 lunar; the picked date is carried over into the new calendar. */
    public void setDateType(int type) {
        if (type == dateType) {
            return;
        }
        int year = getYear();
        int month = getMonthOfYear();
        int day = getDayOfMonth();
        int hour = getHourOfDay();
        dateType = type;
        if (type == TYPE_LUNAR) {
            Calendar solar = Calendar.getInstance();
            solar.clear();
            solar.set(year, month - 1, day, 12, 0);
            Lunar lunar = LunarCalendarHelper.toLunar(solar);
            int leapMonth = LunarCalendarHelper.getLeapMonth(lunar.getLunarYear());
            int lunarMonth = lunar.getLunarMonth();
            // A leap month comes back above 12 (leap month 4 as 16) and goes to position 5, right
            // after its regular month. With leap month 4, lunar month 6 sits at position 7. With
            // no leap month, the position is the month itself.
            int position = lunarMonth > 12 ? lunarMonth - 12 + 1 : (leapMonth != 0 && lunarMonth > leapMonth ? lunarMonth + 1 : lunarMonth);
            year = lunar.getLunarYear();
            month = position;
            day = lunar.getLunarDay();
        } else {
            // The wheel position is first turned back into a lunar month number, with a leap month
            // given as its number plus 12.
            Calendar solar = LunarCalendarHelper.lunarToSolar(year, toLunarMonth(year, month), day);
            year = solar.get(Calendar.YEAR);
            month = solar.get(Calendar.MONTH) + 1;
            day = solar.get(Calendar.DAY_OF_MONTH);
        }
        // The hour labels depend on dateType, so they are rebuilt first. setDateTime then sets the
        // hour, keeping 24 (unknown) when it is allowed.
        refreshHours(hour);
        setDateTime(year, month, day, hour, minute);
    }

    /** Lunar month number (leap month + 12) of month wheel position {@code position} (1-based). */
    private static int toLunarMonth(int year, int position) {
        int leapMonth = LunarCalendarHelper.getLeapMonth(year);
        // With leap month 4: position 5 gives 16 (the leap month), position 7 gives 6, and
        // position 3 stays 3.
        if (leapMonth != 0 && position > leapMonth) {
            return position == leapMonth + 1 ? leapMonth + 12 : position - 1;
        }
        return position;
    }

    private void refreshMonths(int position) {
        List<String> months = new ArrayList<>();
        String[] names = getResources().getStringArray(dateType == TYPE_LUNAR ? R.array.oms_mmc_date_lunar_months : R.array.oms_mmc_date_solar_months);
        int leapMonth = dateType == TYPE_LUNAR ? LunarCalendarHelper.getLeapMonth(getYear()) : 0;
        for (int m = 1; m <= 12; m++) {
            months.add(names[m - 1]);
            if (m == leapMonth) {
                months.add(getResources().getString(R.string.oms_mmc_date_leap) + names[m - 1]);
            }
        }
        monthAdapter.setItems(months);
        // A lunar year has 12 or 13 entries, so the old position is clamped before the days are
        // rebuilt for the month now picked.
        monthWheel.setCurrentItem(clamp(position, 0, months.size() - 1));
        refreshDays(dayWheel.getCurrentItem());
    }

    private void refreshDays(int position) {
        int count;
        int year = getYear();
        int month = getMonthOfYear();
        List<String> days = new ArrayList<>();
        if (dateType == TYPE_LUNAR) {
            int lunarMonth = toLunarMonth(year, month);
            int leapMonth = LunarCalendarHelper.getLeapMonth(year);
            // A lunar month's length is the number of days from its first day to the first day of
            // the month that follows it in the wheel.
            Calendar start = LunarCalendarHelper.lunarToSolar(year, lunarMonth, 1);
            Calendar next;
            // A regular month with a leap month after it is followed by that leap month. A leap
            // month is followed by the next regular month, or by month 1 of the next year when the
            // leap month is 12.
            if (lunarMonth == leapMonth) {
                next = LunarCalendarHelper.lunarToSolar(year, leapMonth + 12, 1);
            } else if (lunarMonth > 12) {
                next = lunarMonth - 12 == 12 ? LunarCalendarHelper.lunarToSolar(year + 1, 1, 1)
                        : LunarCalendarHelper.lunarToSolar(year, lunarMonth - 12 + 1, 1);
            } else {
                next = lunarMonth == 12 ? LunarCalendarHelper.lunarToSolar(year + 1, 1, 1)
                        : LunarCalendarHelper.lunarToSolar(year, lunarMonth + 1, 1);
            }
            // Rounding the millisecond gap to whole days absorbs any offset under half a day
            // between the two dates, such as a daylight-saving shift.
            count = (int) Math.round((next.getTimeInMillis() - start.getTimeInMillis()) / 86400000d);
            String[] names = getResources().getStringArray(R.array.oms_mmc_date_lunar_days);
            for (int d = 1; d <= count; d++) {
                days.add(names[d - 1]);
            }
        } else {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= count; d++) {
                days.add(d + getResources().getString(R.string.oms_mmc_date_day));
            }
        }
        dayAdapter.setItems(days);
        dayWheel.setCurrentItem(clamp(position, 0, count - 1));
    }

    private void refreshHours(int position) {
        List<String> hours = new ArrayList<>();
        String[] lunarHours = getResources().getStringArray(R.array.oms_mmc_time3);
        for (int h = 0; h < 24; h++) {
            hours.add(dateType == TYPE_LUNAR ? lunarHours[h] : h + getResources().getString(R.string.oms_mmc_hour));
        }
        // Without an accurate hour a 25th entry is added, so position 24 means unknown.
        if (!accurateHour) {
            hours.add(getResources().getString(R.string.oms_mmc_minute_not_sure));
        }
        hourAdapter.setItems(hours);
        hourWheel.setCurrentItem(clamp(position, 0, hours.size() - 1));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Keeps the options flags (which fields the picker steps through). */
    public void setDateOpts(long dateOpts) {
        this.dateOpts = dateOpts;
    }

    /** Whether the hour must be known (no "unknown" entry). */
    public void setAccurateHour(boolean accurateHour) {
        this.accurateHour = accurateHour;
        // The list gains or loses the unknown entry, so it is rebuilt at once. A pick of 24
        // (unknown) clamps to 23 when the hour becomes required.
        refreshHours(hourWheel.getCurrentItem());
    }

    public int getDateType() {
        return dateType;
    }

    public int getYear() {
        return START_YEAR + yearWheel.getCurrentItem();
    }

    /** 1-based position in the month wheel (in a lunar year with a leap month, leapMonth + 1 is the leap month). */
    public int getMonthOfYear() {
        return monthWheel.getCurrentItem() + 1;
    }

    public int getDayOfMonth() {
        return dayWheel.getCurrentItem() + 1;
    }

    /** 0..23, or 24 for "unknown". */
    public int getHourOfDay() {
        return hourWheel.getCurrentItem();
    }

    public int getMinute() {
        return minute;
    }

    public TextWheelAdapter getYearAdapter() {
        return yearAdapter;
    }

    public TextWheelAdapter getMonthAdapter() {
        return monthAdapter;
    }

    public TextWheelAdapter getDayAdapter() {
        return dayAdapter;
    }

    public TextWheelAdapter getMinuteAdapter() {
        return minuteAdapter;
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    public WheelView getMonthWheelView() {
        return monthWheel;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public WheelView getHourView() {
        return hourWheel;
    }

    /** Items given as a list of texts. */
    static final class ListAdapter extends TextWheelAdapter {
        private List<String> items = new ArrayList<>();

        ListAdapter(Context context) {
            super(context);
        }

        /**
         * Replaces the list by reference and invalidates the data, so the wheel redraws from the
         * new texts.
         */
        void setItems(List<String> items) {
            this.items = items;
            notifyDataInvalidated();
        }

        @Override
        public CharSequence getItemText(int index) {
            // An out-of-range index gives null instead of throwing, for example while a list is
            // shorter than the wheel's old position.
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }
}
