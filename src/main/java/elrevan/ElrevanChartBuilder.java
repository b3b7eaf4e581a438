/*
 * Computes chart layouts from a lunar birth date and gender. String tables come from Android
 * resources and star templates from CharacterMapLoader, and every placed star is a clone of a
 * template, positioned by lookup tables and wrap-around arithmetic over the branch count.
 * getInstance keeps one builder behind a WeakReference, so those resources are reloaded only after
 * it is collected. buildChart runs fillChart, which works out the life and body palaces, the
 * palace stems, the element index and the decade ranges, then places the star series, transforms,
 * per-palace cycle stars and brightness names in that order, because later steps look up stars
 * placed earlier. buildLiuNianChart builds a decade chart as its base and sets douJunIndex, which
 * buildLiuYueChart reads; buildLiuRiChart is built from a month chart in turn.
 */
package elrevan;

import android.content.Context;
import android.content.res.Resources;

import app.lunar.DebugConfig;
import lunar.BaziPillars;
import lunar.LunarCalendarHelper;
import app.xmldata.CharacterMapLoader;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;

public class ElrevanChartBuilder {
    /**
     * Cache read by getInstance; once the referent is collected, the next call builds a fresh
     * builder and reloads every resource array and the star map.
     */
    public static WeakReference<ElrevanChartBuilder> instance;
    /**
     * Its length is the modulus of wrapPalaceIndex, and getXianTianGongNames rotates it so that
     * entry 0 lands on the life palace.
     */
    public final String[] xianTianGongNames;
    /**
     * Its length sets the modulus of wrapStemIndex, and half of it is the row count used by
     * getStemPalaceStars and getPalaceStarLevel.
     */
    public final String[] heavenlyStems;
    /**
     * Its length is the modulus of wrapBranchIndex and of the wrap loops in getOppositeBranches,
     * so every palace position computed here lies in 0..length-1.
     */
    public final String[] earthlyBranches;
    public final String[] wuxingNames;
    public final String[] yinYangNames;
    /**
     * Each of these id arrays pairs entry i with position i of the matching position array in
     * fillChart, and the arrays' lengths size several of those position arrays.
     */
    public final String[] elrevanMainStarIds;
    public final String[] tianfuMainStarIds;
    public final String[] ganxiMainStarIds;
    public final String[] zhixiMainStarIds;
    public final String[] yuexi1MainStarIds;
    public final String[] yuexi2MainStarIds;
    public final String[] rixiMainStarIds;
    public final String[] shixiMainStarIds;
    /**
     * The length of this array is the number of transforms per stem: the ShiHua loops use it to
     * walk the columns of shiHuaStarIds, and the callers allocate four slots for the results.
     */
    public final String[] siHuaIds;
    /**
     * This array and the next three hold per-palace cycle stars; fillChart picks the entry for
     * palace i through the order arrays from getTwelveLifeOrder, getDirectionalBranches,
     * getBranchSequence and getBranchLayout.
     */
    public final String[] shierChangShengIds;
    public final String[] boShiShierIds;
    public final String[] liuNianSuiQianIds;
    public final String[] taiSuiShaLuIds;
    /**
     * Indexed by the brightness level read from brightnessTable or baXingTable; a level of -1
     * never reaches this array.
     */
    public final String[] wangDuNames;
    /**
     * In these four name arrays, entries 0 and 1 rename the two extra stars of a derived chart,
     * entries 2..6 rename the five stem-series stars, and entries 7..10 rename the four
     * transforms.
     */
    public final String[] daXianMingPanNames;
    public final String[] liuNianMingPanNames;
    public final String[] liuYueMingPanNames;
    public final String[] liuRiMingPanNames;
    /**
     * These four arrays are rotated per chart by the matching get*GongNames method, starting from
     * the chart's life palace.
     */
    public final String[] daXianGongNames;
    public final String[] liuNianGongNames;
    public final String[] liuYueGongNames;
    public final String[] liuRiGongNames;
    /**
     * Rows are selected by stem modulo half the stem count and columns by palace pair, with
     * palaces 0-1 in column 0 and palaces 10-11 in column 5. getPalaceStarLevel subtracts 2 from
     * the value, so the values 2..6 give element indexes 0..4.
     */
    public final int[][] monthStarTable = new int[][]{{2, 6, 3, 5, 4, 6}, {6, 5, 4, 3, 2, 5}, {5, 3, 2, 4, 6, 3}, {3, 4, 6, 2, 5, 4}, {4, 2, 5, 6, 3, 2}};
    /**
     * getBranchValue maps one star's palace to another star's palace; entry i equals (4 - i)
     * wrapped into 0..11, e.g. 5 maps to 11.
     */
    public final int[] branchValueTable = new int[]{4, 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5};
    /**
     * Rows are selected by stem index 0..9; getStemSeriesStars copies the first
     * ganxiMainStarIds.length columns as palace positions.
     */
    public final int[][] stemStarTable = new int[][]{{2, 3, 1, 1, 7, 7, 9, 5, 8}, {3, 4, 2, 0, 8, 4, 8, 6, 6}, {5, 6, 4, 11, 9, 5, 0, 0, 4}, {6, 7, 5, 11, 9, 2, 11, 5, 2}, {5, 6, 4, 1, 7, 3, 3, 6, 0}, {6, 7, 5, 0, 8, 9, 2, 8, 9}, {8, 9, 7, 1, 7, 11, 6, 2, 7}, {9, 10, 8, 6, 2, 9, 5, 6, 5}, {11, 0, 10, 3, 5, 10, 6, 9, 3}, {0, 1, 11, 3, 5, 6, 5, 11, 1}};
    /**
     * Ten rows of twelve columns; getStarPlacement reads row r at the column of the year branch to
     * place the r-th branch-series star.
     */
    public final int[][] stemPalaceTable = new int[][]{{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0}, {6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7}, {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5}, {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11}, {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10}, {2, 2, 5, 5, 5, 8, 8, 8, 11, 11, 11, 2}, {10, 10, 1, 1, 1, 4, 4, 4, 7, 7, 7, 10}, {2, 11, 8, 5, 2, 11, 8, 5, 2, 11, 8, 5}};
    /**
     * Rows are selected by lunar month (1 selects row 0); each row holds one palace per
     * month-series star, and fillChart also feeds columns 0 and 1 to getRiXiPalaces.
     */
    public final int[][] monthlyStarTable = new int[][]{{4, 10, 9, 1, 8, 5, 10, 2}, {5, 9, 10, 2, 8, 8, 5, 0}, {6, 8, 11, 3, 10, 2, 4, 10}, {7, 7, 0, 4, 10, 11, 2, 8}, {8, 6, 1, 5, 0, 5, 7, 6}, {9, 5, 2, 6, 0, 8, 3, 4}, {10, 4, 3, 7, 2, 2, 11, 2}, {11, 3, 4, 8, 2, 11, 7, 0}, {0, 2, 5, 9, 4, 5, 2, 10}, {1, 1, 6, 10, 4, 8, 6, 8}, {2, 0, 7, 11, 6, 2, 10, 6}, {3, 11, 8, 0, 6, 11, 2, 4}};
    /**
     * getYearStarIdsByBranch reads only rows 2 and up, at the column of the year branch; positions
     * 0 and 1 are computed instead.
     */
    public final int[][] lifeStageTable = new int[][]{{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4}, {5, 1, 9, 5, 1, 9, 5, 1, 9, 5, 1, 9}, {8, 9, 10, 5, 6, 7, 2, 3, 4, 11, 0, 1}};
    /**
     * Rows are selected by stem; the four columns are the numeric ids of the stars that receive
     * each transform, looked up in a chart as String.valueOf(id).
     */
    public final int[][] shiHuaStarIds = new int[][]{{5, 13, 3, 2}, {1, 11, 0, 7}, {4, 1, 17, 5}, {7, 4, 1, 9}, {8, 7, 19, 1}, {3, 8, 11, 16}, {2, 3, 7, 4}, {9, 2, 16, 17}, {11, 0, 18, 3}, {13, 9, 7, 8}};
    /**
     * Rows are selected by year branch modulo 4 and columns by hour 0..11; getHourStars reads the
     * value straight into slot 2.
     */
    public final int[][] hourStarTable = new int[][]{{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}, {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2}, {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0}, {9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8}};
    /**
     * Indexed like hourStarTable; getHourStars reads it into slot 3.
     */
    public final int[][] hourPairTable = new int[][]{{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}};
    /**
     * getTwelveLifeOrder reads only row 0, at column wuxingIndex*2 for forward order or
     * wuxingIndex*2+1 for backward order, to find the palace where the cycle starts.
     */
    public final int[][] lifeOrderTable = new int[][]{{8, 8, 11, 11, 5, 5, 8, 8, 2, 2}, {9, 7, 0, 10, 6, 4, 9, 7, 3, 1}, {10, 6, 1, 9, 7, 3, 10, 6, 4, 0}, {11, 5, 2, 8, 8, 2, 11, 5, 5, 11}, {0, 4, 3, 7, 9, 1, 0, 4, 6, 10}, {1, 3, 4, 6, 10, 0, 1, 3, 7, 9}, {2, 2, 5, 5, 11, 11, 2, 2, 8, 8}, {3, 1, 6, 4, 0, 10, 3, 1, 9, 7}, {4, 0, 7, 3, 1, 9, 4, 0, 10, 6}, {5, 11, 8, 2, 2, 8, 5, 11, 11, 5}, {6, 10, 9, 1, 3, 7, 6, 10, 0, 4}, {7, 9, 10, 0, 4, 6, 7, 9, 1, 3}};
    /**
     * Rows are selected by star ids 0..13 and columns by the palace the star sits in; each value
     * is an index into wangDuNames.
     */
    public final int[][] brightnessTable = new int[][]{{4, 0, 0, 1, 8, 1, 0, 0, 1, 1, 8, 1}, {0, 6, 8, 1, 4, 4, 0, 6, 8, 1, 4, 4}, {6, 6, 1, 0, 1, 1, 0, 8, 8, 4, 6, 6}, {1, 0, 8, 4, 0, 4, 1, 0, 8, 4, 0, 4}, {1, 6, 4, 0, 4, 0, 6, 6, 1, 4, 4, 0}, {4, 4, 0, 4, 4, 6, 4, 4, 0, 4, 3, 6}, {0, 0, 0, 8, 0, 8, 1, 0, 8, 1, 0, 8}, {0, 0, 1, 6, 6, 6, 6, 4, 4, 1, 1, 0}, {1, 0, 4, 8, 0, 6, 1, 0, 4, 4, 0, 6}, {1, 6, 0, 0, 4, 4, 1, 6, 0, 0, 6, 1}, {0, 0, 0, 6, 8, 8, 0, 8, 0, 6, 8, 8}, {0, 1, 0, 0, 0, 6, 0, 1, 6, 8, 0, 6}, {1, 0, 0, 1, 0, 4, 1, 0, 0, 1, 0, 4}, {0, 1, 8, 6, 1, 4, 0, 1, 8, 6, 1, 4}};
    /**
     * Row 0 is selected by the life palace and row 1 by the year branch; each value is a starMap
     * key whose template name becomes mingZhuName or shenZhuName.
     */
    public final int[][] lookupIds = new int[][]{{8, 9, 14, 16, 5, 3, 13, 3, 5, 16, 14, 9}, {24, 10, 11, 4, 17, 1, 24, 10, 11, 4, 17, 1}};
    /**
     * getBrightPalacePair searches the column given by the stem index for the year branch and
     * returns columns 10 and 11 of the first matching row.
     */
    public final int[][] stemBranchPairTable = new int[][]{{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7}, {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5}, {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}};
    public final int[][] starPlacementTable = new int[][]{{4, 0, 4, 6, 0, 8, 4, 0, 0, 4, 0, 0}, {7, 0, 1, 1, 4, 4, 0, 1, 1, 4, 0, 1}, {1, 1, 1, 0, 0, 7, 0, 1, 0, 4, 1, 1}, {1, 0, 6, 1, 7, 6, 6, 1, 6, 6, 6, 6}};
    /**
     * Rows 0..13 serve star ids 14..27 and row 14 serves id 49; a value of -1 sets brightnessLevel
     * to -1 and leaves brightnessName untouched.
     */
    public final int[][] baXingTable = new int[][]{{1, -1, 0, 1, -1, 0, 1, -1, 0, 1, -1, 0}, {-1, -1, 1, -1, -1, 4, -1, -1, 1, -1, -1, 4}, {8, 0, 4, 1, 8, 0, 6, 1, 8, 0, 6, 1}, {8, 0, 6, 4, 8, 0, 6, 4, 8, 0, 6, 4}, {1, 0, 0, 6, 0, 4, 1, 0, 4, 6, 0, 8}, {0, 0, 1, 6, 0, 4, 6, 0, 8, 6, 0, 4}, {1, 1, -1, 0, -1, -1, 0, -1, -1, -1, -1, 1}, {-1, -1, 1, -1, -1, 1, -1, 1, 0, 0, -1, -1}, {6, 0, -1, 6, 0, -1, 6, 0, -1, 6, 0, -1}, {-1, 0, 6, -1, 0, 6, -1, 0, 6, -1, 0, 6}, {6, 8, 0, 4, 6, 8, 0, 4, 6, 8, 0, 4}, {6, 8, 0, 4, 6, 8, 0, 4, 6, 8, 0, 4}, {4, 6, 6, 4, 6, 0, 0, 4, 0, 0, 6, 6}, {6, 6, 4, 4, 6, 8, 0, 4, 0, 4, 4, 1}, {4, 6, 0, 0, 4, 4, 4, 6, 4, 0, 0, 4}};
    /**
     * Rows are selected by stem; rows 0 and 1 give the palaces of the two extra stars that every
     * derived chart places from the first two hour-series ids.
     */
    public final int[][] palaceStarPositions = new int[][]{{5, 6, 8, 9, 8, 9, 11, 0, 2, 3}, {9, 8, 6, 5, 6, 5, 3, 2, 0, 11}};
    public final String starKeyZero = "0";
    public final String starKeySix = "6";
    public final String starKey86 = "86";
    public final String starKey87 = "87";
    public final String starKey91 = "91";
    /**
     * Template stars keyed by id string; charts receive the result of clone(), and fields are then
     * set on that result.
     */
    public Map<String, Star> starMap;

