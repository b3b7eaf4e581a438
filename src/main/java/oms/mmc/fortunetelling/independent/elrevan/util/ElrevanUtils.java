/*
 * Maps two star scores to a percentage and a level, and stores an ad-hidden flag in shared
 * preferences.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import oms.mmc.util.Logger;

/**
 * 紫薇某些算法工具类
 */
public final class ElrevanUtils {
	/**
	 * 
	 * @param jiStar
	 * @param xiongStar
	 * @return 返回一个星曜百分比，一个星级信息
	 */
	public static float[] getRatioLevels(float jiStar, float xiongStar) {
		float[] ratioLevels = new float[2];

		if (Logger.DEBUG) {
			new StringBuilder("jiStar:").append(jiStar).append("xiongStar:").append(xiongStar);
		}
		// The ratio is the first score's share of the total, as a percentage. For example, scores
		// 3 and 1 give 75, which is level 3 here and level 1 in getRatioLevel.
		float ratio = jiStar / (float) (xiongStar + jiStar) * 100.000f;

		ratioLevels[0] = ratio;

		// 0-20 20 20~40 40 40~60 60 60~80 80 80~100
		if (ratio > 0 && ratio <= 20) {
			ratioLevels[1] = 0;
		} else if (ratio > 20 && ratio <= 40) {
			ratioLevels[1] = 1;
		} else if (ratio > 40 && ratio <= 60) {
			ratioLevels[1] = 2;
		} else if (ratio > 60 && ratio <= 80) {
			ratioLevels[1] = 3;
		} else if (ratio > 80 && ratio <= 100) {
			ratioLevels[1] = 4;
		}

		return ratioLevels;
	}

	/**
	 * 
	 * @param jiStar
	 * @param xiongStar
	 * @return 返回一个星等级的信息
	 */
	public static int getRatioLevel(float jiStar, float xiongStar) {
		int level = 0;
		if (Logger.DEBUG) {
			new StringBuilder("jiStar:").append(jiStar).append("xiongStar:").append(xiongStar);
		}
		float ratio = jiStar / (float) (xiongStar + jiStar) * 100.000f;
		// Only ratios above 60 are graded: above 60 up to 80 gives 1, above 80 up to 100 gives 2,
		// and anything else gives 0.
		if (ratio > 60 && ratio <= 80) {
			level = 1;
		} else if (ratio > 80 && ratio <= 100) {
			level = 2;
		}
		return level;
	}

	public static void setAdHidden(Context ctx) {
		// commit writes the flag synchronously; isAdHidden reads the same file and key and
		// defaults to false.
		ctx.getSharedPreferences("ZIWEIFILE", Context.MODE_PRIVATE).edit().putBoolean("HEIDE_AD", true).commit();
	}

	public static boolean isAdHidden(Context ctx) {
		return ctx.getSharedPreferences("ZIWEIFILE", Context.MODE_PRIVATE).getBoolean("HEIDE_AD", false);
	}
}
