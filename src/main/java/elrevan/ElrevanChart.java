/*
 * Root layer of the chart stack: it has no lower layer and holds the Lunar and gender that every
 * layer above reads through getBaseChart. Its fields are public and written from outside, and many
 * getters are aliases returning the same field.
 */
package elrevan;

import oms.mmc.numerology.Lunar;

/** The natal chart; ElrevanChartBuilder.fillChart writes its values. */
public class ElrevanChart extends ChartBase {
    final Lunar lunar;
    final int gender;
    public int currentLunarYear;
    public int shenGongIndex;
    /** 子年斗君. */
    public int monthIndex;
    public int yinYangIndex;
    public String yinYangName;
    /** 五行局 0..4 (水二局 .. 火六局). */
    public int wuxingIndex;
    public String wuxingName;
    public String mingZhuName;
    public String shenZhuName;

    public ElrevanChart(Lunar lunar, int gender) {
        // A null lower ends both the layer() walk and the findStar recursion at this chart.
        super(null, NATAL);
        this.lunar = lunar;
        this.gender = gender;
    }

    @Override
    public int getYear() {
        // DaXianChart.getYear delegates to its lower chart, so a decade chart over this one
        // reports this same year.
        return currentLunarYear;
    }

    public int getMingPalaceIndex() {
        return mingGongIndex;
    }

    public int getMingGongPosition() {
        return mingGongIndex;
    }

    public int getShenIndex() {
        return shenGongIndex;
    }

    public int getShenPalaceIndex() {
        return shenGongIndex;
    }

    public String getMingJuName() {
        return wuxingName;
    }

    public String getMingJu() {
        return wuxingName;
    }

    public String getYinYang() {
        return yinYangName;
    }

    public String getChartTitle() {
        return yinYangName;
    }

    public String getMingZhu() {
        return mingZhuName;
    }

    public String getShenZhu() {
        return shenZhuName;
    }

    public int getZiNianDouJunIndex() {
        return monthIndex;
    }

    public int getZiNianDouJun() {
        return monthIndex;
    }

    public Star getStarById(String id) {
        return findStar(id);
    }
}
