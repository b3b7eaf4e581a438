package lunar;

import oms.mmc.numerology.Lunar;

/**
 * The 不论节气 pillars of a birth, as cyclical indexes 0..59: the year changes at 春节, the month
 * follows the lunar month (a leap month counts as the month after it, as the chart's 命宫 does)
 * with 五虎遁 stems, the day is the day pillar.
 */
public class BaziPillars {
    private final int yearCyclical;
    private final int monthCyclical;
    private final int dayCyclical;

    public BaziPillars(Lunar lunar) {
        yearCyclical = Lunar.getCyclicalYear(lunar.getLunarYear());
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 11 : lunar.getLunarMonth();
        // Month 1 is the 寅 month; its stem is 丙 for 甲/己 years, 戊 for 乙/庚, ... (五虎遁).
        int stem = ((yearCyclical % 10 % 5) * 2 + 2 + month - 1) % 10;
        int branch = (month + 1) % 12;
        monthCyclical = Math.floorMod(6 * stem - 5 * branch, 60);
        dayCyclical = lunar.getCyclicalDay();
    }

    public int getYearCyclical() {
        return yearCyclical;
    }

    public int getMonthCyclical() {
        return monthCyclical;
    }

    public int getDayCyclical() {
        return dayCyclical;
    }

    public int getYear() {
        return yearCyclical;
    }

    public int getMonth() {
        return monthCyclical;
    }

    public int getDay() {
        return dayCyclical;
    }
}
