/*
 * Month layer over a year chart. Since layer() only walks downward, asking for the DAY layer from
 * a bare month chart finds nothing, so day getters return new empty palaces or null.
 */
package elrevan;

/** The month layer over a year chart. Day-layer getters give empty palaces at this level. */
public class LiuYueChart extends LiuNianChart {
    public int lunarMonth;

    LiuYueChart(LiuNianChart lower, int layer) {
        super(lower, layer);
    }

    public Palace getLiuYuePalace(int i) {
        return layerPalace(MONTH, i);
    }

    public Palace getLiuRiPalace(int i) {
        // On a month chart with nothing above it, each call builds a new empty Palace, and
        // anything written to it is lost.
        return layerPalace(DAY, i);
    }

    /** Natal palace i. */
    public Palace getPalaceAt(int i) {
        return getPalace(i);
    }

    /** Month palace i. */
    public Palace getOppositePalaceAt(int i) {
        return getLiuYuePalace(i);
    }

    public int getYearBranch() {
        return getBirthYearOffset();
    }

    public int getYearOffset() {
        return getBirthBaseIndex();
    }

    public int getMonthOffset() {
        return getDouJunIndex();
    }

    public Star getFirstSiHuaStar(String key) {
        return layerStar(YEAR, key);
    }

    public Star getSecondSiHuaStar(String key) {
        return layerStar(MONTH, key);
    }

    public Star getThirdSiHuaStar(String key) {
        // Gives null unless this chart is itself the day layer.
        return layerStar(DAY, key);
    }

    /**
     * The numbers 1, 2 and 3 here mean decade, year and month, one layer lower than
     * getFirst/Second/ThirdSiHuaStar.
     */
    public Star findSihuaStar1(String key) {
        return layerStar(DECADE, key);
    }

    public Star findSihuaStar2(String key) {
        return layerStar(YEAR, key);
    }

    public Star findSihuaStar3(String key) {
        return layerStar(MONTH, key);
    }
}
