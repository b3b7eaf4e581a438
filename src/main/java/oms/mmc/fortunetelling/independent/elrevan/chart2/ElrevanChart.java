/*
 * Builds a twelve-palace chart from a lunar birth date and a 0/1 flag, then layers period charts
 * on it for a given year, lunar month and lunar day. A cached instance reads its name and id
 * arrays from Android resources and loads a star map once; every later placement works on that
 * shared, read-only state. buildChart fixes the life and body palaces, stems, age ranges and star
 * positions, mostly through index arithmetic that wraps into 0..11 and row/column lookups in int
 * tables. buildLiuNian, buildLiuYue and buildLiuRi each wrap their input in a delegate and add
 * stars for their period, so they must be called in that order: the year result feeds the month
 * call, and the month result feeds the day call. Stars are fetched by string id through findStar,
 * and the position they are given is stored as their category, which later level and transform
 * lookups read back.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.data.StarLoader;
import oms.mmc.numerology.GanZhi;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.Logger;

/**
 * 计算各种易理的工具, 以及数据
 */
public final class ElrevanChart {

    /**
     * Finds the smallest offset >= 0 that makes lunarDay + offset divisible by monthBranch + 2. It
     * then adds that offset to the quotient when the offset is even and subtracts it when odd,
     * adds 1, and wraps. For example, day 11 with monthBranch 3 gives divisor 5 and offset 4; the
     * quotient 3 becomes 3 + 4 + 1 = 8. Day 12 gives offset 3, so the result is 3 - 3 + 1 = 1. A
     * divisor of 0 makes the % throw ArithmeticException.
     */
    private int calcDayBranch(int lunarDay, int monthBranch) {
        int divisor = monthBranch + 2;
        int offset;
        for (offset = 0; (lunarDay + offset) % divisor != 0; offset += 1) {
        }
        int quotient = (lunarDay + offset) / divisor;
        return wrapEarthlyBranch((offset % 2 == 0 ? quotient + offset : quotient - offset) + 1);
    }

    /**
     * Holds the engine weakly: once no caller keeps a strong reference it can be collected, and
     * getInstance then builds a fresh one.
     */
    private static WeakReference<ElrevanChart> instance;

    /**
     * Indexed [year stem mod half the stem count][life-palace pair 0..5]; buildChart subtracts 2
     * from the entry to get the five-element index, and the raw entry is the divisor calcDayBranch
     * ends up using.
     */
    private final int[][] monthStemTable = {};

    /**
     * Maps the branch found by calcDayBranch to the branch where the shenStarId star and its
     * seven-star series start.
     */
    private final int[] dayLifeTable = {};

    /**
     * 干系
     */
    private final int[][] ganXiTable = {};

    /**
     * 支系
     */
    private final int[][] zhiXiTable = {};

    /**
     * 月系索引表
     */
    private final int[][] yueXiTable = {};

    /**
     * Read only by computeLeftRightIndices, as [star index from 2 upward][year branch].
     */
    private final int[][] shiXiTable = {};

    /**
     * 四化
     */
    private final int[][] siHuaTable = {};

