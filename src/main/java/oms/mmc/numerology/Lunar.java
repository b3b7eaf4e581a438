package oms.mmc.numerology;

import android.content.Context;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.Calendar;

/**
 * A moment in both calendars: the Gregorian date and hour it was made from, the Chinese lunar date
 * (a leap month is month + 12), the 时辰 (0..11, 12 = late 子 from 23:00) and the 节气 pillars as
 * cyclical indexes 0..59 (0 = 甲子; cyc % 10 is the stem, cyc % 12 the branch). The astronomy
 * comes from the lunar calendar library.
 */
public class Lunar {
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    static final String MONTHS = "正二三四五六七八九十冬腊";
    static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    static final String DIGITS = "一二三四五六七八九十";

    private final int solarYear, solarMonth, solarDay, solarHour;
    private final int lunarYear, lunarMonth, lunarDay, lunarTime;
    private final int cyclicalYear, cyclicalMonth, cyclicalDay;

    public Lunar(Calendar calendar) {
        solarYear = calendar.get(Calendar.YEAR);
        solarMonth = calendar.get(Calendar.MONTH);
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        solarHour = calendar.get(Calendar.HOUR_OF_DAY);
        com.nlf.calendar.Lunar lunar = Solar.fromYmdHms(solarYear, solarMonth + 1, solarDay, solarHour,
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)).getLunar();
        lunarYear = lunar.getYear();
        lunarMonth = lunar.getMonth() < 0 ? -lunar.getMonth() + 12 : lunar.getMonth();
        lunarDay = lunar.getDay();
        lunarTime = (solarHour + 1) / 2;
        cyclicalYear = toCyclical(lunar.getYearInGanZhiExact());
        cyclicalMonth = toCyclical(lunar.getMonthInGanZhiExact());
        cyclicalDay = toCyclical(lunar.getDayInGanZhi());
    }

    /** Stem and branch characters to the index 0..59 of that pair in the sixty cycle. */
    static int toCyclical(String ganZhi) {
        int stem = STEMS.indexOf(ganZhi.charAt(0));
        int branch = BRANCHES.indexOf(ganZhi.charAt(1));
        return Math.floorMod(6 * stem - 5 * branch, 60);
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    /** Cyclical index of this day's 子 hour (五鼠遁): 甲/己 days start at 甲子, 乙/庚 at 丙子, ... */
    public int getCyclicalTime() {
        return (cyclicalDay % 10 % 5) * 12;
    }

    /** 纳音 of the lunar birth year, as an index 0..29 (one per pair of the sixty cycle). */
    public int getNaYinWuXing() {
        return getCyclicalYear(lunarYear) / 2;
    }

    /** Zodiac animal of the lunar year, 0 = 鼠. */
    public int getAnimal() {
        return getCyclicalYear(lunarYear) % 12;
    }

    public int getSolarYear() {
        return solarYear;
    }

    /** Zero-based, as Calendar.MONTH. */
    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarHour() {
        return solarHour;
    }

    public static String getCyclicalString(Context context, int cyclical) {
        return getTianGanString(context, cyclical) + BRANCHES.charAt(getDiZhiIndex(cyclical));
    }

    /** Hour pillar for 时辰 hour (0..12) of the lunar's day. */
    public static int getCyclicalTime(Lunar lunar, int hour) {
        return (lunar.getCyclicalTime() + hour) % 60;
    }

    public static int getCyclicalYear(int lunarYear) {
        return Math.floorMod(lunarYear - 4, 60);
    }

    public static int getTianGanIndex(int cyclical) {
        return Math.floorMod(cyclical, 10);
    }

    public static int getDiZhiIndex(int cyclical) {
        return Math.floorMod(cyclical, 12);
    }

    public static String getTianGanString(Context context, int cyclical) {
        return String.valueOf(STEMS.charAt(getTianGanIndex(cyclical)));
    }

    public static String getNaYingWuXing(Context context, int naYin) {
        return LunarUtil.NAYIN.get(getCyclicalString(context, naYin * 2));
    }

    public static String getAnimal(Context context, int animal) {
        return String.valueOf(ANIMALS.charAt(animal));
    }

    public static String getLunarYearString(Context context, Lunar lunar) {
        return getCyclicalString(context, getCyclicalYear(lunar.getLunarYear())) + "年";
    }

    public static String getLunarMonthString(Context context, Lunar lunar) {
        int month = lunar.getLunarMonth();
        return (month > 12 ? "闰" : "") + MONTHS.charAt((month - 1) % 12) + "月";
    }

    public static String getLunarDayString(Context context, Lunar lunar) {
        int day = lunar.getLunarDay();
        if (day == 10 || day == 20 || day == 30) {
            return (day == 10 ? "初" : day == 20 ? "二" : "三") + "十";
        }
        return DAY_TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }

    public static String getLunarDateString(Context context, Lunar lunar) {
        return getLunarYearString(context, lunar) + getLunarMonthString(context, lunar)
                + getLunarDayString(context, lunar);
    }

    /** Name of a 时辰 (12 = late 子), with "时" appended when withSuffix. */
    public static String getLunarTimeString(Context context, int time, boolean withSuffix) {
        return BRANCHES.charAt(time % 12) + (withSuffix ? "时" : "");
    }

    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalYear());
    }

    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalMonth());
    }

    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalDay());
    }

    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, getCyclicalTime(lunar, lunar.getLunarTime()));
    }

    /** Moment of solar term 'term' in Gregorian year 'year': 0 = 小寒, 2 = 立春, ..., 23 = 冬至. */
    public static Calendar getSolarTermCalendar(int year, int term) {
        String name = term == 23 ? "DONG_ZHI" : LunarUtil.JIE_QI[(term + 1) % 24];
        Solar solar = Solar.fromYmd(year, 7, 1).getLunar().getJieQiTable().get(name);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(), solar.getHour(),
                solar.getMinute(), solar.getSecond());
        return calendar;
    }
}
