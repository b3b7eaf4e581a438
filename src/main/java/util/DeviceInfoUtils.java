/*
 * Reports a usable SIM: true only when the telephony service exists and the SIM state is READY;
 * absent or locked SIMs give false.
 */
package util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtils {
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
