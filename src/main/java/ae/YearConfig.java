package ae;

import java.util.Calendar;

/**
 * Which year's fortune video is sold under the video product of its own, written from its caller
 * (the year and video pay dialog): the newest video is the current year's.
 */
public final class YearConfig {
    private static final YearConfig INSTANCE = new YearConfig();

    private YearConfig() {
    }

    public static YearConfig getInstance() {
        return INSTANCE;
    }

    public int getSpecialYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
