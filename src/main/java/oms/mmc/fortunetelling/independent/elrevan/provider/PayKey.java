package oms.mmc.fortunetelling.independent.elrevan.provider;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One person of the old database, as it is stored there (serialized in the row's "key" column):
 * birth date and two-hour period (0 to 12), gender, calendar type, whether it is the example, and
 * the paid items by key.
 */
public class PayKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    public int time;
    public int gender;
    public int type;
    public boolean sample;
    public HashMap<String, PayData> mPayItem;
}
