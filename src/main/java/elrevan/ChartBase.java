package elrevan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

/**
 * One layer of a chart: the natal chart (layer 0) or an overlay for a decade, year, month or day
 * (layers 1..4). Each overlay wraps the layer below it, owns twelve palaces (index = branch) and a
 * star map, and passes questions about the birth down to the natal chart.
 */
public abstract class ChartBase {
    static final int NATAL = 0;
    static final int DECADE = 1;
    static final int YEAR = 2;
    static final int MONTH = 3;
    static final int DAY = 4;

    final ChartBase lower;
    final int layer;
    /** This layer's twelve palaces. */
    public final List<Palace> palaces;
    final Map<String, Star> stars = new HashMap<>();
    /** This layer's 命宫. */
    public int mingGongIndex;
    /** The stars carrying this layer's four transformations (化禄, 化权, 化科, 化忌). */
    public Star[] siHuaStars = new Star[4];

    ChartBase(ChartBase lower, int layer) {
        this.lower = lower;
        this.layer = layer;
        List<Palace> list = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            list.add(new Palace(i));
        }
        palaces = Collections.unmodifiableList(list);
    }

    /** This chart or the chart below it at the given layer; null when the layer lies above. */
    final ChartBase layer(int wanted) {
        for (ChartBase chart = this; chart != null; chart = chart.lower) {
            if (chart.layer == wanted) {
                return chart;
            }
        }
        return null;
    }

    /** Palace i of a layer; an empty palace when that layer is above this chart. */
    final Palace layerPalace(int wanted, int i) {
        ChartBase chart = layer(wanted);
        return chart == null ? new Palace(i) : chart.palaces.get(i);
    }

    /** Star by key in one layer's own map. */
    final Star layerStar(int wanted, String key) {
        ChartBase chart = layer(wanted);
        return chart == null ? null : chart.stars.get(key);
    }

    final Star[] layerSiHuaStars(int wanted) {
        ChartBase chart = layer(wanted);
        return chart == null ? new Star[4] : chart.siHuaStars;
    }

    public ElrevanChart getBaseChart() {
        return (ElrevanChart) layer(NATAL);
    }

    /** Natal palace i. */
    public Palace getPalace(int i) {
        return layerPalace(NATAL, i);
    }

    public Lunar getLunar() {
        return getBaseChart().lunar;
    }

    public int getGender() {
        return getBaseChart().gender;
    }

    /** Birth 时辰 0..11 (late 子 counts as 子). */
    public int getTime() {
        int time = getLunar().getLunarTime();
        return time == 12 ? 0 : time;
    }

    public int getTimeIndex() {
        return getTime();
    }

    /** Birth lunar month 1..12; a leap month counts as the month after it. */
    public int getBirthLunarMonth() {
        int month = getLunar().getLunarMonth();
        return month > 12 ? month - 11 : month;
    }

    public int getShenGongIndex() {
        return getBaseChart().shenGongIndex;
    }

    public int getBodyPalaceIndex() {
        return getShenGongIndex();
    }

    public int getMingGongIndex() {
        return mingGongIndex;
    }

    public int getMingIndex() {
        return getMingGongIndex();
    }

    /** The lunar year this layer is for. */
    public abstract int getYear();

    /** Star by id in this layer, else in the layers below down to the natal chart. */
    public Star findStar(String id) {
        Star star = stars.get(id);
        return star != null || lower == null ? star : lower.findStar(id);
    }

    /** Puts the star on palace 'palace' of this layer (when 0..11) and maps it by its id. */
    public void addStar(int palace, Star star) {
        if (palace >= 0 && palace < 12) {
            palaces.get(palace).getStars().add(star);
        }
        stars.put(String.valueOf(star.id), star);
    }

    public void putStar(String key, Star star) {
        stars.put(key, star);
    }

    public Star getStarByName(String key) {
        return stars.get(key);
    }
}
