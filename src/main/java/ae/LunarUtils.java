package ae;

import oms.mmc.numerology.Lunar;

/**
 * Lunar-year helpers of the pay dialogs, written from their callers.
 */
public final class LunarUtils {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private LunarUtils() {
    }

    /**
     * The person's nominal age (虚岁) in the lunar year: above 0 when the year is the birth year or
     * later, 0 or less when it lies before the person's birth.
     */
    public static int compareLunarYear(Lunar birth, int year) {
        return year - birth.getLunarYear() + 1;
    }

    /** The lunar month of date ("2024年三月"), or the three months from it ("2024年三月至五月"). */
    public static String formatLunarDate(Lunar date, boolean threeMonths) {
        int year = date.getLunarYear();
        int month = date.getLunarMonth();
        String first = year + "年" + monthName(month);
        if (!threeMonths) {
            return first;
        }
        int lastYear = year;
        int last = month > 12 ? month - 12 : month;
        for (int i = 0; i < 2; i++) {
            if (last == 12) {
                last = 1;
                lastYear++;
            } else {
                last++;
            }
        }
        return first + "至" + (lastYear == year ? "" : lastYear + "年") + monthName(last);
    }

    /** A month above 12 is the leap month of month - 12. */
    private static String monthName(int month) {
        return month > 12 ? "闰" + MONTHS[month - 13] : MONTHS[month - 1];
    }
}
