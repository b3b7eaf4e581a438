package ganzhi;

import oms.mmc.numerology.Lunar;

/**
 * The four 节气 pillars of a birth (year, month, day, hour) and how many of their eight stems and
 * branches belong to each of the five elements.
 */
public class StemBranchSet {
    /** Element of each branch 子..亥 (0 木, 1 火, 2 土, 3 金, 4 水). */
    static final int[] BRANCH_ELEMENTS = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};

    private final int[] cyclicals;

    public StemBranchSet(Lunar lunar, int hour) {
        cyclicals = new int[]{lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(),
                Lunar.getCyclicalTime(lunar, hour)};
    }

    public int[] getCyclicals() {
        return cyclicals.clone();
    }

    /** Counts of 木, 火, 土, 金, 水 among the eight characters. */
    public int[] getNumbers() {
        int[] counts = new int[5];
        for (int cyclical : cyclicals) {
            counts[cyclical % 10 / 2]++;
            counts[BRANCH_ELEMENTS[cyclical % 12]]++;
        }
        return counts;
    }
}
