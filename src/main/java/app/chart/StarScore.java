/*
 * Scores good against bad star counts as percentages and stores a HEIDE_AD preference flag.
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;

import app.lunar.DebugConfig;

public final class StarScore {
	/**
	 * 得到星级
	 * @return	0:低  1:中  2:高
	 */
	public static int starLevel(float jiStar,float xiongStar) {
		if(DebugConfig.enabled){
			new StringBuilder().append("jiStar:").append(jiStar).append("xiongStar:").append(xiongStar);
		}
		// Share of jiStar in the total, as a percentage: 9 and 1 give 90, so level 2, while 6 and
		// 4 give 60, so level 0 because 60 is not above 60.
		float total=jiStar/(jiStar+xiongStar)*100;
		int level=0;
		if (total > 60f && total <= 80f) {
			level=1;
		} else if (total > 80f && total <= 100f) {
			level=2;
		}
		return level;
	}
	/**
	 * result[0] 为吉星所占百分比，result[1] 为 0~4 的区间等级
	 */
	public static float[] starRatios(float jiStar,float xiongStar){
		float[] result=new float[2];
		if(DebugConfig.enabled){
			new StringBuilder().append("jiStar:").append(jiStar).append("xiongStar:").append(xiongStar);
		}
		float total=jiStar/(jiStar+xiongStar)*100;
		result[0]= total;
		// Each band includes its upper bound, so 40 maps to 1; a total of 0, or NaN when both
		// counts are 0, matches no branch and leaves 0.
		if (total > 0 && total <= 20f) {
			result[1]= 0f;
		} else if (total > 20f && total <= 40f) {
			result[1]=1f;
		} else if (total > 40f && total <= 60f) {
			result[1]=2f;
		} else if (total > 60f && total <= 80f) {
			result[1]=3f;
		}else if (total > 80f && total <= 100f) {
			result[1]=4f;
		}
		return result;
	}
	/**
	 * 在偏好设置中写入 HEIDE_AD 标记
	 */
	public static void markAdShown(Context context) {
		getPrefs(context).edit().putBoolean("HEIDE_AD", true).commit();
	}
    /**
     * markAdShown and isAdShown both go through this, so they write and read the same private
     * preferences file.
     */
    public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("ZIWEIFILE", Context.MODE_PRIVATE);
	}
	public static boolean isAdShown(Context context) {
		return getPrefs(context).getBoolean("HEIDE_AD", false);
	}
}
