/*
 * Formats a Date as wall-clock time in another zone: it shifts the timestamp by the difference
 * between two raw offsets, then formats it with the given DateFormat. formatToChinaTime uses the
 * device's current whole-hour offset as the source zone and GMT+8 as the target.
 */
package app.account;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtils {
    public static String convertTimeZone(Date date, DateFormat sdf, TimeZone fromTimeZone, TimeZone toTimeZone) {
        long fromTime = date.getTime();
        long fromOffset = fromTimeZone.getRawOffset();
        long toOffset = toTimeZone.getRawOffset();
        // Example: converting from GMT-5 to GMT+8 gives fromTime + 5h + 8h, a 13-hour shift.
        long toTime = fromTime - fromOffset + toOffset;
        Date toDate = new Date(toTime);
        return formatDate(toDate, sdf);
    }

    public static String formatToChinaTime(Date date, SimpleDateFormat simpleDateFormat) {
        return convertTimeZone(date, simpleDateFormat, TimeZone.getTimeZone("GMT" + getLocalGmtOffset()), TimeZone.getTimeZone("GMT+8"));
    }

    public static String getLocalGmtOffset() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Integer division keeps whole hours only, so a +5:30 zone gives 5 and "GMT+5"; getOffset
        // at the current time includes any daylight-saving shift in effect.
        int offset = tz.getOffset(System.currentTimeMillis()) / (3600 * 1000);
        if (offset >= 0) {
            return "+" + offset;
        } else {
            return String.valueOf(offset);
        }
    }

    public static String formatDate(Date date, DateFormat sdf) {
        return sdf.format(date);
    }
}
