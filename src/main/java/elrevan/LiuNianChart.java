package elrevan;

/**
 * The year layer over a decade chart. Age shown at a palace is floorMod(branch − year branch, 12)
 * + nominal age; the lunar month is floorMod(branch − 流年斗君, 12) + 1.
 */
public class LiuNianChart extends DaXianChart {
    public int lunarYear;
    public int nominalAge;
    public int stemIndex;
    public int branchIndex;
    public int displayYear;
    /** 流年斗君: the palace of the first lunar month of this year. */
    public int douJunIndex;

    LiuNianChart(DaXianChart lower, int layer) {
        super(lower, layer);
    }

    final LiuNianChart yearChart() {
        return (LiuNianChart) layer(YEAR);
    }

    @Override
    public int getYear() {
        return lunarYear;
    }

    public Palace getLiuNianPalace(int i) {
        return layerPalace(YEAR, i);
    }

    public Palace getYearPalace(int i) {
        return getLiuNianPalace(i);
    }

    public Palace getOppositePalace(int i) {
        return getLiuNianPalace(i);
    }

    /** Decade palace i. */
    public Palace getSiHuaPalace(int i) {
        return getDaXianPalace(i);
    }

    public int getDouJunIndex() {
        return yearChart().douJunIndex;
    }

    /** The year's 命宫 (= year branch). */
    public int getYearIndex() {
        return yearChart().mingGongIndex;
    }

    public int getYearPalaceIndex() {
        return getYearIndex();
    }

    public int getLiuNianPalaceIndex() {
        return getYearIndex();
    }

    public int getBirthYearOffset() {
        return yearChart().branchIndex;
    }

    public int getBirthBaseIndex() {
        return yearChart().nominalAge;
    }

    public int getBirthMonthOffset() {
        return getDouJunIndex();
    }

    /** Decade-level transformation clone ("sihua" + id). */
    public Star findSiHuaStar(String key) {
        return layerStar(DECADE, key);
    }

    /** Year-level transformation clone ("sihua" + id). */
    public Star findSiHuaStarOther(String key) {
        return layerStar(YEAR, key);
    }

    /** The year-level transformation clone of star 'id'. */
    public Star getSiHuaStar(String id) {
        return layerStar(YEAR, "sihua" + id);
    }

    /** Which year-text data the detail screens read: 2014 (TalentLoader, the later set). */
    public int getDataVersion() {
        return 2014;
    }
}