    /**
     * Indexed [year branch % 4][hour branch], giving the branch for the third hour-series star.
     * Each row rotates 0..11, so hour h maps to (h + 2) % 12 in row 0, (h + 3) % 12 in row 1, (h +
     * 1) % 12 in row 2 and (h + 9) % 12 in row 3.
     */
    private final int[][] dayunOffsetTable = {{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}, {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2},
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0}, {9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8}};

    /**
     * Same indexing as dayunOffsetTable, giving the fourth hour-series star: rows 0, 1 and 3 map
     * hour h to (h + 10) % 12, and row 2 maps it to (h + 3) % 12.
     */
    private final int[][] secondaryOffsetTable = {{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}};

    /**
     * Id of the star placed at the branch returned by calcDayBranch.
     */
    private final String mingStarId = "";

    /**
     * Id of the star placed at the branch read from dayLifeTable.
     */
    private final String shenStarId = "";

    /**
     * Id of the star placed five branches after the life palace; rightSupportId goes five branches
     * before it.
     */
    private final String leftSupportId = "";

    private final String rightSupportId = "";

    /**
     * Only row 0 is read, at column direction + 2 * five-element index, to get the starting count
     * for the per-palace sequence built in computeDaYunBranches.
     */
    private final int[][] dayunTable = {};

    /**
     * Indexed [main star id 0..13][branch]; a value >= 0 indexes wangDuNames, and a negative value
     * leaves the star's title unchanged.
     */
    private final int[][] starPositionTable = {};

    /**
     * Row 0 is indexed by life palace and row 1 by year branch; each entry is a star id whose name
     * is copied into the chart.
     */
    private final int[][] mainStarTable = {};

    /**
     * Row r holds (c - 2r) mod 12 in column c, so every entry has the parity of its column.
     * findPalaceRelation can therefore only match a stem and branch of equal parity, and it
     * returns columns 10 and 11 of the matching row.
     */
    private final int[][] palaceRelationTable = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7}, {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},
            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}};

    private final int[][] extraTable = {};

    /**
     * 八星
     */
    private final int[][] baXingTable = {};

    /**
     * Row 0 and row 1 are indexed by stem and give the branches of shiXiStars[0] and shiXiStars[1]
     * in each period chart.
     */
    private final int[][] yearPairTable = {};

    /**
     * Its length is the modulus used by wrapPalace, and entry 0 names the palace at the life
     * branch.
     */
    private final String[] palaceNames;

    /**
     * Only the length is read: half of it is the modulus for grouping year stems, and all of it is
     * the modulus for palace stems.
     */
    private final String[] heavenlyStems;

    /**
     * Its length is the modulus for every branch wrap, so the fixed 12-slot arrays elsewhere
     * assume it holds 12 entries.
     */
    private final String[] earthlyBranches;

    /**
     * Indexed by the five-element index derived from monthStemTable.
     */
    private final String[] fiveElements;

    /**
     * Indexed by the parity value iTianGan (0 or 1).
     */
    private final String[] yinYang;

    /**
     * Parallel to the five positions computed from the day branch; only the first five ids are
     * used.
     */
    private final String[] elreVanMainStars;

    /**
     * Parallel to the seven positions from computeTaiSuiIndices.
     */
    private final String[] tianFuMainStars;

    /**
     * Its length sizes the result of computeGanXiIndices, but the period charts place only its
     * first five ids.
     */
    private final String[] ganXiStars;

    private final String[] zhiXiStars;

    private final String[] yueXi1Stars;

    /**
     * Its length sizes the result of computeLeftRightIndices: two computed positions followed by
     * table rows from index 2.
     */
    private final String[] yueXi2Stars;

    /**
     * buildChart fills exactly four positions, so an array longer than four leaves trailing slots
     * at 0.
     */
    private final String[] riXiStars;

    /**
     * buildChart places eight ids by hour; the period charts reuse entries 0 and 1 at
     * yearPairTable positions.
     */
    private final String[] shiXiStars;

    /**
     * 四化星
     */
    private final String[] siHuaStars;

    /**
     * The four arrays from here through taiSuiShaLuNames are indexed by the 0..11 per-palace
     * sequences buildChart computes.
     */
    private final String[] changShengNames;

    private final String[] boShiNames;

    private final String[] liuNianSuiQianNames;

    private final String[] taiSuiShaLuNames;

    private final String taiSuiStarId = "";

    /**
     * Level titles, indexed by the values read from starPositionTable and baXingTable.
     */
    private final String[] wangDuNames;

    /**
     * In each period's name array, entries 0 and 1 rename the two yearPairTable stars, 2..6 the
     * five stem-series stars, and 7 onward the transform stars.
     */
    private final String[] daXianMingPanNames;

    private final String[] liuNianMingPanNames;

    private final String[] liuYueMingPanNames;

    private final String[] liuRiMingPanNames;

    /**
     * The four gong-name arrays are rotated around the period's palace index the same way
     * palaceNames is rotated around the life palace.
     */
    private final String[] daXianGongNames;

    private final String[] liuNianGongNames;

    private final String[] liuYueGongNames;

    private final String[] liuRiGongNames;

    /**
     * Maps a string id to a prototype star; findStar hands out star.copy() results, and callers
     * then set category, name and title on the copy.
     */
    private Map<String, Star> starMap;

    /**
     * Reads every name and id array once per instance and loads the star map through StarLoader,
     * so all build methods share this state without reloading it.
     */
    private ElrevanChart(Context context) {
        Resources resources = context.getResources();
        palaceNames = resources.getStringArray(R.array.elrevan_plug_xiantian_gong_name);
        heavenlyStems = resources.getStringArray(R.array.oms_mmc_tian_gan);
        earthlyBranches = resources.getStringArray(R.array.oms_mmc_di_zhi);
        fiveElements = resources.getStringArray(R.array.elrevan_plug_wuxing);
        yinYang = resources.getStringArray(R.array.elrevan_plug_yinyang);
        elreVanMainStars = resources.getStringArray(R.array.elrevan_plug_elrevan_zhuyao_id);
        tianFuMainStars = resources.getStringArray(R.array.elrevan_plug_tianfu_zhuyao_id);
        ganXiStars = resources.getStringArray(R.array.elrevan_plug_ganxi_zhuyao_id);
        zhiXiStars = resources.getStringArray(R.array.elrevan_plug_zhixi_zhuyao_id);
        yueXi1Stars = resources.getStringArray(R.array.elrevan_plug_yuexi1_zhuyao_id);
        yueXi2Stars = resources.getStringArray(R.array.elrevan_plug_yuexi2_zhuyao_id);
        riXiStars = resources.getStringArray(R.array.elrevan_plug_rixi_zhuyao_id);
        shiXiStars = resources.getStringArray(R.array.elrevan_plug_shixi_zhuyao_id);
        siHuaStars = resources.getStringArray(R.array.elrevan_plug_sihua_id);
        changShengNames = resources.getStringArray(R.array.elrevan_plug_shier_changsheng_id);
        boShiNames = resources.getStringArray(R.array.elrevan_plug_boshi_shier_id);
        liuNianSuiQianNames = resources.getStringArray(R.array.elrevan_plug_liunian_suiqian_id);
        taiSuiShaLuNames = resources.getStringArray(R.array.elrevan_plug_taisui_shalu_id);
        wangDuNames = resources.getStringArray(R.array.elrevan_plug_wangdu);
        daXianMingPanNames = resources.getStringArray(R.array.elrevan_plug_daxianmingpan);
        liuNianMingPanNames = resources.getStringArray(R.array.elrevan_plug_liunianmingpan);
        liuYueMingPanNames = resources.getStringArray(R.array.elrevan_plug_liuyuemingpan);
        liuRiMingPanNames = resources.getStringArray(R.array.elrevan_plug_liurimingpan);

        daXianGongNames = resources.getStringArray(R.array.elrevan_plug_daxian_gongname);
        liuNianGongNames = resources.getStringArray(R.array.elrevan_plug_liunian_gongname);
        liuYueGongNames = resources.getStringArray(R.array.elrevan_plug_liuyue_gongname);
        liuRiGongNames = resources.getStringArray(R.array.elrevan_plug_liuri_gongname);

        StarLoader starLoader = new StarLoader(context);
        starMap = starLoader.load();
    }

    /**
     * Returns the live cached instance when the weak reference still holds one; only then is the
     * given context ignored. Otherwise it builds a new instance from this context and caches it
     * weakly.
     */
    public static ElrevanChart getInstance(Context context) {
        if (instance != null) {
            ElrevanChart elrevanChart = instance.get();
            if (elrevanChart != null) {
                return elrevanChart;
            }
        }
        ElrevanChart elrevanChart = new ElrevanChart(context);
        instance = new WeakReference<ElrevanChart>(elrevanChart);
        return elrevanChart;
    }

    public final Chart buildChart(Lunar lunar, int isWheel) {

        // The palace loops below call palaces.get for indexes 0..11, so Chart is expected to
        // supply twelve palaces indexed by branch.
        final Chart chart = new Chart(lunar, isWheel);
        List<Palace> palaces = chart.palaces;

        GanZhi lunarKBranch = new GanZhi(lunar);
        // The hour branch from the chart drives the five-element, life and body formulas and the
        // hour series; the hour series needs it in 0..11.
        int fiveElementMonthIdx2 = chart.lunarHour;
        int lunarMonth2 = lunar.getLunarMonth();
        // Months above 12 are brought back into 1..12 by subtracting 11, so 13 becomes 2;
        // buildLiuYue uses the same mapping.
        if (lunarMonth2 > 12) {
            lunarMonth2 = lunarMonth2 - 11;
        }
        // Example: month 3 and hour 5 give 13 - 3 + 5 = 15, which wraps to 3.
        int fiveElementMonthIdx1 = 13 - lunarMonth2 + fiveElementMonthIdx2;
        chart.fiveElement = wrapEarthlyBranch(fiveElementMonthIdx1);

        int iEarthlyIdx = lunarMonth2 - 1;
        // The life branch counts forward by month and back by hour from branch 2. Month 1 with
        // hour 5 gives -3, which the loop lifts to 9. The body branch counts forward by both, so
        // month 12 with hour 11 gives 24, which drops to 0.
        int lifeBranch = 2 - fiveElementMonthIdx2 + iEarthlyIdx;
        if (lifeBranch < 0) {
            do {
                lifeBranch = lifeBranch + earthlyBranches.length;
            } while (lifeBranch < 0);
        } else if (lifeBranch >= earthlyBranches.length) {
            do {
                lifeBranch = lifeBranch - earthlyBranches.length;
            } while (lifeBranch >= earthlyBranches.length);
        }
        int bodyBranch = fiveElementMonthIdx2 + 2 + iEarthlyIdx;
        if (bodyBranch < 0) {
            do {
                bodyBranch = bodyBranch + earthlyBranches.length;
            } while (bodyBranch < 0);
        } else if (bodyBranch >= earthlyBranches.length) {
            do {
                bodyBranch = bodyBranch - earthlyBranches.length;
            } while (bodyBranch >= earthlyBranches.length);
        }

        // 命,身
        int[] outputs = {lifeBranch, bodyBranch};
        chart.lifePalaceIndex = outputs[0];
        chart.bodyPalaceIndex = outputs[1];

        // Either index can come back as -1; several steps below check for it and log instead of
        // computing.
        int lGanIndex = Lunar.getTianGanIndex(lunarKBranch.cyclicalYear);
        int lZhiIndex = Lunar.getDiZhiIndex(lunarKBranch.cyclicalYear);
        int lifeIdx = outputs[0];
        // 宫名
        String[] palaceName = new String[palaceNames.length];
        int i = 0;
        // Names rotate backward from the life palace: the palace at lifeIdx gets palaceNames[0],
        // and the next branch gets the last name. With lifeIdx 3 and twelve names, palace 3 gets
        // entry 0 and palace 4 gets entry 11.
        while (i < palaceNames.length) {
            int gongIdx = wrapPalace(lifeIdx - i);
            palaceName[i] = palaceNames[gongIdx];
            i += 1;
        }

        // 各宫天干
        int[] daxianKaiyunImmutable;
        if (lGanIndex == -1) {
            Logger.e("传入参数有误,没有找到该干位");
            daxianKaiyunImmutable = null;
        } else {
            // Palace stems repeat every half-cycle of year stems. Branch b (taking x + 2 before
            // wrapping) gets stem (b + 2 * group) mod stem count. With ten stems and year stem 0,
            // branches 2..11 get stems 2..9, 0, 1, and branches 0 and 1 get 2 and 3. stemOffset is
            // never negative here, so the abs term only adds a multiple of the modulus.
            int detiLeftOffset = lGanIndex % (heavenlyStems.length / 2);
            daxianKaiyunImmutable = new int[12];
            int detiRightOffset = (-2) - 2 * detiLeftOffset;
            int x = 0;
            while (x < 12) {
                int stemOffset = x - detiRightOffset;
                daxianKaiyunImmutable[wrapEarthlyBranch(x + 2)] =
                        (stemOffset + Math.abs(stemOffset) * heavenlyStems.length) % heavenlyStems.length;
                x += 1;
            }
        }

        int iTianGan;
        if (lGanIndex == -1) {
            iTianGan = -1;
        } else {
            // Year stem 0 gives 1 and stem 1 gives 0; this parity selects the yinYang name and,
            // together with the flag, the direction of the decade ranges.
            iTianGan = (lGanIndex + 1) % 2;
        }
        chart.decadeStart = iTianGan; // 阴阳
        chart.yearGanZhi = yinYang[iTianGan];

        // Rounds lifeIdx + 1 up to an even number, so the branches pair up: 0 and 1 give wheelIdx
        // 0, 2 and 3 give 1, and 11 gives 5.
        int oddOrTrue = !((lifeIdx + 1) % 2 == 0) ? lifeIdx + 2 : lifeIdx + 1;

        int wheelIdx = (oddOrTrue / 2) - 1;
        int x2 = lGanIndex % (heavenlyStems.length / 2);
        // 五行局
        wheelIdx = monthStemTable[x2][wheelIdx] - 2;
        chart.decadeEnd = wheelIdx;
        chart.monthGanZhi = fiveElements[wheelIdx];

        // 大限: 命宫起, 每十年一宫
        int wheelOffset = wheelIdx;
        int[][] daxianMingGongStarOdds = new int[12][2];
        int offset_y = iTianGan;
        // 命宫索引
        int offset_x = chart.lifePalaceIndex;
        // In the reversed case the later palaces get the highest ranges. With wheelIdx 3 and life
        // 4, the forward order gives palace 4 [5, 14] and palace 5 [15, 24]. The reversed order
        // keeps palace 4 at [5, 14], gives palace 3 (x = 11) [15, 24] and palace 5 [115, 124].
        boolean isYangYang = (offset_y == 0 && isWheel == 1) || (offset_y == 1 && isWheel == 0);
        int x = 0;
        for (; x < daxianMingGongStarOdds.length; x += 1) {
            int gongDigit = x * 10;
            if (isYangYang) {
                gongDigit = x == 0 ? 0 : (daxianMingGongStarOdds.length - x) * 10;
            }
            int gong1 = x + offset_x;
            int gong2 = wrapEarthlyBranch(gong1);
            int detiLeftStar = wheelOffset + 2;
            int detiRightOffset = detiLeftStar + gongDigit;
            daxianMingGongStarOdds[gong2][0] = detiRightOffset;
            daxianMingGongStarOdds[gong2][1] = daxianMingGongStarOdds[gong2][0] + 9;
        }

        x = 0;
        while (x < palaceName.length) {
            Palace gong = palaces.get(x);
            gong.name = palaceName[x];
            // startAge receives the palace stem from above, and starIds receives the two-element
            // age range [start, start + 9] that buildLiuNian later searches.
            gong.startAge = daxianKaiyunImmutable[x];
            gong.starIds = daxianMingGongStarOdds[x];
            x += 1;
        }

        // 小限
        int[][] siHuaStarOdds;
        // The flag must be 0 or 1. The year branch mod 4 picks a start of 10, 7, 4 or 1; row x of
        // a 12 x 10 table then counts from it, backward for flag 0 and forward for flag 1.
        if (isWheel != 0 && isWheel != 1) {
            Logger.e("性别参数有误:" + String.valueOf(isWheel));
            siHuaStarOdds = null;
        } else {
            if (lZhiIndex == -1) {
                Logger.e("参数有误,没有找到该地支:" + String.valueOf(lZhiIndex));
                siHuaStarOdds = null;
            } else {
                int detiLeftStar1;
                int detiRightOffset1 = lZhiIndex % 4;
                if (detiRightOffset1 == 0) {
                    detiLeftStar1 = 10;
                } else if (detiRightOffset1 == 1) {
                    detiLeftStar1 = 7;
                } else if (detiRightOffset1 == 2) {
                    detiLeftStar1 = 4;
                } else {
                    detiLeftStar1 = detiRightOffset1 != 3 ? 0 : 1;
                }
                int[] detiLeftOffset1 = {12, 10};
                siHuaStarOdds = (int[][]) Array.newInstance(int.class, detiLeftOffset1);
                x = 0;
                while (x < siHuaStarOdds.length) {
                    int y = 0;
                    while (y < siHuaStarOdds[x].length) {
                        if (y == 0) {
                            int k;
                            // k is kept in 1..12, not 0..11. For branch 0 and flag 0 the start is
                            // 10, so row 0 holds 11, row 1 holds 10, and row 11 wraps 0 to 12.
                            // Each later column adds 12, so row 0 reads 11, 23, ..., 119.
                            if (isWheel == 0) {
                                k = (detiLeftStar1 + 1) - x;
                            } else {
                                k = (12 - detiLeftStar1 + 1) + x;
                            }
                            if (k > 12) {
                                k = k - 12;
                            } else if (k <= 0) {
                                k = k + 12;
                            }
                            siHuaStarOdds[x][y] = k;
                        } else {
                            siHuaStarOdds[x][y] = siHuaStarOdds[x][y - 1] + 12;
                        }
                        y += 1;
                    }
                    x += 1;
                }
            }
        }

        // 紫微
        int lunarDay = lunar.getLunarDay();
        int dayBranch = calcDayBranch(lunarDay, wheelIdx);
        chart.addStar(dayBranch, findStar(mingStarId, dayBranch));
        int lifePalace = chart.lifePalaceIndex;
        // The two supporting stars sit five branches on either side of the life palace; with life
        // 2 they land on 7 and 9.
        int[] supportPositions = {wrapEarthlyBranch(lifePalace + 5), wrapEarthlyBranch(lifePalace - 5)};
        Star star4 = findStar(leftSupportId, supportPositions[0]);
        Star star5 = findStar(rightSupportId, supportPositions[1]);
        chart.addStar(supportPositions[0], star4);
        chart.addStar(supportPositions[1], star5);
        // 紫微星系
        int[] elreVanPositions;
        if (dayBranch == -1) {
            Logger.e("参数有误,没有找到该地支的值");
            elreVanPositions = null;
        } else {
            // The five positions step back from the day branch by 1, 2, 1, 1 and 3, so day branch
            // 0 gives 11, 9, 8, 7 and 4.
            elreVanPositions = new int[5];
            int wuyaoFinance = dayBranch;
            elreVanPositions[0] = wrapEarthlyBranch(wuyaoFinance - 1);
            elreVanPositions[1] = wrapEarthlyBranch(elreVanPositions[0] - 2);
            elreVanPositions[2] = wrapEarthlyBranch(elreVanPositions[1] - 1);
            elreVanPositions[3] = wrapEarthlyBranch(elreVanPositions[2] - 1);
            elreVanPositions[4] = wrapEarthlyBranch(elreVanPositions[3] - 3);
        }
        x = 0;
        while (x < elreVanPositions.length) {
            int index = x;
            chart.addStar(elreVanPositions[index], findStar(elreVanMainStars[index], elreVanPositions[index]));
            x += 1;
        }
        // 天府
        int tianFuIdx;
        if (dayBranch == -1) {
            Logger.e("参数有误,没有找到该地支的值");
            tianFuIdx = -1;
        } else {
            tianFuIdx = dayLifeTable[dayBranch];
        }
        chart.addStar(tianFuIdx, findStar(shenStarId, tianFuIdx));
        // 天府星系
        int[] tianFuPalaceIdx = computeTaiSuiIndices(tianFuIdx);
        x = 0;
        while (x < tianFuPalaceIdx.length) {
            chart.addStar(tianFuPalaceIdx[x], findStar(tianFuMainStars[x], tianFuPalaceIdx[x]));
            x += 1;
        }
        // 干系
        int[] ganxiPositions = computeGanXiIndices(lGanIndex);
        x = 0;
        while (x < ganxiPositions.length) {
            chart.addStar(ganxiPositions[x], findStar(ganXiStars[x], ganxiPositions[x]));
            x += 1;
        }
        // 支系
        int[] zxPosi = zhiXiIndices(lZhiIndex, Lunar.getDiZhiIndex(lunarKBranch.cyclicalMonth));
        x = 0;
        while (x < zxPosi.length) {
            int index = x;
            chart.addStar(zxPosi[index], findStar(zhiXiStars[index], zxPosi[index]));
            x += 1;
        }
        // 月系
        int[] yxPosi1 = computeYueXiIndices(lunarMonth2);
        x = 0;
        while (x < yxPosi1.length) {
            int index = x;
            chart.addStar(yxPosi1[index], findStar(yueXi1Stars[index], yxPosi1[index]));
            x += 1;
        }
        // The first two positions offset the life and body palaces by the year branch; the rest
        // come from shiXiTable.
        int[] yxPosi2 = computeLeftRightIndices(lZhiIndex, chart.lifePalaceIndex, chart.bodyPalaceIndex);
        x = 0;
        while (x < yxPosi2.length) {
            int index = x;
            chart.addStar(yxPosi2[index], findStar(yueXi2Stars[index], yxPosi2[index]));
            x += 1;
        }
        // 时系
        int[] zhiIndices;
        if (lZhiIndex == -1) {
            Logger.e("参数错误,没有找到该年支");
            zhiIndices = null;
        } else if (fiveElementMonthIdx2 < 12 && fiveElementMonthIdx2 >= 0) {
            // Eight hour-series positions: 10 - h, h + 4, the two table entries, h + 11, 11 - h, h
            // + 6 and h + 2. Hour 0 with year branch 0 gives 10, 4, 2, 10, 11, 11, 6 and 2.
            zhiIndices = new int[]{wrapEarthlyBranch(10 - fiveElementMonthIdx2), wrapEarthlyBranch(fiveElementMonthIdx2 + 4),
                    dayunOffsetTable[lZhiIndex % 4][fiveElementMonthIdx2], secondaryOffsetTable[lZhiIndex % 4][fiveElementMonthIdx2],
                    wrapEarthlyBranch(fiveElementMonthIdx2 + 11), wrapEarthlyBranch(11 - fiveElementMonthIdx2),
                    wrapEarthlyBranch(fiveElementMonthIdx2 + 6), wrapEarthlyBranch(fiveElementMonthIdx2 + 2)};
        } else {
            Logger.e("时辰参数错误");
            zhiIndices = null;
        }
        x = 0;
        while (x < zhiIndices.length) {
            Star star = findStar(shiXiStars[x], zhiIndices[x]);
            chart.addStar(zhiIndices[x], star);
            x += 1;
        }

        // 日系
        lunarDay = lunar.getLunarDay();
        // The day series depends on the month series and hour series already computed, so those
        // steps must run first. Example: with yxPosi1[0] = 3 and day 5, the first day star goes to
        // 3 + 5 - 1 = 7.
        int yueXiPos0 = yxPosi1[0];
        int yueXiPos1 = yxPosi1[1];
        int shiXiPos0 = zhiIndices[0];
        int shiXiPos1 = zhiIndices[1];
        int[] riPosi = new int[riXiStars.length];
        riPosi[0] = wrapEarthlyBranch(yueXiPos0 + lunarDay - 1);
        riPosi[1] = wrapEarthlyBranch(yueXiPos1 - lunarDay + 1);
        riPosi[2] = wrapEarthlyBranch(shiXiPos0 + lunarDay - 2);
        riPosi[3] = wrapEarthlyBranch(shiXiPos1 + lunarDay - 2);
        int x3 = 0;
        while (x3 < riPosi.length) {
            int index = x3;
            int zhu = riPosi[index];
            chart.addStar(zhu, findStar(riXiStars[index], zhu));
            x3 = index + 1;
        }

        // 四化
        Star[] starXs = new Star[4];
        // This runs after every birth star is placed, because it looks up the stars to transform
        // by name in the chart.
        applySiHuaStars(chart, lGanIndex, starXs);
        chart.stars = starXs;

        // Each array maps a palace index to a 0..11 offset into one of the four name arrays read
        // in the loop below. The second array starts from the first stem-series position.
        int[] daxianmingpan = computeDaYunBranches(iTianGan, isWheel, wheelIdx);
        int[] bosiOffset = computeBranchOrder(iTianGan, isWheel, ganxiPositions[0]);
        int[] yuexi2From13 = computeDiZhiIndices(lZhiIndex);
        int[] palaceOffset = computeChangShengIndices(lZhiIndex);

        // 太岁
        int[] starIndices = findPalaceRelation(lGanIndex, lZhiIndex);
        int taiSuiIdx = starIndices[0];
        chart.addStar(taiSuiIdx, findStar(taiSuiStarId, taiSuiIdx));
        int palaceIdx = 0;
        // siHuaStarOdds has twelve rows, one per palace. findStar stores the palace index as each
        // star's category, while addStar receives -1 instead of a position.
        while (palaceIdx < siHuaStarOdds.length) {
            int index = palaceIdx;
            Palace palace = palaces.get(index);
            palace.smallLimitAges = siHuaStarOdds[index];
            palace.lifeStar = findStar(changShengNames[daxianmingpan[index]], index);
            palace.bodyStar = findStar(boShiNames[bosiOffset[index]], index);
            palace.brotherStar = findStar(liuNianSuiQianNames[yuexi2From13[index]], index);
            palace.spouseStar = findStar(taiSuiShaLuNames[palaceOffset[index]], index);
            chart.addStar(-1, palace.lifeStar);
            chart.addStar(-1, palace.bodyStar);
            chart.addStar(-1, palace.brotherStar);
            chart.addStar(-1, palace.spouseStar);
            palaceIdx = index + 1;
        }

        // The fields named dayGanZhi and hourGanZhi receive the names of stars chosen by life
        // palace and by year branch.
        Star st1 = findStar(String.valueOf(this.mainStarTable[0][chart.lifePalaceIndex]));
        Star st2 = findStar(String.valueOf(mainStarTable[1][lZhiIndex]));
        chart.dayGanZhi = st1.name;
        chart.hourGanZhi = st2.name;

        // Levels and transforms are applied last because they read each star's category, which
        // holds the position given when it was placed.
        applyMainStarLevels(chart);

        applyBaXing(chart);
        return chart;
    }

    public final ChartDetail buildLiuNian(ChartInfo chartInfo, int n) {
        // Age counts the birth year as 1: n equal to the birth year gives 1, and the next year
        // gives 2. Any earlier year returns null.
        int lifeIdx = n - chartInfo.getLunar().getSolarYear() + 1;
        int yLunarMonth = chartInfo.getLunarMonth();
        int lunarHour = chartInfo.getLunarHour();
        if (lifeIdx <= 0) {
            Logger.w("生年流年盘应该距今年至少一年!");
            return null;
        }

        // 找到当前虚岁所在的大限宫位
        int lS3 = -1;
        int las = 100;
        int lE3 = -1;
        int e = -1;
        int flags = -1;
        // Scans palaces for the age range that contains lifeIdx and stops at the first match.
        // Until then it tracks the palace with the lowest start and the one with the highest end.
        for (int i = 0; i < 12; i++) {
            Palace p = chartInfo.getPalace(i);
            int startIdx = p.starIds[0];
            int endIdx = p.starIds[1];
            if (startIdx <= las) {
                lS3 = p.position;
                las = startIdx;
            }
            if (endIdx >= e) {
                lE3 = p.position;
                e = endIdx;
            }
            if (lifeIdx < startIdx || lifeIdx > endIdx) continue;
            flags = p.position;
            break;
        }
        // With no match every palace has been scanned. An age at or below the lowest start falls
        // back to that palace, and an age at or above the highest end falls back to that one;
        // ranges start at wheelIdx + 2, so age 1 maps to the lowest palace.
        if (flags == -1) {
            if (lifeIdx > las) {
                if (lifeIdx >= e) {
                    flags = lE3;
                }
            } else {
                flags = lS3;
            }
        }

        ChartLookupDelegate detail = new ChartLookupDelegate(chartInfo);
        detail.flags = flags;
        // startAge holds the palace stem written by buildChart, and this decade chart uses it as
        // its stem.
        int stem = chartInfo.getPalace(flags).startAge;
        // 大限宫名
        String[] liuNianPalaceNames = new String[daXianGongNames.length];
        {
            // Rotates the decade names backward from the chosen palace, the same way buildChart
            // rotates around the life palace.
            int yushou = flags;
            for (int i3 = 0; i3 < (daXianGongNames.length); ++i3) {
                int gongIdx = wrapPalace(yushou - i3);
                liuNianPalaceNames[i3] = daXianGongNames[gongIdx];
            }
        }
        {
            int x2 = 0;
            while (x2 < liuNianPalaceNames.length) {
                int x32 = x2;
                detail.getPalaceAt(x32).name = liuNianPalaceNames[x2];
                x2 = x32 + 1;
            }
        }

        int yIdx1 = yearPairTable[0][stem];
        int yIdx1Pair = yearPairTable[1][stem];
        int[] ganxi = computeGanXiIndices(stem);
        int ganxiIdx = 0;
        // Only the first five stem-series stars are placed, renamed from daXianMingPanNames[2..6].
        while (ganxiIdx < 5) {
            int index = ganxiIdx;
            Star star = findStar(ganXiStars[index], ganxi[index]);
            star.name = daXianMingPanNames[index + 2];
            detail.addStar(ganxi[index], star);
            ganxiIdx = index + 1;
        }
        // 大限四化
        if (stem == -1) {
            Logger.e("参数错误,没有找到该年干:" + String.valueOf(stem));
        } else {
            // The decade transforms copy each matched star, pair it with a renamed transform star,
            // and store the copy under its code. They are not collected into an array as in the
            // year, month and day charts.
            for (int index = 0; index < siHuaStars.length; index += 1) {
                int siHuaId = siHuaTable[stem][index];
                Star star = detail.getStarByName(String.valueOf(siHuaId));
                if (star == null) {
                    Logger.w("getShiHuaXing star = null,id=" + String.valueOf(siHuaId));
                } else {
                    Star star2 = star.copy();
                    Star star3 = findStar(siHuaStars[index]);
                    star3.name = daXianMingPanNames[index + 7];
                    star3.category = star2.category;
                    star2.pairedStar = star3;
                    detail.starsByName.put("" + star2.code, star2);
                }
            }
        }

        Star elreVanStar = findStar(shiXiStars[0], yIdx1);
        elreVanStar.name = daXianMingPanNames[0];
        detail.addStar(yIdx1, elreVanStar);
        Star qinStar = findStar(shiXiStars[1], yIdx1Pair);
        qinStar.name = daXianMingPanNames[1];
        detail.addStar(yIdx1Pair, qinStar);

        // 流年
        int cyclicalYear = Lunar.getCyclicalYear(n);
        int yearStem = cyclicalYear % 10;
        // 年支为太岁
        int taiSuiIndex = cyclicalYear % 12;
        int month = taiSuiIndex;
        int stem2 = yearStem;
        ChartDetailDelegate detail3 = new ChartDetailDelegate(detail);
        detail3.lifeIndex = n;
        detail3.dayIndex = lifeIdx;
        detail3.starTotal = taiSuiIndex;
        detail3.yearIndex = yearStem;
        detail3.monthIndex = month;
        String[] liuNianPalNames = buildLiuNianGongNames(taiSuiIndex);
        {
            int x2 = 0;
            while (x2 < liuNianPalNames.length) {
                detail3.getDetailPalace(x2).name = liuNianPalNames[x2];
                x2++;
            }
        }

        int yIdx2 = yearPairTable[0][stem2];
        int y3 = yearPairTable[1][stem2];
        int[] luMaoStars = computeGanXiIndices(stem2);
        {
            int i6 = 0;
            while (i6 < 5) {
                Star star = findStar(ganXiStars[i6], luMaoStars[i6]);
                star.name = liuNianMingPanNames[i6 + 2];
                detail3.addStar(luMaoStars[i6], star);
                i6 += 1;
            }
        }

        // 流年四化
        Star[] yearStars = new Star[4];
        applyYearSiHua(detail3, stem2, yearStars);
        detail3.starArray = yearStars;

        Star elreVanStar2 = findStar(shiXiStars[0], yIdx2);
        elreVanStar2.name = liuNianMingPanNames[0];
        detail3.addStar(yIdx2, elreVanStar2);
        Star qinStar2 = findStar(shiXiStars[1], y3);
        qinStar2.name = liuNianMingPanNames[1];
        detail3.addStar(y3, qinStar2);

        // Example: year branch 2, birth month 5 and birth hour 3 give 2 - 5 + 1 + 3 = 1.
        // buildLiuYue reads this back through getBodyIndex.
        int bodyIdx = mod12(taiSuiIndex - yLunarMonth + 1 + lunarHour);
        detail3.bodyIndex = bodyIdx;
        return detail3;
    }

    public final ChartExtended buildLiuYue(ChartDetail chart2, Lunar lunar) {
        ChartExtendedDelegate chart3 = new ChartExtendedDelegate(chart2);
        int lunarMonth1 = lunar.getLunarMonth();
        if (lunarMonth1 > 12) {
            // Maps months above 12 to month - 11, matching buildChart.
            lunarMonth1 = lunarMonth1 - 12;
            lunarMonth1++;
        }
        GanZhi lunarKBranch = new GanZhi(lunar);
        if (Logger.DEBUG) {
            new StringBuilder("liuniandoujun:").append(chart2.getBodyIndex());
        }
        // The month palace counts forward from the year's body index; body index 1 in month 5
        // gives (1 + 4) % 12 = 5. Both terms are non-negative, so a plain % is enough here.
        int monthIdx1 = (chart2.getBodyIndex() + (lunarMonth1 - 1)) % 12;
        // The month stem and branch come from the cyclical month index mod 10 and mod 12.
        int x1 = lunarKBranch.cyclicalMonth % 10;
        int monthIdx2 = lunarKBranch.cyclicalMonth % 12;

        chart3.palaceIndex = monthIdx1;
        chart3.stemIndex = x1;
        chart3.month = lunarMonth1;
        chart3.branchIndex = monthIdx2;

        // 流月宫位
        String[] moonPalaceNames = buildLiuYueGongNames(monthIdx1);
        int x2 = 0;
        while (x2 < moonPalaceNames.length) {
            int x3 = x2;
            chart3.getExtendedPalace(x3).name = moonPalaceNames[x3];
            x2 = x3 + 1;
        }

        // The month chart places the five stem-series stars for the month stem and renames them
        // from liuYueMingPanNames[2..6].
        int[] luMaoStars2 = computeGanXiIndices(x1);
        int index2 = 0;
        while (index2 < 5) {
            int index = index2;
            Star star = findStar(ganXiStars[index], luMaoStars2[index]);
            star.name = liuYueMingPanNames[index + 2];
            chart3.addStar(luMaoStars2[index], star);
            index2 = index + 1;
        }

        // 流月四化
        Star[] extendedStarArray = new Star[4];
        // Must run after the stem-series stars are added, since the transform lookup finds stars
        // by name in chart3.
        applyMonthSiHua(chart3, x1, extendedStarArray);
        chart3.extendedStarArray = extendedStarArray;

        int yIdx1 = yearPairTable[0][x1];
        int y3 = yearPairTable[1][x1];

        Star date = findStar(shiXiStars[0], yIdx1);
        date.name = liuYueMingPanNames[0];
        chart3.addStar(yIdx1, date);
        Star date2 = findStar(shiXiStars[1], y3);
        date2.name = liuYueMingPanNames[1];
        chart3.addStar(y3, date2);
        return chart3;
    }

    public final ChartComplete buildLiuRi(ChartExtended chart, Lunar lunar) {
        ChartCompleteDelegate completeD = new ChartCompleteDelegate(chart);
        GanZhi lunarKBranch2 = new GanZhi(lunar);
        int lLunarDay = lunar.getLunarDay();
        // The day palace counts forward from the month palace by lunar day mod 12. Month palace 5
        // on day 15 gives (5 + 3 - 1 + 12) % 12 = 7, and the +12 keeps 0 + 0 - 1 from going
        // negative.
        int dateIdx = ((chart.getExtendedCount() + (lLunarDay % 12)) - 1 + 12) % 12;
        // The day stem and branch come from the cyclical day index mod 10 and mod 12.
        int x1 = lunarKBranch2.cyclicalDay % 10;
        int monthIdx2 = lunarKBranch2.cyclicalDay % 12;
        completeD.completeCount = dateIdx;
        completeD.lifeIndex = lLunarDay;
        completeD.yearIndex = x1;
        completeD.monthIndex = monthIdx2;

        // 日宫位
        String[] datePalaceNames = new String[liuRiGongNames.length];
        int g = 0;
        while (g < liuRiGongNames.length) {
            int x2 = g;
            int gongIdx = wrapPalace(dateIdx - g);
            datePalaceNames[x2] = liuRiGongNames[gongIdx];
            g = x2 + 1;
        }
        int nameIdx = 0;
        while (nameIdx < datePalaceNames.length) {
            int index = nameIdx;
            completeD.getCompletePalace(index).name = datePalaceNames[index];
            nameIdx = index + 1;
        }

        // The day chart places the five stem-series stars for the day stem and renames them from
        // liuRiMingPanNames[2..6].
        int[] ganxiStars = computeGanXiIndices(x1);
        int starIdx = 0;
        while (starIdx < 5) {
            int index = starIdx;
            Star star = findStar(ganXiStars[index], ganxiStars[index]);
            star.name = liuRiMingPanNames[index + 2];
            completeD.addStar(ganxiStars[index], star);
            starIdx = index + 1;
        }

        // 流日四化
        Star[] completeStars = new Star[4];
        if (x1 == -1) {
            Logger.e("参数错误,没有找到该日干:" + String.valueOf(x1));
        } else {
            // Same pairing as applyMonthSiHua, written inline, using the day names and the
            // delegate's starMap. Slots without a match stay null in completeStars.
            for (int index = 0; index < siHuaStars.length; index += 1) {
                int siHuaId = siHuaTable[x1][index];
                Star star = completeD.getStarByName(String.valueOf(siHuaId));
                if (star == null) {
                    Logger.w("getShiHuaXing star = null,id=" + String.valueOf(siHuaId));
                } else {
                    Star star2 = star.copy();
                    Star star3 = findStar(siHuaStars[index]);
                    star3.name = liuRiMingPanNames[index + 7];
                    star3.category = star2.category;
                    star2.pairedStar = star3;
                    completeStars[index] = star2;
                    completeD.starMap.put("" + star2.code, star2);
                }
            }
        }
        completeD.completeStarArray = completeStars;

        int yIdx = yearPairTable[0][x1];
        int y = yearPairTable[1][x1];

        Star date3 = findStar(shiXiStars[0], yIdx);
        date3.name = liuRiMingPanNames[0];
        completeD.addStar(yIdx, date3);
        Star date4 = findStar(shiXiStars[1], y);
        date4.name = liuRiMingPanNames[1];
        completeD.addStar(y, date4);
        return completeD;
    }

    /**
     * 流年四化
     */
    private void applyYearSiHua(ChartDetailDelegate chart3, int yearGanIdx, Star[] STs) {
        // For each slot it finds the star named by siHuaTable[stem][slot] in the year chart and
        // copies it. The copy is paired with a transform star renamed from liuNianMingPanNames[7 +
        // slot] that takes the copy's category, then stored both in STs and in starsByName under
        // its code. A stem of -1 or an unmatched id leaves that slot null.
        if (yearGanIdx == -1) {
            Logger.e("参数错误,没有找到该年干:" + String.valueOf(yearGanIdx));
        } else {
            int index = 0;
            while (index < this.siHuaStars.length) {
                int siHuaId = siHuaTable[yearGanIdx][index];
                Star star = chart3.getStarByName(String.valueOf(siHuaId));
                if (star == null) {
                    Logger.w("getShiHuaXing star = null,id=" + String.valueOf(siHuaId));
                } else {
                    Star star2 = star.copy();
                    Star star3 = findStar(this.siHuaStars[index]);
                    star3.name = liuNianMingPanNames[index + 7];
                    star3.category = star2.category;
                    star2.pairedStar = star3;
                    STs[index] = star2;
                    chart3.starsByName.put("" + star2.code, star2);
                }
                index = index + 1;
            }
        }
    }

    /**
     * 流月四化
     */
    private void applyMonthSiHua(ChartExtendedDelegate chart4, int monthGanIdx, Star[] EXTs) {
        // Same pairing as applyYearSiHua, but it names the transform stars from liuYueMingPanNames
        // and stores the copies in the delegate's starMap.
        if (monthGanIdx == -1) {
            Logger.e("参数错误,没有找到该月干:" + String.valueOf(monthGanIdx));
        } else {
            int index = 0;
            while (index < this.siHuaStars.length) {
                int i = index;
                int siHuaId = siHuaTable[monthGanIdx][i];
                Star star = chart4.getStarByName(String.valueOf(siHuaId));
                if (star == null) {
                    Logger.w("getShiHuaXing star = null,id=" + String.valueOf(siHuaId));
                } else {
                    Star star2 = star.copy();
                    Star star3 = findStar(this.siHuaStars[i]);
                    star3.name = liuYueMingPanNames[i + 7];
                    star3.category = star2.category;
                    star2.pairedStar = star3;
                    EXTs[i] = star2;
                    chart4.starMap.put("" + star2.code, star2);
                }
                index = i + 1;
            }
        }
    }

    private int[] computeLeftRightIndices(int dizhiIdx, int lifeIdx, int bodyIdx) {
        int[] pPayloadS;
        // Example: with life 4, body 8 and year branch 6, the first two positions are 10 and 2.
        // Entries from index 2 onward come straight from shiXiTable. A -1 branch returns null.
        if (dizhiIdx == -1) {
            Logger.e("参数错误，没有找到该年干:" + String.valueOf(dizhiIdx));
            pPayloadS = null;
        } else {
            pPayloadS = new int[yueXi2Stars.length];
            pPayloadS[0] = wrapEarthlyBranch(lifeIdx + dizhiIdx);
            pPayloadS[1] = wrapEarthlyBranch(bodyIdx + dizhiIdx);
            int index = 2;
            while (index < pPayloadS.length) {
                pPayloadS[index] = shiXiTable[index][dizhiIdx];
                index += 1;
            }
        }
        return pPayloadS;
    }

    /**
     * 八星
     */
    private void applyBaXing(Chart chart) {
        // Applies levels to star ids "14" through "27" from rows 0..13, then to id "49" from row
        // 14. A star missing from the chart is logged and skipped.
        int index = 0;
        while (index < 14) {
            int i = index;
            Star star = chart.getStarByName(String.valueOf(i + 14));
            if (star == null) {
                Logger.w("getBaXing star == null, id=" + String.valueOf(i + 14));
            } else {
                int level = baXingTable[i][star.category];
                star.transformIndex = level;
                if (level >= 0) {
                    star.title = wangDuNames[level];
                }
            }
            index = i + 1;
        }
        Star star2 = chart.getStarByName("49");
        if (star2 == null) {
            Logger.w("getBaXing star == null, id=" + String.valueOf(49));
        } else {
            star2.transformIndex = baXingTable[14][star2.category];
            if (star2.transformIndex >= 0) {
                star2.title = wangDuNames[star2.transformIndex];
            }
        }
    }

    /**
     * 天府星系位置
     */
    private int[] computeTaiSuiIndices(int index) {
        int[] taisuiIndex;
        // A -1 start returns null; otherwise the positions are index + 1 through index + 6 and
        // index + 10, each wrapped.
        if (index != -1) {
            taisuiIndex = new int[7];
            int i = 0;
            while (i < 6) {
                taisuiIndex[i] = wrapEarthlyBranch(index + i + 1);
                i++;
            }
            taisuiIndex[6] = wrapEarthlyBranch(index + 10);
        } else {
            Logger.e("参数有误,没有找到该地支的值");
            taisuiIndex = null;
        }
        return taisuiIndex;
    }

    /**
     * 干系
     */
    private int[] computeGanXiIndices(int dGIdx) {
        int[] gsx;
        // Copies the stem's table row so callers can index it in parallel with ganXiStars; a -1
        // stem returns null.
        if (dGIdx != -1) {
            gsx = new int[ganXiStars.length];
            int i = 0;
            while (i < gsx.length) {
                gsx[i] = ganXiTable[dGIdx][i];
                i += 1;
            }
        } else {
            Logger.e("参数错误，没有找到该年干:" + String.valueOf(dGIdx));
            gsx = null;
        }
        return gsx;
    }

    /**
     * 月系
     */
    private int[] computeYueXiIndices(int monthGan) {
        int[] yx;
        // Only months 1..12 are accepted; anything else returns null after logging an empty
        // message.
        if (monthGan <= 12 && monthGan > 0) {
            yx = new int[yueXi1Stars.length];
            for (int index = 0; index < yx.length; index++) {
                yx[index] = yueXiTable[monthGan - 1][index];
            }
        } else {
            Logger.e("");
            yx = null;
        }
        return yx;
    }

    private int[] zhiXiIndices(int dZIdx, int month) {
        int[] zx;
        // Fills position i from zhiXiTable[i][yearBranch] for every star. The month value only
        // decides between null and a result.
        if (dZIdx == -1) {
            Logger.e("参数错误，没有找到该年支:" + String.valueOf(dZIdx));
            zx = null;
        } else if (month == -1) {
            Logger.e("参数错误，没有找到该月支:" + String.valueOf(month));
            zx = null;
        } else {
            zx = new int[zhiXiStars.length];
            int i = 0;
            while (i < zx.length - 1) {
                zx[i] = zhiXiTable[i][dZIdx];
                i++;
            }
            zx[i] = zhiXiTable[i][dZIdx];
        }
        return zx;
    }

    /**
     * 长生十二神的起始偏移
     */
    private int[] computeDaYunBranches(int yearGanIdx, int detiDirection, int wheelIdx) {
        // This uses the same reversal rule as the decade ranges. outputs[i] = (i - count) * step
        // mod 12: forward with count 3, palace 0 gets 9 and palace 3 gets 0. Reversed (step -1),
        // it is (count - i) mod 12, so palace 0 gets 3 and palace 4 gets 11.
        int step = 1;
        int direction;
        boolean rtl = ((yearGanIdx == 0 && detiDirection == 1) || (yearGanIdx == 1 && detiDirection == 0));
        if (!rtl) {
            direction = 0;
        } else {
            direction = 1;
            step = -1;
        }

        int directionOffset = direction + 2 * wheelIdx;

        int[] outputs = new int[12];
        int dayunCnt = dayunTable[0][directionOffset];
        for (int index = 0; index < 12; index++) {
            outputs[index] = wrapEarthlyBranch(-dayunCnt * step + index * step);
        }
        return outputs;
    }

    /**
     * 博士十二神的排列, 从禄存所在宫起
     */
    private int[] computeBranchOrder(int dGIdx, int dGender, int dZ4BranchFriendIdx) {
        // The palace holding the start position p always gets offset 0. Forward, palace p + 1 gets
        // 1; reversed, palace p - 1 gets 1. With p = 2 forward, palace 0 gets 10.
        int direction = -1;
        int[] outputs;
        if (dZ4BranchFriendIdx == -1) {
            Logger.e("参数错误，找不到该地支:" + String.valueOf(dZ4BranchFriendIdx));
            outputs = null;
        } else {
            boolean isReversed = ((dGIdx == 0 && dGender == 1) || (dGIdx == 1 && dGender == 0));
            if (!isReversed) {
                direction = 1;
            }
            outputs = new int[12];
            int index = 0;
            while (index < 12) {
                int newCode;
                if (direction == 1) {
                    newCode = (12 - dZ4BranchFriendIdx) + index;
                } else {
                    newCode = dZ4BranchFriendIdx - index;
                }
                outputs[index] = wrapEarthlyBranch(newCode);
                index = index + 1;
            }
        }
        return outputs;
    }

    /**
     * 岁前十二神
     */
    private int[] computeDiZhiIndices(int dZBranchIdx) {
        // outputs[i] = (i - branch) mod 12, so the year-branch palace gets 0 and the one before it
        // gets 11; branch 3 gives palace 3 offset 0 and palace 2 offset 11.
        int[] x1;
        if (dZBranchIdx == -1) {
            Logger.e("参数错误,没有找到该地支:" + String.valueOf(dZBranchIdx));
            x1 = null;
        } else {
            int[] outputs = new int[12];
            int x2 = 0;
            while (x2 < 12) {
                int temp = 12 - dZBranchIdx + x2;
                outputs[x2] = wrapEarthlyBranch(temp);
                x2 = x2 + 1;
            }
            x1 = outputs;
        }
        return x1;
    }

    /**
     * 将前十二神, 按年支三合局定起点
     */
    private int[] computeChangShengIndices(int dZBranchIdx) {
        // The year branch mod 4 picks a start palace of 0, 9, 6 or 3. Each palace gets its
        // distance after that start, so branch 1 gives palace 9 offset 0 and palace 0 offset 3.
        int[] yy20Cs;
        if (dZBranchIdx == -1) {
            Logger.e("参数错误,没有找到该地支:" + String.valueOf(dZBranchIdx));
            yy20Cs = null;
        } else {
            yy20Cs = new int[12];
            int y;
            switch (dZBranchIdx % 4) {
                case 0:  y = 0; break;
                case 1:  y = 9; break;
                case 2:  y = 6; break;
                case 3:  y = 3; break;
                default: y = 0; break;
            }
            {
                int i10 = 0;
                while (i10 < 12) {
                    int index = i10;
                    int temp = 12 - y + index;
                    yy20Cs[index] = wrapEarthlyBranch(temp);
                    i10 = index + 1;
                }

            }
        }
        return yy20Cs;
    }

    private int[] findPalaceRelation(int yearStemIdx, int yearBranchIdx) {
        // Returns the first row whose column yearStemIdx equals yearBranchIdx. Stem 2 with branch
        // 0 matches row 1, giving {8, 9}. With no match, such as a stem and branch of different
        // parity, the result stays {0, 0}.
        int[] outputs = new int[2];
        int x2 = 0;
        while (x2 < palaceRelationTable.length) {
            int x3 = x2;
            if (palaceRelationTable[x3][yearStemIdx] == yearBranchIdx) {
                outputs[0] = palaceRelationTable[x3][10];
                outputs[1] = palaceRelationTable[x3][11];
                break;
            }
            x2 = x3 + 1;
        }
        return outputs;
    }

    private String[] buildLiuNianGongNames(int taiSuiIdx) {
        // The year-branch palace gets liuNianGongNames[0], and each later palace steps backward
        // through the names.
        String[] names = new String[liuNianGongNames.length];
        for (int i = 0; i < liuNianGongNames.length; i++) {
            int gongIdx = wrapPalace(taiSuiIdx - i);
            names[i] = liuNianGongNames[gongIdx];
        }
        return names;
    }

    private String[] buildLiuYueGongNames(int monthIdx) {
        // The month palace gets liuYueGongNames[0]; the other palaces rotate as in
        // buildLiuNianGongNames.
        String[] names = new String[liuYueGongNames.length];
        for (int i = 0; i < liuYueGongNames.length; i++) {
            int gongIdx = wrapPalace(monthIdx - i);
            names[i] = liuYueGongNames[gongIdx];
        }
        return names;
    }

    public static int mod12(int input) {
        // Adding a multiple of 12 at least as large as |input| makes the sum non-negative before
        // %, so -5 gives 55 % 12 = 7. This holds only while |input| * 12 fits in an int.
        return (Math.abs(input) * 12 + input) % 12;
    }

    private int wrapEarthlyBranch(int num) {
        // Same trick with the branch count: -3 with 12 branches gives 33 % 12 = 9.
        return (num + earthlyBranches.length * Math.abs(num)) % earthlyBranches.length;
    }

    private int wrapPalace(int num) {
        // The palace-count version of wrapEarthlyBranch, used for name rotations.
        return (num + palaceNames.length * Math.abs(num)) % palaceNames.length;
    }

    /**
     * 十四主星的庙旺
     */
    private void applyMainStarLevels(Chart chart) {
        // Star ids "0" through "13" take their level from starPositionTable at their category;
        // missing stars are logged and skipped.
        int i = 0;
        while (i < 14) {
            Star s5 = chart.getStarByName(String.valueOf(i));
            if (s5 == null) {
                Logger.w("getShiSiZhengYao star == null, id=" + String.valueOf(i));
            } else {
                s5.transformIndex = starPositionTable[i][s5.category];
                if (s5.transformIndex >= 0) {
                    s5.title = wangDuNames[s5.transformIndex];
                }
            }
            i++;
        }
    }

    private Star findStar(String id) {
        // Returns a copy of the map entry so callers can change it, or null when the id is absent.
        Star star = starMap.get(id);
        if (star != null) {
            return star.copy();
        }
        return null;
    }

    private Star findStar(String id, int category) {
        // Every placement passes a branch or palace index here, so category ends up holding the
        // star's position.
        Star star = findStar(id);
        if (star != null) {
            star.category = category;
        }
        return star;
    }

    private void applySiHuaStars(Chart chart, int iTianGan, Star[] stars) {
        // Unlike the period versions, this pairs the transform star with the chart's own star
        // rather than a copy. It also puts that same star into the array.
        if (iTianGan == -1) {
            Logger.e("参数错误,没有找到该年干:" + String.valueOf(iTianGan));
        } else {
            int index = 0;
            while (index < this.siHuaStars.length) {
                int siHuaId = siHuaTable[iTianGan][index];
                Star star = chart.getStarByName(String.valueOf(siHuaId));
                if (star == null) {
                    Logger.w("getShiHuaXing star = null,id=" + String.valueOf(siHuaId));
                } else {
                    Star star2 = findStar(this.siHuaStars[index]);
                    star2.category = star.category;
                    star.pairedStar = star2;
                    stars[index] = star;
                }
                index = index + 1;
            }
        }
    }
}