    /**
     * Reads every string array from resources and loads the star map up front, which is why
     * getInstance reuses one builder instead of constructing a new one per chart.
     */
    public ElrevanChartBuilder(Context context) {
        Resources resources = context.getResources();
        this.heavenlyStems = resources.getStringArray(R.array.oms_mmc_tian_gan);
        this.earthlyBranches = resources.getStringArray(R.array.oms_mmc_di_zhi);
        this.wuxingNames = resources.getStringArray(R.array.elrevan_plug_wuxing);
        this.yinYangNames = resources.getStringArray(R.array.elrevan_plug_yinyang);
        this.elrevanMainStarIds = resources.getStringArray(R.array.elrevan_plug_elrevan_zhuyao_id);
        this.tianfuMainStarIds = resources.getStringArray(R.array.elrevan_plug_tianfu_zhuyao_id);
        this.ganxiMainStarIds = resources.getStringArray(R.array.elrevan_plug_ganxi_zhuyao_id);
        this.zhixiMainStarIds = resources.getStringArray(R.array.elrevan_plug_zhixi_zhuyao_id);
        this.yuexi1MainStarIds = resources.getStringArray(R.array.elrevan_plug_yuexi1_zhuyao_id);
        this.yuexi2MainStarIds = resources.getStringArray(R.array.elrevan_plug_yuexi2_zhuyao_id);
        this.rixiMainStarIds = resources.getStringArray(R.array.elrevan_plug_rixi_zhuyao_id);
        this.shixiMainStarIds = resources.getStringArray(R.array.elrevan_plug_shixi_zhuyao_id);
        this.siHuaIds = resources.getStringArray(R.array.elrevan_plug_sihua_id);
        this.shierChangShengIds = resources.getStringArray(R.array.elrevan_plug_shier_changsheng_id);
        this.boShiShierIds = resources.getStringArray(R.array.elrevan_plug_boshi_shier_id);
        this.liuNianSuiQianIds = resources.getStringArray(R.array.elrevan_plug_liunian_suiqian_id);
        this.taiSuiShaLuIds = resources.getStringArray(R.array.elrevan_plug_taisui_shalu_id);
        this.wangDuNames = resources.getStringArray(R.array.elrevan_plug_wangdu);
        this.xianTianGongNames = resources.getStringArray(R.array.elrevan_plug_xiantian_gong_name);
        this.daXianMingPanNames = resources.getStringArray(R.array.elrevan_plug_daxianmingpan);
        this.liuNianMingPanNames = resources.getStringArray(R.array.elrevan_plug_liunianmingpan);
        this.liuYueMingPanNames = resources.getStringArray(R.array.elrevan_plug_liuyuemingpan);
        this.liuRiMingPanNames = resources.getStringArray(R.array.elrevan_plug_liurimingpan);
        this.daXianGongNames = resources.getStringArray(R.array.elrevan_plug_daxian_gongname);
        this.liuNianGongNames = resources.getStringArray(R.array.elrevan_plug_liunian_gongname);
        this.liuYueGongNames = resources.getStringArray(R.array.elrevan_plug_liuyue_gongname);
        this.liuRiGongNames = resources.getStringArray(R.array.elrevan_plug_liuri_gongname);
        starMap = new CharacterMapLoader(context).loadCharacterMap();
    }

