package time;

import java.util.Calendar;

/**
 * The year the yearly chart opens at: the device's current calendar year.
 */
public class YearClock {
    private static final YearClock INSTANCE = new YearClock();

    public static YearClock getInstance() {
        return INSTANCE;
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
