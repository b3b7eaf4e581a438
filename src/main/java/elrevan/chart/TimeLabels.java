/*
 * Maps an hour index to its name in the time string array, adjusting the midnight endpoints
 * according to the late-zi flag.
 */
package elrevan.chart;

import android.content.Context;

import oms.mmc.fortunetelling.fate.ziweicore.R;

public class TimeLabels {
	
	public static String getTimeName(Context context, int time, boolean isLateZi){
        if (!isLateZi) {
            // 12 按 0 处理
            if (time == 12) {
                time = 0;
            }
        } else {
            // 0 映射到 13
            if (time == 0) {
                time = 13;
            }
        }

        String[] items = context.getResources().getStringArray(R.array.oms_mmc_time);
        // time must already be a valid index into the array.
        return items[time];
	}
}
