package ganzhi;

import android.content.res.Resources;

/** 十神: the relation of a stem to the day stem, by element and polarity. */
public final class StemBranchNames {
    static final String[] NAMES = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印"};

    private StemBranchNames() {
    }

    /**
     * The element steps from the day stem (same, produced by it, controlled by it, controlling it,
     * producing it) pick the pair; same polarity picks the first of the pair.
     */
    public static String getRelationName(Resources resources, int dayStem, int stem) {
        int steps = Math.floorMod(stem / 2 - dayStem / 2, 5);
        return NAMES[steps * 2 + (stem % 2 == dayStem % 2 ? 0 : 1)];
    }
}
