package analysis;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;

import elrevan.ElrevanChartBuilder;
import elrevan.Star;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.numerology.Lunar;

/**
 * Texts of the monthly fortune cards: the lunar year, the brightness of a palace's first main star
 * read for one card (0 overall, 1 love, 2 career, 3 wealth) and the effect of a 四化 on that card.
 */
public final class ZiweiStarHelper {
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    private ZiweiStarHelper() {
    }

    /** The stem-branch of the lunar year, e.g. "甲辰", followed by its animal ("甲辰(龙)") when asked. */
    public static String getLunarYearText(Lunar lunar, boolean withAnimal) {
        int cyclical = lunar.getCyclicalYear();
        String text = "" + STEMS.charAt(cyclical % 10) + BRANCHES.charAt(cyclical % 12);
        return withAnimal ? text + "(" + ANIMALS.charAt(cyclical % 12) + ")" : text;
    }

    /** The palace index wrapped into 0..11 (callers pass the index plus 6). */
    public static int getOppositeIndex(int index) {
        return ElrevanChartBuilder.floorMod(index, 12);
    }

    /** The two palaces flanking the given one. */
    public static int[] getBranchStars(int index) {
        return new int[]{ElrevanChartBuilder.floorMod(index - 1, 12), ElrevanChartBuilder.floorMod(index + 1, 12)};
    }

    /**
     * The brightness of main star starName in branch (a name of oms_mmc_di_zhi) read for card slot:
     * a text, or with numeric the card's score as a decimal number. Null for a star or branch that
     * is not a main star or a branch.
     */
    public static String getStarLevelText(Context context, String starName, String branch, int slot, boolean numeric) {
        Resources res = context.getResources();
        int branchIndex = Arrays.asList(res.getStringArray(R.array.oms_mmc_di_zhi)).indexOf(branch);
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        int level = -1;
        for (Star star : builder.starMap.values()) {
            if (star.getId() < builder.brightnessTable.length && star.getName().equals(starName) && branchIndex >= 0) {
                level = builder.brightnessTable[star.getId()][branchIndex];
            }
        }
        if (level < 0) {
            return null;
        }
        if (numeric) {
            return String.valueOf(res.getIntArray(R.array.elrevan_liuyue_level_score)[level]);
        }
        int grade = res.getIntArray(R.array.elrevan_liuyue_level_grade)[level];
        String brightness = res.getStringArray(R.array.elrevan_plug_wangdu)[level];
        return context.getString(R.string.elrevan_liuyue_level_text, starName, brightness,
                slotTexts(res, slot)[grade]);
    }

    /**
     * What a 四化 star (its name ends in 禄, 权, 科 or 忌) means for card slot; null for any other
     * star.
     */
    public static String getSihuaEffect(Context context, Star sihuaStar, int slot) {
        String name = sihuaStar.getName();
        int type = Arrays.asList(context.getResources().getStringArray(R.array.elrevan_sihua_type))
                .indexOf(name.substring(name.length() - 1));
        if (type < 0) {
            return null;
        }
        String host = sihuaStar.getCounterpart() != null ? sihuaStar.getCounterpart().getName() : "";
        return context.getString(R.string.elrevan_liuyue_sihua_text, host, name,
                context.getResources().getStringArray(R.array.elrevan_liuyue_sihua_effect)[slot * 4 + type]);
    }

    static String[] slotTexts(Resources res, int slot) {
        int[] arrays = {R.array.elrevan_liuyue_level_zongti, R.array.elrevan_liuyue_level_ganqing,
                R.array.elrevan_liuyue_level_shiye, R.array.elrevan_liuyue_level_caiyun};
        return res.getStringArray(arrays[slot]);
    }
}
