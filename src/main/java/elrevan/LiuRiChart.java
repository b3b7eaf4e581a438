/*
 * Top layer of the stack. Each stem, branch, group or extra getter asks layer() for one fixed
 * layer: natal, year, month or this day chart itself. A layer that is not found gives an empty
 * Star[4] or null rather than an error. The remaining getters are aliases for methods of the month
 * and year layers.
 */
package elrevan;

/**
 * The day layer over a month chart. The stem, branch, group and extra sets are the natal, year,
 * month and day layers.
 */
public class LiuRiChart extends LiuYueChart {
    public int lunarDay;

    LiuRiChart(LiuYueChart lower, int layer) {
        super(lower, layer);
    }

    /** The day's 命宫. */
    public int getLifePalaceIndex() {
        // This is the day layer's own field; DaXianChart's override returns it unchanged because
        // this layer is not DECADE.
        return mingGongIndex;
    }

    public int getDiZhiIndex() {
        return mingGongIndex;
    }

    public Star[] getStemStars() {
        // Returns that layer's own siHuaStars array, not a copy, so writes through it change the
        // chart.
        return layerSiHuaStars(NATAL);
    }

    public Star[] getBranchStars() {
        return layerSiHuaStars(YEAR);
    }

    public Star[] getGroupStars() {
        return layerSiHuaStars(MONTH);
    }

    public Star[] getExtraStars() {
        return layerSiHuaStars(DAY);
    }

    public Star findStemStar(String id) {
        // A miss returns null without falling through to lower layers, unlike findStar.
        return layerStar(NATAL, id);
    }

    public Star findBranchStar(String id) {
        return layerStar(YEAR, id);
    }

    public Star findGroupStar(String id) {
        return layerStar(MONTH, id);
    }

    public Star findExtraStar(String id) {
        return layerStar(DAY, id);
    }

    public Palace getDaxianPalace(int i) {
        return getDaXianPalace(i);
    }

    public Palace getLiunianPalace(int i) {
        return getLiuNianPalace(i);
    }

    public Palace getLiuyuePalace(int i) {
        return getLiuYuePalace(i);
    }

    public Star getDaxianSihuaStar(String key) {
        return layerStar(DECADE, key);
    }

    public Star getLiunianSihuaStar(String key) {
        return layerStar(YEAR, key);
    }

    public Star getLiuyueSihuaStar(String key) {
        return layerStar(MONTH, key);
    }

    public int getBirthYearBranch() {
        // Like the two getters below, this reads from the year layer through yearChart.
        return getBirthYearOffset();
    }

    public int getBaseAge() {
        return getBirthBaseIndex();
    }

    public int getDoujunIndex() {
        return getDouJunIndex();
    }
}