    /**
     * Returns the cached builder while the weak reference still holds it; otherwise it builds one
     * from this context and caches it. Two calls can produce two builders if the first has been
     * collected in between.
     */
    public static ElrevanChartBuilder getInstance(Context context) {
        ElrevanChartBuilder builder = null;
        if (instance != null) {
            builder = instance.get();
        }

        if (builder == null) {
            builder = new ElrevanChartBuilder(context);
            instance = new WeakReference<>(builder);
        }

        return builder;
    }

    /**
     * For each transform i, the target star id comes from shiHuaStarIds[stemIndex][i]; the natal
     * star found in the chart gets a transform clone in its own palace as siHuaStar and is
     * recorded in siHuaStars[i]. Stars must already be placed, so fillChart calls this after all
     * series. A missing star only logs, and its slot keeps its previous value. Example: stem 0
     * targets ids 5, 13, 3 and 2.
     */
    public final void applyBirthShiHua(ElrevanChart chart, int stemIndex, Star[] siHuaStars) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该年干:" + stemIndex);
            return;
        }

        for (int i = 0; i < siHuaIds.length; i++) {
            int starId = shiHuaStarIds[stemIndex][i];
            Star star = chart.findStar(String.valueOf(starId));
            if (star == null) {
                DebugConfig.logWarning("getShiHuaXing star = null,id=" + starId);
            } else {
                Star shiHuaStar = cloneStar(siHuaIds[i]);
                shiHuaStar.palaceIndex = star.palaceIndex;
                star.siHuaStar = shiHuaStar;
                siHuaStars[i] = star;
            }
        }
    }

    /**
     * Sets brightness for star ids 0..13 from brightnessTable at each star's current palace, so it
     * has to run after placement; fillChart calls it next to last.
     */
    public final void applyShiSiZhengYao(ElrevanChart chart) {
        for (int i = 0; i < 14; i++) {
            Star star = chart.findStar(String.valueOf(i));
            if (star == null) {
                DebugConfig.logWarning("getShiSiZhengYao star == null, id=" + i);
            } else {
                int level = brightnessTable[i][star.palaceIndex];
                star.brightnessLevel = level;
                if (level > -1) {
                    star.brightnessName = wangDuNames[level];
                }
            }
        }

    }

    /**
     * Slots 0, 1 and 4..7 depend only on the hour, and slots 2 and 3 come from the tables by
     * branch group. Example: hour 0 gives 10, 4, table, table, 11, 11, 6, 2. An hour outside 0..11
     * or a branch of -1 returns null.
     */
    public final int[] getHourStars(int branchIndex, int hour) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该年支");
            return null;
        } else if (hour < 12 && hour >= 0) {
            int[] positions = new int[8];
            // 10 - hour runs backward from palace 10, while slot 1 runs forward from palace 4;
            // fillChart passes both slots to getRiXiPalaces.
            positions[0] = wrapBranchIndex(10 - hour);
            positions[1] = wrapBranchIndex(hour + 4);
            positions[2] = hourStarTable[branchIndex % 4][hour];
            positions[3] = hourPairTable[branchIndex % 4][hour];
            positions[4] = wrapBranchIndex(hour + 11);
            positions[5] = wrapBranchIndex(11 - hour);
            positions[6] = wrapBranchIndex(hour + 6);
            positions[7] = wrapBranchIndex(hour + 2);
            return positions;
        } else {
            DebugConfig.logError("时辰参数错误");
            return null;
        }
    }

    /**
     * Counts the birth year as age 1, e.g. a lunar birth year of 1990 and year 2000 give 11.
     */
    public static int getAgeByYear(Lunar lunar, int year) {
        return year - lunar.getLunarYear() + 1;
    }

    /**
     * Returns null when the key is not in starMap; otherwise the clone is placed in palaceIndex
     * before it is returned.
     */
    public final Star cloneStarWithValue(String s, int palaceIndex) {
        Star clone = cloneStar(s);
        if (clone != null) {
            clone.setPalaceIndex(palaceIndex);
        }

        return clone;
    }

    /**
     * A miss returns null rather than throwing, so callers that read fields on the result depend
     * on every key being present.
     */
    public Star cloneStar(String key) {
        Star star = starMap.get(key);
        return (star == null ? null : star.clone());
    }

    /**
     * Subtracts the birth year from the current calendar year, adds 1, then adds one more when the
     * given date falls before the lunar new year of its own solar year. Example: a date before
     * that new year in 2000, evaluated in 2010, gives 11 + 1 = 12.
     */
    public final int getNominalAge(Calendar calendar) {
        // Start of the lunar year in which the given date falls
        Calendar lunarNewYear = LunarCalendarHelper.lunarToSolarCalendar(calendar.get(Calendar.YEAR), 1, 1, 0);
        lunarNewYear.set(Calendar.DATE, lunarNewYear.get(Calendar.DATE));
        lunarNewYear.set(Calendar.HOUR_OF_DAY, 0);
        lunarNewYear.set(Calendar.MINUTE, 0);
        lunarNewYear.set(Calendar.SECOND, 0);
        lunarNewYear.set(Calendar.MILLISECOND, 0);
        // Uses the device clock for the current year, so the result changes across calendar years.
        int year = Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR) + 1;
        if (calendar.getTimeInMillis() < lunarNewYear.getTimeInMillis()) {
            ++year;
        }

        return year;
    }

    /**
     * Adds |index| times the stem count before taking the remainder, which keeps the sum
     * non-negative and congruent to index; e.g. -1 with 10 stems gives (-1 + 10) % 10 = 9.
     */
    public final int wrapStemIndex(int index) {
        return (index + Math.abs(index) * heavenlyStems.length) % heavenlyStems.length;
    }

    /**
     * Branch group 0, 1, 2 or 3 shifts the sequence by 0, 9, 6 or 3. layout[i] = i - offset
     * wrapped, e.g. branch 1 gives 3, 4, 5, ... and branch 0 gives 0..11. fillChart uses layout[i]
     * as the taiSuiShaLuIds entry for palace i.
     */
    public final int[] getBranchLayout(int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该地支:" + branchIndex);
            return null;
        } else {
            int[] layout = new int[12];
            int offset = 0;
            switch (branchIndex % 4) {
                case 1:
                    offset = 9;
                    break;
                case 2:
                    offset = 6;
                    break;
                case 3:
                    offset = 3;
                    break;
                default:
                    break;
            }

            for (int i = 0; i < layout.length; i++) {
                layout[i] = this.wrapBranchIndex(12 - offset + i);
            }

            return layout;
        }
    }

    /**
     * Only -1 is rejected; an index outside the table's range throws.
     */
    public final int getBranchValue(int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数有误,没有找到该地支的值");
            return -1;
        } else {
            return branchValueTable[branchIndex];
        }
    }

    /**
     * Returns seven palaces: the six following branchIndex, then the one ten steps ahead, e.g. 4
     * gives 5, 6, 7, 8, 9, 10, 2. The order matches tianfuMainStarIds in fillChart.
     */
    public final int[] getFiveYearStars(int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数有误,没有找到该地支的值");
            return null;
        } else {
            int[] positions = new int[7];

            for (int i = 0; i < 6; i++) {
                positions[i] = wrapBranchIndex(branchIndex + i + 1);
            }

            positions[6] = wrapBranchIndex(branchIndex + 10);
            return positions;
        }
    }

    /**
     * Gives each palace position its stem. Palace p = i + 2 receives (i + 2 + 2*offset) mod the
     * stem count, with offset = stem % 5 for ten stems. Example: stem 0 puts stems 2..9 on palaces
     * 2..9, stems 0 and 1 on palaces 10 and 11, and stems 2 and 3 on palaces 0 and 1. The result
     * is indexed by palace, and fillChart stores entry i on palace i.
     */
    public final int[] getStemPalaceStars(int stemIndex) {
        if (stemIndex == -1) {
            DebugConfig.logError("传入参数有误,没有找到该干位");
            return null;
        } else {
            int stemOffset = stemIndex % (heavenlyStems.length / 2);
            int[] stems = new int[12];
            int start = -2 - stemOffset * 2;

            for (int i = 0; i < stems.length; i++) {
                int stem = wrapStemIndex(i - start);
                stems[wrapBranchIndex(i + 2)] = stem;
            }

            return stems;
        }
    }

    /**
     * The two palaces five steps either side, e.g. palace 2 gives 7 and 9.
     */
    public final int[] getOppositePalaces(int palaceIndex) {
        return new int[]{wrapBranchIndex(palaceIndex + 5), wrapBranchIndex(palaceIndex - 5)};
    }

    /**
     * Both branches of the if reduce the palace to its pair number, with 0 and 1 giving 0 and 10
     * and 11 giving 5. Example: palace 3 and stem 1 read row 1, column 1, which is 5, and return
     * 3. fillChart uses the result as the element index.
     */
    public final int getPalaceStarLevel(int palaceIndex, int stemIndex) {
        int column;
        if ((palaceIndex + 1) % 2 == 0) {
            column = (palaceIndex + 1) / 2;
        } else {
            column = (palaceIndex + 2) / 2;
        }

        --column;
        int row = stemIndex % (heavenlyStems.length / 2);
        return monthStarTable[row][column] - 2;
    }

    /**
     * Even stems map to 1 and odd stems to 0; -1 passes through as -1.
     */
    public final int getYinYangIndex(int stemIndex) {
        return stemIndex == -1 ? -1 : (stemIndex + 1) % 2;
    }

    /**
     * Branch group 0, 1, 2 or 3 sets the start to 10, 7, 4 or 1. Column 0 holds the first age of
     * each row, counting down from start + 1 for gender 0 and up from 13 - start for gender 1,
     * wrapped once into 1..12; each later column adds 12. Example: branch 0 with gender 0 gives
     * row 0 = 11, 23, ... and row 1 = 10, 22, ...
     */
    public final int[][] getDaXianRanges(int branchIndex, int gender) {
        if (gender != 0 && gender != 1) {
            DebugConfig.logError("性别参数有误:" + gender);
            return null;
        } else if (branchIndex == -1) {
            DebugConfig.logError("参数有误,没有找到该地支:" + branchIndex);
            return null;
        } else {
            int start = 4;
            int group = branchIndex % 4;
            if (group != 0) {
                if (group != 1) {
                    if (group != 2) {
                        if (group != 3) {
                            start = 0;
                        } else {
                            start = 1;
                        }
                    }
                } else {
                    start = 7;
                }
            } else {
                start = 10;
            }

            int[][] ages = new int[12][10];

            for (int row = 0; row < ages.length; row++) {
                for (int column = 0; column < ages[row].length; column++) {
                    if (column == 0) {
                        int age;
                        if (gender == 0) {
                            age = start + 1 - row;
                        } else {
                            age = 12 - start + 1 + row;
                        }

                        // A single adjustment suffices, since column 0 lies between -9 and 23 for
                        // start values 1..10 and rows 0..11.
                        if (age > 12) {
                            age -= 12;
                        } else if (age <= 0) {
                            age += 12;
                        }

                        ages[row][column] = age;
                    } else {
                        ages[row][column] = ages[row][column - 1] + 12;
                    }
                }
            }

            return ages;
        }
    }

    /**
     * Stays {0, 0} when no row matches. Example: stem 0 with branch 10 matches row 1 and returns
     * {8, 9}. fillChart uses only pair[0].
     */
    public final int[] getBrightPalacePair(int stemIndex, int branchIndex) {
        int[] pair = new int[2];

        for (int row = 0; row < stemBranchPairTable.length; row++) {
            if (stemBranchPairTable[row][stemIndex] == branchIndex) {
                pair[0] = stemBranchPairTable[row][10];
                pair[1] = stemBranchPairTable[row][11];
                break;
            }
        }

        return pair;
    }

    /**
     * Copies one table row of yuexi1MainStarIds.length entries; a month outside 1..12 returns
     * null.
     */
    public final int[] getMonthlyStars(int lunarMonth) {
        if (lunarMonth <= 12 && lunarMonth >= 1) {
            int[] positions = new int[yuexi1MainStarIds.length];

            for (int i = 0; i < positions.length; i++) {
                positions[i] = monthlyStarTable[lunarMonth - 1][i];
            }

            return positions;
        } else {
            DebugConfig.logError("月分参数错误");
            return null;
        }
    }

    /**
     * Positions 0 and 1 offset the life and body palaces by the branch, e.g. branch 2 with life
     * palace 3 gives 5; the remaining positions come from lifeStageTable.
     */
    public final int[] getYearStarIdsByBranch(int branchIndex, int mingGongIndex, int shenGongIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误，没有找到该年干:" + branchIndex);
            return null;
        } else {
            int[] positions = new int[yuexi2MainStarIds.length];
            positions[0] = wrapBranchIndex(mingGongIndex + branchIndex);
            positions[1] = wrapBranchIndex(shenGongIndex + branchIndex);

            for (int i = 2; i < positions.length; i++) {
                positions[i] = lifeStageTable[i][branchIndex];
            }

            return positions;
        }
    }

    /**
     * Each position r is stemPalaceTable[r][branchIndex]; the loop fills all but the last row and
     * the statement after it fills the last.
     */
    public final int[] getStarPlacement(int branchIndex, int monthBranchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误，没有找到该年支:" + branchIndex);
            return null;
        } else if (monthBranchIndex == -1) {
            DebugConfig.logError("参数错误，没有找到该月支:" + monthBranchIndex);
            return null;
        } else {
            int[] positions = new int[zhixiMainStarIds.length];

            int row;
            for (row = 0; row < positions.length - 1; row++) {
                positions[row] = stemPalaceTable[row][branchIndex];
            }

            positions[row] = stemPalaceTable[row][branchIndex];
            return positions;
        }
    }

    /**
     * Example: month 1 with hour 0 gives 13 - 1 + 0 = 12, which wraps to 0.
     */
    public final void setMonthIndex(int lunarMonth, int hour, ElrevanChart chart) {
        chart.monthIndex = wrapBranchIndex(13 - lunarMonth + hour);
    }

    /**
     * Divides the lunar day by the element index plus 2 (2..6), first adding the smallest amount
     * that makes it divide evenly; an even remainder amount is added to the quotient and an odd
     * one subtracted. The result is one past that, wrapped. Example: day 5 with element 1 adds 1
     * to reach 6, the quotient is 2, 2 - 1 = 1, and the method returns 2.
     */
    public final int getHourPalaceIndex(int lunarDay, int wuxingIndex) {
        int divisor = wuxingIndex + 2;
        // Smallest number added to the day that makes it divisible
        int extra = 0;
        while ((lunarDay + extra) % divisor != 0) {
            ++extra;
        }

        int quotient = (lunarDay + extra) / divisor;
        int position;
        if (extra % 2 == 0) {
            position = quotient + extra;
        } else {
            position = quotient - extra;
        }

        return wrapBranchIndex(position + 1);
    }

    /**
     * Returns the palaces 1, 3, 4, 5 and 8 steps behind branchIndex, e.g. 2 gives 1, 11, 10, 9 and
     * 6. The order matches elrevanMainStarIds in fillChart.
     */
    public final int[] getSurroundingBranches(int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数有误,没有找到该地支的值");
            return null;
        } else {
            int[] positions = new int[5];
            int position = branchIndex - 1;
            positions[0] = wrapBranchIndex(position);
            position -= 2;
            positions[1] = wrapBranchIndex(position);
            --position;
            positions[2] = wrapBranchIndex(position);
            --position;
            positions[3] = wrapBranchIndex(position);
            positions[4] = wrapBranchIndex(position - 3);
            return positions;
        }
    }

    /**
     * Reads brightness from baXingTable for star ids 14..27 at rows 0..13 and for id 49 at row 14,
     * using each star's current palace; like applyShiSiZhengYao it must run after placement.
     */
    public final void applyBaXingStars(ElrevanChart chart) {
        for (int i = 0; i < 14; i++) {
            int id = 14 + i;
            Star star = chart.findStar(String.valueOf(id));
            if (star == null) {
                DebugConfig.logWarning("getBaXing star == null, id=" + id);
            } else {
                int level = baXingTable[i][star.palaceIndex];
                star.brightnessLevel = level;
                if (level > -1) {
                    star.brightnessName = wangDuNames[level];
                }
            }
        }

        Star star = chart.findStar(String.valueOf(49));
        if (star == null) {
            DebugConfig.logWarning("getBaXing star == null, id=49");
        } else {
            int level = baXingTable[14][star.palaceIndex];
            star.brightnessLevel = level;
            if (level > -1) {
                star.brightnessName = wangDuNames[level];
            }
        }

    }

    /**
     * Runs forward unless yinYang and gender are 0/1 or 1/0. Forward gives palace i the value i -
     * branchIndex; backward gives it branchIndex - i. Either way palace branchIndex receives 0.
     * fillChart starts this at the first stem-series palace to index boShiShierIds.
     */
    public final int[] getDirectionalBranches(int yinYang, int gender, int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误，找不到该地支:" + branchIndex);
            return null;
        } else {
            boolean forward;
            if (!((yinYang == 0 && gender == 1) || (yinYang == 1 && gender == 0))) {
                forward = true;
            } else {
                forward = false;
            }

            int[] branches = new int[12];

            for (int i = 0; i < branches.length; i++) {
                int position;
                if (forward) {
                    position = 12 - branchIndex + i;
                } else {
                    position = branchIndex - i;
                }

                branches[i] = wrapBranchIndex(position);
            }

            return branches;
        }
    }

    /**
     * Step i covers palace (mingGongIndex + i). Forward order adds 10 per step; reverse order
     * gives step 0 offset 0 and step i offset (12 - i)*10, so the palace before the life palace
     * holds the second decade. Each range is start..start+9 with start = 2 + wuxingIndex + offset.
     * Example: element 0, forward, life palace 2 gives palace 2 = 2..11 and palace 3 = 12..21.
     */
    public final int[][] getDecadeRangeTable(int wuxingIndex, int yinYang, int gender, int mingGongIndex) {
        int[][] ranges = new int[12][2];
        int reverse = (yinYang == 0 && gender == 1) || (yinYang == 1 && gender == 0) ? 1 : 0;

        for (int i = 0; i < ranges.length; ++i) {
            int offset;
            if (reverse != 0) {
                if (i == 0) {
                    offset = 0;
                } else {
                    offset = (ranges.length - i) * 10;
                }
            } else {
                offset = i * 10;
            }

            int palace = wrapBranchIndex(i + mingGongIndex);
            ranges[palace][0] = 2 + wuxingIndex + offset;
            ranges[palace][1] = ranges[palace][0] + 9;
        }

        return ranges;
    }

    /**
     * Entry i of the result is the name at (palaceIndex - i), so with 12 names and palace 2,
     * palace 2 gets name 0, palace 1 gets name 1 and palace 3 gets name 11; buildDaXianChart sets
     * gongIndex with the same arithmetic.
     */
    public final String[] getDaXianGongNames(int palaceIndex) {
        String[] names = new String[daXianGongNames.length];

        for (int i = 0; i < daXianGongNames.length; i++) {
            int index = wrapPalaceIndex(palaceIndex - i);
            names[i] = daXianGongNames[index];
        }

        return names;
    }

    /**
     * Like applyBirthShiHua, but the transform is attached to a clone of the found star, renamed
     * from daXianMingPanNames[7 + i], and stored in the decade chart under "sihua" plus the star
     * id; nothing is returned and no array is filled.
     */
    public final void applyDaXianShiHua(DaXianChartBuilder chart, int stemIndex) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该年干:" + stemIndex);
            return;
        }

        for (int i = 0; i < siHuaIds.length; i++) {
            int starId = shiHuaStarIds[stemIndex][i];
            Star found = chart.findStar(String.valueOf(starId));
            if (found == null) {
                DebugConfig.logWarning("getShiHuaXing star = null,id=" + starId);
            } else {
                // The clone carries the siHuaStar, and the clone is what goes into the decade
                // chart.
                Star key = found.clone();
                Star star = cloneStar(siHuaIds[i]);
                star.name = daXianMingPanNames[i + 7];
                star.palaceIndex = key.palaceIndex;
                key.siHuaStar = star;
                chart.putStar("sihua" + key.id, key);
            }
        }

    }

    /**
     * A copy of the stem's table row, truncated to ganxiMainStarIds.length; the derived charts
     * place only its first five entries.
     */
    public final int[] getStemSeriesStars(int stemIndex) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误，没有找到该年干:" + stemIndex);
            return null;
        } else {
            int[] positions = new int[ganxiMainStarIds.length];

            for (int i = 0; i < positions.length; i++) {
                positions[i] = stemStarTable[stemIndex][i];
            }

            return positions;
        }
    }

    /**
     * Same rotation as getDaXianGongNames, over the year-chart names.
     */
    public final String[] getLiuNianGongNames(int palaceIndex) {
        String[] names = new String[liuNianGongNames.length];

        for (int i = 0; i < liuNianGongNames.length; i++) {
            int index = wrapPalaceIndex(palaceIndex - i);
            names[i] = liuNianGongNames[index];
        }

        return names;
    }

    /**
     * Same as applyDaXianShiHua with liuNianMingPanNames, but also fills siHuaStars and
     * transforms the natal star. A star not found leaves its slot null.
     */
    public final void applyLiuNianShiHua(LiuNianChartBuilder chart, int stemIndex, Star[] siHuaStars) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该年干:" + stemIndex);
            return;
        }

        for (int i = 0; i < siHuaIds.length; i++) {
            int starId = shiHuaStarIds[stemIndex][i];
            Star found = chart.getBaseChart().findStar(String.valueOf(starId));
            if (found == null) {
                DebugConfig.logWarning("getShiHuaXing star = null,id=" + starId);
            } else {
                // siHuaStar is set on the object returned by found.clone(), and that object is
                // what siHuaStars and the year chart receive.
                Star key = found.clone();
                Star star = cloneStar(siHuaIds[i]);
                star.name = liuNianMingPanNames[i + 7];
                star.palaceIndex = key.palaceIndex;
                key.siHuaStar = star;
                siHuaStars[i] = key;
                chart.putStar("sihua" + key.id, key);
            }
        }
    }

    /**
     * Palace i receives i - branchIndex wrapped, so the year-branch palace gets 0, e.g. branch 3
     * gives 9, 10, 11, 0, ... ; fillChart uses it to index liuNianSuiQianIds.
     */
    public final int[] getBranchSequence(int branchIndex) {
        if (branchIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该地支:" + branchIndex);
            return null;
        } else {
            int[] branches = new int[12];

            for (int i = 0; i < 12; i++) {
                branches[i] = wrapBranchIndex(12 - branchIndex + i);
            }

            return branches;
        }
    }

    /**
     * Same rotation as getDaXianGongNames, over the day-chart names.
     */
    public final String[] getLiuRiGongNames(int palaceIndex) {
        String[] names = new String[liuRiGongNames.length];

        for (int i = 0; i < liuRiGongNames.length; i++) {
            int index = wrapPalaceIndex(palaceIndex - i);
            names[i] = liuRiGongNames[index];
        }

        return names;
    }

    /**
     * Same steps as applyLiuNianShiHua, naming the transforms from liuRiMingPanNames and searching
     * the base chart that the day chart was built on.
     */
    public final void applyLiuRiShiHua(LiuRiChartBuilder chart, int stemIndex, Star[] siHuaStars) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该日干:" + stemIndex);
            return;
        }

        for (int i = 0; i < siHuaIds.length; i++) {
            int starId = shiHuaStarIds[stemIndex][i];
            Star found = chart.getBaseChart().findStar(String.valueOf(starId));
            if (found == null) {
                DebugConfig.logWarning("getShiHuaXing star = null,id=" + starId);
            } else {
                Star key = found.clone();
                Star star = cloneStar(siHuaIds[i]);
                star.name = liuRiMingPanNames[i + 7];
                star.palaceIndex = key.palaceIndex;
                key.siHuaStar = star;
                siHuaStars[i] = key;
                chart.putStar("sihua" + key.id, key);
            }
        }

    }

    /**
     * Same rotation as getDaXianGongNames, over the month-chart names.
     */
    public final String[] getLiuYueGongNames(int palaceIndex) {
        String[] names = new String[liuYueGongNames.length];

        for (int i = 0; i < liuYueGongNames.length; i++) {
            int index = wrapPalaceIndex(palaceIndex - i);
            names[i] = liuYueGongNames[index];
        }

        return names;
    }

    /**
     * Same steps as applyLiuNianShiHua, naming the transforms from liuYueMingPanNames.
     */
    public final void applyLiuYueShiHua(LiuYueChartBuilder chart, int stemIndex, Star[] siHuaStars) {
        if (stemIndex == -1) {
            DebugConfig.logError("参数错误,没有找到该月干:" + stemIndex);
            return;
        }

        for (int i = 0; i < siHuaIds.length; i++) {
            int starId = shiHuaStarIds[stemIndex][i];
            Star found = chart.getBaseChart().findStar(String.valueOf(starId));
            if (found == null) {
                DebugConfig.logWarning("getShiHuaXing star = null,id=" + starId);
            } else {
                Star key = found.clone();
                Star star = cloneStar(siHuaIds[i]);
                star.name = liuYueMingPanNames[i + 7];
                star.palaceIndex = key.palaceIndex;
                key.siHuaStar = star;
                siHuaStars[i] = key;
                chart.putStar("sihua" + key.id, key);
            }
        }

    }

    /**
     * Returns the life palace (2 - hour + month - 1) and the body palace (2 + hour + month - 1),
     * each wrapped into 0..length-1 by the repeated add or subtract loops. Example: month 3 with
     * hour 5 gives -1, which wraps to 11, and 9.
     */
    public final int[] getOppositeBranches(int lunarMonth, int hour) {
        int monthOffset = lunarMonth - 1;
        int first = 2 - hour + monthOffset;
        if (first < 0) {
            do {
                first += this.earthlyBranches.length;
            } while (first < 0);
        } else if (first >= this.earthlyBranches.length) {
            do {
                first -= this.earthlyBranches.length;
            } while (first >= this.earthlyBranches.length);
        }

        int second = hour + 2 + monthOffset;
        if (second < 0) {
            do {
                second += this.earthlyBranches.length;
            } while (second < 0);
        } else if (second >= this.earthlyBranches.length) {
            do {
                second -= this.earthlyBranches.length;
            } while (second >= this.earthlyBranches.length);
        }

        return new int[]{first, second};
    }

    /**
     * Floor modulo: any int into 0..n-1 (n positive), e.g. floorMod(-3, 12) = 9.
     */
    public static int floorMod(int value, int n) {
        return Math.floorMod(value, n);
    }

    /**
     * Same result as floorMod.
     */
    public static int mod(int value, int n) {
        return Math.floorMod(value, n);
    }

    /**
     * Adding |index| * length before the remainder keeps the sum non-negative for a negative
     * index, as long as that product fits in an int; e.g. wrapIndex(-3, 12) = 33 % 12 = 9.
     */
    public static int wrapIndex(int index, int length) {
        return (index + Math.abs(index) * length) % length;
    }

    /**
     * Same arithmetic as wrapIndex, with the branch count as the modulus.
     */
    public final int wrapBranchIndex(int index) {
        return (index + Math.abs(index) * this.earthlyBranches.length) % this.earthlyBranches.length;
    }

    /**
     * Same arithmetic as wrapIndex, with the palace-name count as the modulus.
     */
    public final int wrapPalaceIndex(int index) {
        return (index + Math.abs(index) * this.xianTianGongNames.length) % this.xianTianGongNames.length;
    }


    /**
     * The context argument is not read; all data comes from the resources loaded when this builder
     * was created.
     */
    public ElrevanChart buildChart(Context context, Lunar lunar, int gender) {
        ElrevanChart chart = new ElrevanChart(lunar, gender);
        fillChart(chart, lunar, gender);
        return chart;
    }

    /**
     * Fills chart.palaces in place and expects it to hold at least twelve palaces, indexed by
     * branch position, with chart.getTime() returning an hour index 0..11 for the table lookups.
     */
    public void fillChart(ElrevanChart chart, Lunar lunar, int gender) {
        List<Palace> palaces = chart.palaces;
        BaziPillars bazi = new BaziPillars(lunar);
        // Taken from the device clock, so it reflects when the chart was built rather than the
        // birth data.
        chart.currentLunarYear = LunarCalendarHelper.solarToLunar(Calendar.getInstance()).getLunarYear();
        int shiChen = chart.getTime();
        int lunarMonth = lunar.getLunarMonth();
        // A month above 12 is reduced by 11, e.g. 13 becomes 2, so the month-indexed tables stay
        // within rows 1..12; buildLiuYueChart folds months the same way.
        if (lunarMonth > 12) {
            lunarMonth -= 11;
        }
        this.setMonthIndex(lunarMonth, shiChen, chart);
        int[] shenMingGong = this.getOppositeBranches(lunarMonth, shiChen);
        int mingGongIndex = shenMingGong[0];
        int shenGongIndex = shenMingGong[1];
        chart.mingGongIndex = mingGongIndex;
        chart.shenGongIndex = shenGongIndex;
        // The year stem and branch come from the cyclical year of the birth pillars, not from the
        // lunar year number.
        int yearTianGanIndex = Lunar.getTianGanIndex(bazi.getYearCyclical());
        int yearDiZhiIndex = Lunar.getDiZhiIndex(bazi.getYearCyclical());
        //十二宫名
        String[] palaceNames = this.getXianTianGongNames(mingGongIndex);
        //每一宫天干
        int[] palaceStems = this.getStemPalaceStars(yearTianGanIndex);
        //阴阳干
        int yinYang = getYinYangIndex(yearTianGanIndex);
        chart.yinYangIndex = yinYang;
        chart.yinYangName = this.yinYangNames[yinYang];
        // The element index depends on the life palace, so this has to follow getOppositeBranches;
        // it then drives the decade ranges, the main star's palace and the life-cycle order.
        int wuxingIndex = this.getPalaceStarLevel(mingGongIndex, yearTianGanIndex);
        chart.wuxingIndex = wuxingIndex;
        chart.wuxingName = this.wuxingNames[wuxingIndex];

        int[][] daXianRangeTable = this.getDecadeRangeTable(wuxingIndex, yinYang, gender, chart.mingGongIndex);
        // Palace i gets the name whose index is gongIndex, the stem computed for position i, and
        // the decade range stored for that same position.
        for (int i = 0; i < palaceNames.length; i++) {
            Palace palace = palaces.get(i);
            palace.name = palaceNames[i];
            palace.gongIndex = wrapPalaceIndex(mingGongIndex - i);
            palace.stemIndex = palaceStems[i];
            palace.ageRange = daXianRangeTable[i];
        }
        int[][] xiaoXianAges = this.getDaXianRanges(yearDiZhiIndex, gender);
        // The main star's palace comes from the birth day and the element index; the next series
        // and the tianfu star are both derived from it.
        int elrevanIndex = getHourPalaceIndex(lunar.getLunarDay(), wuxingIndex);
        Star elrevanStar = cloneStarWithValue(this.starKeyZero, elrevanIndex);
        chart.addStar(elrevanIndex, elrevanStar);
        int[] oppositePalaces = this.getOppositePalaces(chart.mingGongIndex);
        Star firstStar = cloneStarWithValue(this.starKey86, oppositePalaces[0]);
        Star secondStar = cloneStarWithValue(this.starKey87, oppositePalaces[1]);
        chart.addStar(oppositePalaces[0], firstStar);
        chart.addStar(oppositePalaces[1], secondStar);
        int[] elrevanSeries = this.getSurroundingBranches(elrevanIndex);
        for (int i = 0; i < elrevanSeries.length; i++) {
            Star star = cloneStarWithValue(this.elrevanMainStarIds[i], elrevanSeries[i]);
            chart.addStar(elrevanSeries[i], star);
        }
        // getBranchValue reflects the main star's palace through the table, and the seven-star
        // series follows from that result.
        int tianfuIndex = this.getBranchValue(elrevanIndex);
        Star tianfuStar = cloneStarWithValue(this.starKeySix, tianfuIndex);
        chart.addStar(tianfuIndex, tianfuStar);
        int[] tianfuSeries = this.getFiveYearStars(tianfuIndex);

        //用于获取天府星系
        for (int i = 0; i < tianfuSeries.length; i++) {
            Star star = cloneStarWithValue(this.tianfuMainStarIds[i], tianfuSeries[i]);
            chart.addStar(tianfuSeries[i], star);
        }

        // stemStars[0] is used again below as the starting palace of the boShi order.
        int[] stemStars = this.getStemSeriesStars(yearTianGanIndex);
        for (int i = 0; i < stemStars.length; i++) {
            Star star = cloneStarWithValue(this.ganxiMainStarIds[i], stemStars[i]);
            chart.addStar(stemStars[i], star);
        }

        int[] branchStars = this.getStarPlacement(yearDiZhiIndex, Lunar.getDiZhiIndex(bazi.getMonthCyclical()));

        for (int i = 0; i < branchStars.length; i++) {
            Star star = cloneStarWithValue(this.zhixiMainStarIds[i], branchStars[i]);
            chart.addStar(branchStars[i], star);
        }

        // monthStars[0] and monthStars[1] feed the day-series arithmetic below, as do hourStars[0]
        // and hourStars[1].
        int[] monthStars = this.getMonthlyStars(lunarMonth);

        for (int i = 0; i < monthStars.length; i++) {
            Star star = cloneStarWithValue(this.yuexi1MainStarIds[i], monthStars[i]);
            chart.addStar(monthStars[i], star);
        }

        int[] yearStars = this.getYearStarIdsByBranch(yearDiZhiIndex, chart.mingGongIndex, chart.shenGongIndex);

        for (int i = 0; i < yearStars.length; i++) {
            Star star = cloneStarWithValue(this.yuexi2MainStarIds[i], yearStars[i]);
            chart.addStar(yearStars[i], star);
        }

        int[] hourStars = this.getHourStars(yearDiZhiIndex, shiChen);

        for (int i = 0; i < hourStars.length; i++) {
            Star star = cloneStarWithValue(this.shixiMainStarIds[i], hourStars[i]);
            chart.addStar(hourStars[i], star);
        }

        int[] dayStars = this.getRiXiPalaces(lunar.getLunarDay(), monthStars[0], monthStars[1], hourStars[0], hourStars[1]);

        for (int i = 0; i < dayStars.length; i++) {
            Star star = cloneStarWithValue(this.rixiMainStarIds[i], dayStars[i]);
            chart.addStar(dayStars[i], star);
        }

        // Runs only after every series is placed, because applyBirthShiHua looks the target stars
        // up in the chart.
        Star[] siHuaStars = new Star[4];
        this.applyBirthShiHua(chart, yearTianGanIndex, siHuaStars);
        chart.siHuaStars = siHuaStars;
        int[] changShengOrder = this.getTwelveLifeOrder(yinYang, gender, wuxingIndex);
        int[] boShiOrder = this.getDirectionalBranches(yinYang, gender, stemStars[0]);
        int[] suiQianOrder = this.getBranchSequence(yearDiZhiIndex);
        int[] taiSuiOrder = this.getBranchLayout(yearDiZhiIndex);
        // Only the first palace of the pair receives a star.
        int[] pairPalaces = this.getBrightPalacePair(yearTianGanIndex, yearDiZhiIndex);
        Star pairStar = cloneStarWithValue(this.starKey91, pairPalaces[0]);
        chart.addStar(pairPalaces[0], pairStar);

        // For each palace the four order arrays choose which template id to clone, and the clone
        // is placed in palace i before being added to the chart with -1 as the index.
        for (int i = 0; i < xiaoXianAges.length; i++) {
            Palace palace = palaces.get(i);
            palace.xiaoXianAges = xiaoXianAges[i];
            palace.changShengStar = cloneStarWithValue(this.shierChangShengIds[changShengOrder[i]], i);
            palace.boShiStar = cloneStarWithValue(this.boShiShierIds[boShiOrder[i]], i);
            palace.suiQianStar = cloneStarWithValue(this.liuNianSuiQianIds[suiQianOrder[i]], i);
            palace.taiSuiStar = cloneStarWithValue(this.taiSuiShaLuIds[taiSuiOrder[i]], i);

            chart.addStar(-1, palace.changShengStar);
            chart.addStar(-1, palace.boShiStar);
            chart.addStar(-1, palace.suiQianStar);
            chart.addStar(-1, palace.taiSuiStar);
        }

        // The two names are read from cloned templates, so each lookupIds value has to be a key
        // present in starMap.
        Star mingZhuStar = cloneStar(String.valueOf(this.lookupIds[0][chart.mingGongIndex]));
        Star shenZhuStar = cloneStar(String.valueOf(this.lookupIds[1][yearDiZhiIndex]));
        chart.mingZhuName = mingZhuStar.name;
        chart.shenZhuName = shenZhuStar.name;
        // Brightness is assigned last, because both methods read the palace each star ended up in.
        this.applyShiSiZhengYao(chart);
        this.applyBaXingStars(chart);
    }



    /**
     * The decade chart takes its stem from the chosen palace of the base chart and rotates names
     * from that palace; five stem-series stars are renamed from entries 2..6, transforms are
     * added, then the two extra stars from palaceStarPositions are named from entries 0 and 1.
     */
    public DaXianChart buildDaXianChart(ChartBase chart, int daxianIdx) {
        DaXianChartBuilder daXianChart = new DaXianChartBuilder(chart);
        daXianChart.daXianIndex = daxianIdx;
        int stemIndex = chart.getPalace(daxianIdx).getStemIndex();
        String[] gongNames = getDaXianGongNames(daxianIdx);
        for (int i = 0; i < gongNames.length; i++) {
            Palace palace = daXianChart.getDaXianPalace(i);
            palace.name = gongNames[i];
            palace.gongIndex = wrapPalaceIndex(daxianIdx - i);
        }

        int firstPalace = this.palaceStarPositions[0][stemIndex];
        int secondPalace = this.palaceStarPositions[1][stemIndex];
        int[] stemStars = this.getStemSeriesStars(stemIndex);

        for (int i = 0; i < 5; i++) {
            Star star = cloneStarWithValue(this.ganxiMainStarIds[i], stemStars[i]);
            star.name = this.daXianMingPanNames[i + 2];
            daXianChart.addStar(stemStars[i], star);
        }

        this.applyDaXianShiHua(daXianChart, stemIndex);
        Star star = cloneStarWithValue(this.shixiMainStarIds[0], firstPalace);
        star.name = this.daXianMingPanNames[0];
        daXianChart.addStar(firstPalace, star);
        star = cloneStarWithValue(this.shixiMainStarIds[1], secondPalace);
        star.name = this.daXianMingPanNames[1];
        daXianChart.addStar(secondPalace, star);
        return daXianChart;
    }

    /**
     * The decade is picked by the nominal age in lunarYear. Returns null when that age is below 1.
     */
    public LiuNianChart buildLiuNianChart(ChartBase chart, int lunarYear) {
        Lunar lunar = chart.getLunar();
        //虚岁
        int nominalAge = getAgeByYear(lunar, lunarYear);

        StringBuilder ageText = new StringBuilder();
        ageText.append(nominalAge);
        ageText.append("");
        int birthMonth = chart.getBirthLunarMonth();
        int hour = chart.getTime();
        int daXianIndex = -1;
        int lastPalace = -1;
        int maxEnd = -1;
        int firstPalace = -1;
        int minStart = 100;

        // The loop records the lowest start and highest end among the palaces visited before a
        // match. If no range covers the age, ages at or below the lowest start use that palace and
        // ages at or above the highest end use that one. Example: with element 0 every range
        // starts at 2 or later, so age 1 matches nothing and falls to the palace starting at 2.
        if (nominalAge >= 1) {
            for (int i = 0; i < 12; i++) {
                Palace palace = chart.getPalace(i);
                int start = palace.ageRange[0];
                int end = palace.ageRange[1];
                if (start <= minStart) {
                    firstPalace = palace.index;
                    minStart = start;
                }

                if (end >= maxEnd) {
                    lastPalace = palace.index;
                    maxEnd = end;
                }

                if (start <= nominalAge && end >= nominalAge) {
                    daXianIndex = palace.index;
                    break;
                }
            }

            if (daXianIndex == -1) {
                if (nominalAge <= minStart) {
                    daXianIndex = firstPalace;
                } else if (nominalAge >= maxEnd) {
                    daXianIndex = lastPalace;
                }
            }

            DaXianChart daXianChart = buildDaXianChart(chart, daXianIndex);
            // The cyclical year modulo 12 and modulo 10 gives the year branch and stem; the branch
            // also serves as the year chart's life palace.
            int cyclicalYear = Lunar.getCyclicalYear(lunarYear);
            int dizhiIdx = cyclicalYear % 12;
            int tiangangIdx = cyclicalYear % 10;
            LiuNianChartBuilder liuNianChart = new LiuNianChartBuilder(daXianChart);
            liuNianChart.lunarYear = lunarYear;
            liuNianChart.nominalAge = nominalAge;
            liuNianChart.mingGongIndex = dizhiIdx;
            liuNianChart.stemIndex = tiangangIdx;
            liuNianChart.branchIndex = dizhiIdx;
            liuNianChart.displayYear = lunarYear;
            String[] gongNames = this.getLiuNianGongNames(dizhiIdx);

            for (int i = 0; i < gongNames.length; i++) {
                Palace palace = liuNianChart.getLiuNianPalace(i);
                palace.name = gongNames[i];
                palace.gongIndex = wrapPalaceIndex(dizhiIdx - i);
            }

            int firstStarPalace = this.palaceStarPositions[0][tiangangIdx];
            int secondStarPalace = this.palaceStarPositions[1][tiangangIdx];
            int[] stemStars = this.getStemSeriesStars(tiangangIdx);

            for (int i = 0; i < 5; i++) {
                Star star = cloneStarWithValue(this.ganxiMainStarIds[i], stemStars[i]);
                star.name = this.liuNianMingPanNames[i + 2];
                liuNianChart.addStar(stemStars[i], star);
            }

            Star[] siHuaStars = new Star[4];
            this.applyLiuNianShiHua(liuNianChart, tiangangIdx, siHuaStars);
            liuNianChart.siHuaStars = siHuaStars;
            Star star = cloneStarWithValue(this.shixiMainStarIds[0], firstStarPalace);
            star.name = this.liuNianMingPanNames[0];
            liuNianChart.addStar(firstStarPalace, star);
            star = cloneStarWithValue(this.shixiMainStarIds[1], secondStarPalace);
            star.name = this.liuNianMingPanNames[1];
            liuNianChart.addStar(secondStarPalace, star);
            // The year branch minus the birth month plus 1 plus the hour, wrapped, e.g. branch 4,
            // month 3 and hour 2 give 4; buildLiuYueChart reads this index back.
            liuNianChart.douJunIndex = wrapIndex(dizhiIdx - birthMonth + 1 + hour, 12);
            // Month m of the year falls on 斗君 + m - 1; its palace keeps the solar date it starts on.
            for (int month = 1; month <= 12; month++) {
                Calendar start = LunarCalendarHelper.lunarToSolar(lunarYear, month, 1);
                liuNianChart.getLiuNianPalace(wrapIndex(liuNianChart.douJunIndex + month - 1, 12)).solarDate =
                        new int[]{start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)};
            }

            return liuNianChart;
        } else {
            DebugConfig.logWarning("生年流年盘应该距今年至少一年!");
            return null;
        }
    }

    public LiuRiChart buildLiuRiChart(LiuYueChart liuYueChart, Lunar lunar) {
        LiuRiChartBuilder liuRiChart = new LiuRiChartBuilder(liuYueChart);
        BaziPillars bazi = new BaziPillars(lunar);
        int lunarDay = lunar.getLunarDay();
        // Equivalent to (month life palace + day - 1) mod 12; the +12 keeps the sum non-negative
        // when day % 12 is 0 and the month life palace is 0, giving 11. Example: life palace 5
        // with day 12 gives 4.
        int mingGongIndex = (liuYueChart.getMingGongIndex() + lunarDay % 12 - 1 + 12) % 12;
        // The day stem and branch come from the cyclical day of the pillars for this date.
        int stemIndex = bazi.getDayCyclical() % 10;
        int branchIndex = bazi.getDayCyclical() % 12;
        liuRiChart.mingGongIndex = mingGongIndex;
        liuRiChart.lunarDay = lunarDay;
        liuRiChart.stemIndex = stemIndex;
        liuRiChart.branchIndex = branchIndex;
        liuRiChart.lunarYear = lunar.getLunarYear();
        String[] gongNames = this.getLiuRiGongNames(mingGongIndex);

        for (int i = 0; i < gongNames.length; i++) {
            Palace palace = liuRiChart.getLiuRiPalace(i);
            palace.name = gongNames[i];
            palace.gongIndex = wrapPalaceIndex(mingGongIndex - i);
        }

        int[] stemStars = this.getStemSeriesStars(stemIndex);

        for (int i = 0; i < 5; i++) {
            Star star = cloneStarWithValue(this.ganxiMainStarIds[i], stemStars[i]);
            star.name = this.liuRiMingPanNames[i + 2];
            liuRiChart.addStar(stemStars[i], star);
        }

        Star[] siHuaStars = new Star[4];
        this.applyLiuRiShiHua(liuRiChart, stemIndex, siHuaStars);
        liuRiChart.siHuaStars = siHuaStars;
        int firstPalace = this.palaceStarPositions[0][stemIndex];
        int secondPalace = this.palaceStarPositions[1][stemIndex];
        Star star = cloneStarWithValue(this.shixiMainStarIds[0], firstPalace);
        star.name = this.liuRiMingPanNames[0];
        liuRiChart.addStar(firstPalace, star);
        star = cloneStarWithValue(this.shixiMainStarIds[1], secondPalace);
        star.name = this.liuRiMingPanNames[1];
        liuRiChart.addStar(secondPalace, star);
        return liuRiChart;
    }

    /**
     * Expects a year chart whose douJunIndex has been set, as buildLiuNianChart does.
     */
    public LiuYueChart buildLiuYueChart(LiuNianChart chart, Lunar lunar) {
        LiuYueChartBuilder builder = new LiuYueChartBuilder(chart);
        int lunarMonth = lunar.getLunarMonth();
        // Subtracting 12 and adding 1 matches the 11 subtracted in fillChart, e.g. 13 becomes 2.
        if (lunarMonth > 12) {
            lunarMonth -= 12;
            lunarMonth++;
        }

        BaziPillars bazi = new BaziPillars(lunar);
        if (DebugConfig.debugEnabled) {
            StringBuilder message = new StringBuilder();
            message.append("liuniandoujun:");
            message.append(chart.getDouJunIndex());
        }

        // Month m falls on douJunIndex + m - 1, the same palace where buildLiuNianChart stored
        // that month's solar start date.
        int mingGongIndex = (lunarMonth - 1 + chart.getDouJunIndex()) % 12;
        int stemIndex = bazi.getMonthCyclical() % 10;
        int branchIndex = bazi.getMonthCyclical() % 12;
        builder.mingGongIndex = mingGongIndex;
        builder.stemIndex = stemIndex;
        builder.lunarMonth = lunarMonth;
        builder.branchIndex = branchIndex;
        builder.lunarYear = lunar.getLunarYear();
        String[] gongNames = this.getLiuYueGongNames(mingGongIndex);

        for (int i = 0; i < gongNames.length; i++) {
            Palace palace = builder.getLiuYuePalace(i);
            palace.name = gongNames[i];
            palace.gongIndex = wrapPalaceIndex(mingGongIndex - i);
        }

        int[] stemStars = this.getStemSeriesStars(stemIndex);

        for (int i = 0; i < 5; i++) {
            Star star = cloneStarWithValue(this.ganxiMainStarIds[i], stemStars[i]);
            star.name = this.liuYueMingPanNames[i + 2];
            builder.addStar(stemStars[i], star);
        }

        Star[] siHuaStars = new Star[4];
        this.applyLiuYueShiHua(builder, stemIndex, siHuaStars);
        builder.siHuaStars = siHuaStars;
        int firstPalace = this.palaceStarPositions[0][stemIndex];
        int secondPalace = this.palaceStarPositions[1][stemIndex];
        Star star = cloneStarWithValue(this.shixiMainStarIds[0], firstPalace);
        star.name = this.liuYueMingPanNames[0];
        builder.addStar(firstPalace, star);
        star = cloneStarWithValue(this.shixiMainStarIds[1], secondPalace);
        star.name = this.liuYueMingPanNames[1];
        builder.addStar(secondPalace, star);
        return builder;
    }



    /**
     * The first month star moves forward and the second backward by day - 1, and both hour stars
     * move forward by day - 2. Example: month stars 4 and 10 with day 3 give 6 and 8.
     */
    public final int[] getRiXiPalaces(int lunarDay, int firstMonthStar, int secondMonthStar, int firstHourStar, int secondHourStar) {
        int[] result = new int[this.rixiMainStarIds.length];
        result[0] = wrapBranchIndex(firstMonthStar + lunarDay - 1);
        result[1] = wrapBranchIndex(secondMonthStar - lunarDay + 1);
        result[2] = wrapBranchIndex(firstHourStar + lunarDay - 2);
        result[3] = wrapBranchIndex(secondHourStar + lunarDay - 2);
        return result;
    }

    /**
     * Forward order starts from column wuxingIndex*2 and backward order from the next column.
     * Palace i gets (i - start)*step wrapped, so the start palace gets 0 and its neighbour in the
     * running direction gets 1. Example: element 0 forward starts at 8, giving palace 8 = 0,
     * palace 9 = 1 and palace 7 = 11. fillChart uses the values to index shierChangShengIds.
     */
    public final int[] getTwelveLifeOrder(int yinYang, int gender, int wuxingIndex) {
        boolean forward;
        if ((yinYang == 0 && gender == 1) || (yinYang == 1 && gender == 0)) {
            forward = false;
        } else {
            forward = true;
        }

        int column = 0;
        int step;
        if (forward) {
            step = 1;
        } else {
            step = -1;
            column = 1;
        }

        int start = this.lifeOrderTable[0][wuxingIndex * 2 + column];
        int[] order = new int[12];

        for (int i = 0; i < order.length; ++i) {
            order[i] = this.wrapBranchIndex(i * step + -start * step);
        }

        return order;
    }

    /**
     * Same rotation as getDaXianGongNames: palace palaceIndex receives entry 0 and the palaces
     * before it receive the following entries; fillChart passes the life palace.
     */
    public final String[] getXianTianGongNames(int palaceIndex) {
        String[] names = new String[this.xianTianGongNames.length];

        for (int i = 0; i < this.xianTianGongNames.length; i++) {
            int index = this.wrapPalaceIndex(palaceIndex - i);
            names[i] = this.xianTianGongNames[index];
        }

        return names;
    }
}
