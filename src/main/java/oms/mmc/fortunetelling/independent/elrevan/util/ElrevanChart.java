/*
 * Scores the twelve palaces of a completed chart, which create builds down to the daily level, and
 * picks the best and worst ones for display. The constructor copies the chart's star array and
 * column offset, then fills per-palace star maps and numeric tables from the data loaders. Every
 * scoring method reads those maps and tables, so construction must finish before any call.
 * calcScorePercent, reached through the scoreRowN methods, compares weighted counts of two star
 * families across a palace, its opposite palace and its two trine palaces. computeBestBranches
 * sums table coefficients per palace, and describeBestPalaces turns its top and bottom lists into
 * names through the rotation table.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartBuilder;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartComplete;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartDetail;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.data.BranchNameLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.DataItem;
import oms.mmc.fortunetelling.independent.elrevan.data.NameIndexLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.PalaceDescLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.StarValueLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.ZongHeLoader;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/**
 * 紫微斗数盘局对象，用于计算宫位吉凶的相关数据
 */
public final class ElrevanChart {

    // 宫位旋转表，按偏移量取对应的宫位索引
    private final int[][] branchRotation = { //
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, {11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8},
            {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7}, {7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6}, {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5}, {5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4},
            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2}, {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}, {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},};

    /**
     * Column of branchRotation used by every lookup. It must lie in 0-11 or the table lookups
     * throw. Each table entry branchRotation[r][c] equals (c - r + 12) % 12, so column 3 at row 2
     * gives palace 1.
     */
    private int offsetIndex;// 宫位偏移量

    /**
     * Filled by loadStarValues and keyed by star name. The first 17 loader items give A their
     * primary value and B their secondary value. C holds the primary value of every later item.
     */
    private HashMap<String, Integer> starValueA = new HashMap<String, Integer>();
    private HashMap<String, Integer> starValueB = new HashMap<String, Integer>();
    private HashMap<String, Integer> starValueC = new HashMap<String, Integer>();
    /**
     * Loader name mapped to its numeric id; a repeated name keeps the last id read.
     */
    private HashMap<String, Integer> palaceIndexByName = new HashMap<String, Integer>(); // 名称与序号
    /**
     * Row 0 serves star groups one to three and three of the code-14 lookups; row 1 serves group
     * four and the complete-chart code-14 lookup. Column 0 is the code-14 bonus, and columns 1-4
     * belong to codes 30, 29, 28 and 31. These values apply to the palace being scored.
     */
    private int[][] primaryValues = new int[2][5]; // 本宫的系数
    /**
     * Same layout as primaryValues, applied to the opposite and trine palaces of the palace being
     * scored.
     */
    private int[][] secondaryValues = new int[2][5];// 对宫及三合宫的系数
    /**
     * Adjacency bonuses chosen in computeBestBranches. Slot 1 applies when the palace and both
     * neighbours hold code 28, and slot 0 when only both neighbours do. Slots 2 and 3 follow the
     * same two cases for code 31.
     */
    private int[] tenStemValues = new int[4]; // 相邻宫位组合的加分
    private Context context;// 上下文
    /**
     * Each of the four maps sends a palace index to the paired stars of the first four stars of
     * one source array. Stars are filed under the source star's palace, not the paired star's own.
     * The four maps are always read together.
     */
    private HashMap<Integer, ArrayList<Star>> groupOneStars = new HashMap<Integer, ArrayList<Star>>();
    private HashMap<Integer, ArrayList<Star>> groupTwoStars = new HashMap<Integer, ArrayList<Star>>();
    private HashMap<Integer, ArrayList<Star>> groupThreeStars = new HashMap<Integer, ArrayList<Star>>();
    private HashMap<Integer, ArrayList<Star>> groupFourStars = new HashMap<Integer, ArrayList<Star>>();
    /**
     * Rotation-row number to palace name, filled by loadBranchNames and read by
     * describeBestPalaces.
     */
    private HashMap<Integer, String> branchNames = new HashMap<Integer, String>(); // 宫位名称

    // 得分最高与最低的宫位
    public List<Integer> topPalaces = new ArrayList<Integer>();
    /**
     * Rebuilt together with topPalaces on each computeBestBranches call; tied palaces are all kept
     * in ascending index order.
     */
    private List<Integer> bottomPalaces = new ArrayList<Integer>();

    // 成对计算的星曜代码
    final String[] starPairsA = { //
            "16#17", "18#19", "20#21", "28#29", "28#30", "29#30"};
    /**
     * Pairs for the 22-27 family. In both pair arrays the pairs are tried in order, and a star
     * matched by an earlier pair is removed, so it cannot also complete a later pair.
     */
    final String[] starPairsB = { //
            "22#23", "24#25", "26#27",};

    /**
     * Indexed by palace. Each entry joins fields 1, 2 or 3 (chosen by main-star brightness), and 4
     * of the loader record with '#'.
     */
    public String[] descriptions = new String[12]; // 宫位描述
    /**
     * Palace index, then fields 1 and 6 of the same record, joined by '#'.
     */
    private String[] summaries = new String[12]; // 宫位总结
    private String[] notes = new String[12];
    public ChartComplete source; // 紫微排盘时产生的
    /**
     * The first four entries feed group four, and every entry's paired star feeds
     * calcScorePercent.
     */
    private Star[] stars; // 排盘结果中的星曜

    // 需要按宫位归类的星曜代码
    private int[] starIds = {//
            14, 16, 17, 20, 21, //
            22, 23//
    };

    /**
     * Palace index to the complete-chart stars whose codes are in starIds, built once by
     * buildSelectedStars.
     */
    private HashMap<Integer, ArrayList<Star>> selectedStarsByBranch = new HashMap<Integer, ArrayList<Star>>();

    /**
     * 构造方法，设置盘局并加载计算所需的数据
     */
    public ElrevanChart(Context context, ChartComplete chart) {
        this.context = context;
        this.source = chart;
        offsetIndex = this.source.getCompleteCount();
        // stars must be assigned before loadStarGroups, which reads its first four entries.
        stars = this.source.getCompleteStarArray();

        // The first two steps read only the chart, and the rest read loader data.
        // loadPalaceDescriptions also sorts each palace's star list in place through splitStars.
        buildSelectedStars();
        loadStarGroups();
        loadStarValues();
        loadNameIndexes();
        loadElementTables();
        loadPalaceDescriptions();
        loadBranchNames();
    }

    /**
     * 工厂方法:创建一个紫微斗数盘局对象，无法排盘时返回 null
     */
    public static ElrevanChart create(Context context, int dayJieQi, Lunar lunar, Calendar compareCal) {
        // Builds the natal chart from the birth lunar date and solar-term day, then a detail chart
        // for the lunar year of compareCal. A null detail chart ends the call with null before the
        // monthly and daily layers are built.
        ChartBuilder builder = ChartBuilder.getInstance(context);
        Chart chart = builder.buildChart(lunar, dayJieQi);
        Lunar toDay = LunarCalendar.toLunar(compareCal);// 阴历
        ChartDetail cart = builder.buildDetail(chart, toDay.getLunarYear());
        if (cart == null) {
            return null;
        }
        // Monthly and then daily layers are stacked on the detail chart for the same lunar date,
        // and the daily result is what gets scored.
        ChartComplete chartOfMonthAndDay = builder.buildLiuYue(cart, toDay);
        ChartComplete newChart = builder.buildLiuRi(chartOfMonthAndDay, toDay);
        ElrevanChart chartNew = new ElrevanChart(context, newChart);
        return chartNew;
    }

    /**
     * 计算宫位三方四正中代码14-21星曜组合所占的百分比
     */
    private int calcScorePercent(Palace palace, int sanFangIndex) {
        // Stars fall into two families. The 1819 maps take codes 14-21 plus any paired star other
        // than code 31; the 2427 maps take codes 22-27 plus code 31. A maps hold the scored
        // palace, and B maps hold its opposite and trine palaces. The result is the first family's
        // share of the combined weight as a whole percent.
        int pairsA = 0;
        int pairsB = 0;
        int weight = 0;
        int percent = 0;

        // For index 2 this gives [2, 8, 10, 6].
        int[] triadBranches = triadBranches(sanFangIndex); // 三方四正的索引
        HashMap<Integer, Star> starsA_1819 = collectStars18And19(palace); // 本宫
        Palace starX = source.getPalace(triadBranches[1]); // 对宫
        Palace starY = source.getPalace(triadBranches[2]); // 三合
        Palace starZ = source.getPalace(triadBranches[3]);// 三合
        // Keyed by star code, so the same code found in several of the three palaces is counted
        // once.
        HashMap<Integer, Star> starsB_1819 = new HashMap<Integer, Star>();// 对宫及三合宫
        HashMap<Integer, Star> starsX_1819 = collectStars18And19(starX); // 对宫
        HashMap<Integer, Star> starsY_1819 = collectStars18And19(starY); // 三合
        HashMap<Integer, Star> starsZ_1819 = collectStars18And19(starZ); // 三合
        starsB_1819.putAll(starsX_1819);
        starsB_1819.putAll(starsY_1819);
        starsB_1819.putAll(starsZ_1819);

        HashMap<Integer, Star> starsA_2427 = collectStars24To27(palace);
        starX = source.getPalace(triadBranches[1]); // 对宫
        starY = source.getPalace(triadBranches[2]); // 三合
        starZ = source.getPalace(triadBranches[3]);// 三合
        HashMap<Integer, Star> starsB_2427 = new HashMap<Integer, Star>(); // 对宫及三合宫
        HashMap<Integer, Star> starsX_2427 = collectStars24To27(starX); // 对宫
        HashMap<Integer, Star> starsY_2427 = collectStars24To27(starY); // 三合
        HashMap<Integer, Star> starsZ_2427 = collectStars24To27(starZ); // 三合
        starsB_2427.putAll(starsX_2427);
        starsB_2427.putAll(starsY_2427);
        starsB_2427.putAll(starsZ_2427);

        // 加入三方四正中选定的星曜
        for (int i = 0; i < 4; i++) {
            // Selected stars are filed by their own palace, so only those in one of the four triad
            // palaces are added. A star whose palace is the scored one goes to an A map and the
            // rest to a B map.
            ArrayList<Star> starList = selectedStarsByBranch.get(triadBranches[i]);
            if (starList != null) {
                for (int j = 0; j < starList.size(); j++) {
                    int curCode = starList.get(j).code;
                    int curCategory = starList.get(j).category;
                    if (curCode >= 14 && curCode <= 21) {
                        if (curCategory == sanFangIndex) {
                            starsA_1819.put(curCode, starList.get(j));
                        } else {
                            starsB_1819.put(curCode, starList.get(j));
                        }
                    } else if (curCode >= 22 && curCode <= 27) {
                        if (curCategory == sanFangIndex) {
                            starsA_2427.put(curCode, starList.get(j));
                        } else {
                            starsB_2427.put(curCode, starList.get(j));
                        }
                    }
                }
            }
        }

        // 加入排盘结果中星曜的配对星曜，代码31归入另一组
        for (int i = 0; i < stars.length; i++) {
            // Each entry must have a paired star, or this dereference throws. A paired star
            // outside all four triad palaces adds nothing.
            Star singleStar = stars[i].pairedStar;
            if (singleStar.category == sanFangIndex) {
                if (singleStar.code == 31) {
                    starsA_2427.put(singleStar.code, singleStar);
                } else {
                    starsA_1819.put(singleStar.code, singleStar);
                }
            } else if (singleStar.category == triadBranches[1] || singleStar.category == triadBranches[2] || singleStar.category == triadBranches[3]) {
                if (singleStar.code == 31) {
                    starsB_2427.put(singleStar.code, singleStar);
                } else {
                    starsB_1819.put(singleStar.code, singleStar);
                }
            }
        }

        // Both counters remove matched stars from the maps they receive, so the size() terms below
        // count only unpaired stars. The counters must therefore run before the weights are taken.
        pairsA = countPairsA(starsA_1819, starsB_1819);

        pairsB = countPairsB(starsA_2427, starsB_2427);

        // 配对计3分，本宫计2分，其余宫位计1分
        weight = pairsA * 3 + starsA_1819.size() * 2 + starsB_1819.size();
        // When both weights are 0 the float division gives NaN, which the int cast turns into 0;
        // the scoreRowN callers then report 4.
        percent = (int) (weight * 100.0f / (weight + (pairsB * 3 + starsA_2427.size() * 2 + starsB_2427.size())));

        return percent;
    }

    /**
     * 统计 starPairsA 中成对出现的星曜，并移除已配对的星曜
     *
     * @param sanFang 本宫的星曜
     * @param siZheng 对宫及三合宫的星曜
     * @return 配对数
     */
    private int countPairsA(HashMap<Integer, Star> sanFang, HashMap<Integer, Star> siZheng) {
        // For each pair x#y, three placements are tried in turn: both in the scored palace, x
        // there with y elsewhere, or both elsewhere. y in the scored palace with x elsewhere does
        // not count. Example: with 28, 29 and 30 all in sanFang, 28#29 matches and removes both,
        // so 28#30 and 29#30 find nothing and the count is 1.
        int count = 0;

        for (int i = 0; i < starPairsA.length; i++) {
            String[] fourStars = starPairsA[i].split("#");
            int star1code = Integer.parseInt(fourStars[0]);
            int star2code = Integer.parseInt(fourStars[1]);
            Star star1sanfang = sanFang.get(star1code);
            Star star2sanfang = sanFang.get(star2code);
            if (star1sanfang != null && star2sanfang != null) {
                count++;
                sanFang.remove(star1code);
                sanFang.remove(star2code);
                continue;
            }
            Star star2sizheng = siZheng.get(star2code);
            if (star1sanfang != null && star2sizheng != null) {
                count++;
                sanFang.remove(star1code);
                siZheng.remove(star2code);
                continue;
            }
            // star1sanfang and star2sanfang are reused here to hold lookups from siZheng.
            star1sanfang = siZheng.get(star1code);
            star2sanfang = siZheng.get(star2code);
            if (star1sanfang != null && star2sanfang != null) {
                count++;
                siZheng.remove(star1code);
                siZheng.remove(star2code);
                continue;
            }
        }
        return count;
    }

    /**
     * 统计 starPairsB 中成对出现的星曜，并移除已配对的星曜
     */
    private int countPairsB(HashMap<Integer, Star> sanFang, HashMap<Integer, Star> siZheng) {
        // Same three placements and removal rule as countPairsA, applied to starPairsB and the
        // 22-27 family maps.
        int count = 0;

        for (int i = 0; i < starPairsB.length; i++) {
            String[] fourStars = starPairsB[i].split("#");
            int star1code = Integer.parseInt(fourStars[0]);
            int star2code = Integer.parseInt(fourStars[1]);
            Star star1sanfang = sanFang.get(star1code);
            Star star2sanfang = sanFang.get(star2code);
            if (star1sanfang != null && star2sanfang != null) {
                count++;
                sanFang.remove(star1code);
                sanFang.remove(star2code);
                continue;
            }
            Star star2sizheng = siZheng.get(star2code);
            if (star1sanfang != null && star2sizheng != null) {
                count++;
                sanFang.remove(star1code);
                siZheng.remove(star2code);
                continue;
            }
            star1sanfang = siZheng.get(star1code);
            star2sanfang = siZheng.get(star2code);
            if (star1sanfang != null && star2sanfang != null) {
                count++;
                siZheng.remove(star1code);
                siZheng.remove(star2code);
                continue;
            }
        }
        return count;
    }

    /**
     * 累计代码28-31星曜的系数
     */
    private int sumStarValues(List<Star> starList, int start, boolean flag) {
        // Codes 28, 29, 30 and 31 add columns 3, 2, 1 and 4 of row start, and any other code adds
        // nothing. The values come from primaryValues when flag marks the scored palace, otherwise
        // from secondaryValues. Example: a 28 and a 31 in the scored palace with row 0 add
        // primaryValues[0][3] + primaryValues[0][4].
        int count = 0;
        for (int i = 0; i < starList.size(); i++) {
            Star star = starList.get(i);
            switch (star.code) {
                case 28:
                    count += (flag ? primaryValues[start][3] : secondaryValues[start][3]);
                    break;
                case 29:
                    count += (flag ? primaryValues[start][2] : secondaryValues[start][2]);
                    break;
                case 30:
                    count += (flag ? primaryValues[start][1] : secondaryValues[start][1]);
                    break;
                case 31:
                    count += (flag ? primaryValues[start][4] : secondaryValues[start][4]);
                    break;
            }
        }
        return count;
    }

    /**
     * 划分主星（代码0-13）和辅星（代码14-27）
     */
    private static Star[][] splitStars(Palace palace) {
        // Sorts the palace's own star list in place by Star's natural order, so both returned
        // arrays keep that order. Codes outside 0-27 are dropped, and an empty first array means
        // the palace has no main star.
        List<Star> sortStars = palace.stars;
        List<Star> mainStars = new ArrayList<Star>();
        List<Star> otherStars = new ArrayList<Star>();
        Collections.sort(sortStars);

        Iterator<Star> iter = sortStars.iterator();
        while (iter.hasNext()) {
            Star single = iter.next();
            if (single.code >= 0 && single.code <= 13) {
                mainStars.add(single);
            } else if (single.code >= 14 && single.code <= 27) {
                otherStars.add(single);
            }
        }
        return new Star[][]{mainStars.toArray(new Star[0]), otherStars.toArray(new Star[0])};
    }

    /**
     * 收集宫位中代码18、19的辅星
     */
    private static HashMap<Integer, Star> collectStars18And19(Palace palace) {
        // A later star with the same code replaces the earlier one, so the map holds at most one
        // 18 and one 19.
        Star[][] splited = splitStars(palace);
        HashMap<Integer, Star> otherStars = new HashMap<Integer, Star>();
        for (int i = 0; i < splited[1].length; i++) {
            if (splited[1][i].code == 18) {
                otherStars.put(splited[1][i].code, splited[1][i]);
            }
            if (splited[1][i].code == 19) {
                otherStars.put(splited[1][i].code, splited[1][i]);
            }
        }
        return otherStars;
    }

    /**
     * 收集宫位中代码24-27的辅星
     */
    private static HashMap<Integer, Star> collectStars24To27(Palace palace) {
        // Keyed by code, so at most one star per code 24-27 is kept.
        HashMap<Integer, Star> others = new HashMap<Integer, Star>();
        Star[][] starGroup = splitStars(palace);
        for (int i = 0; i < starGroup[1].length; i++) {
            if (starGroup[1][i].code >= 24 && starGroup[1][i].code <= 27) {
                others.put(starGroup[1][i].code, starGroup[1][i]);
            }
        }
        return others;
    }

    /**
     * 返回本宫、对宫及两个三合宫的索引
     */
    private static int[] triadBranches(int nominalIndex) {
        // The opposite palace is six steps on, and the trine palaces are four steps either way.
        // Example: 0 gives [0, 6, 8, 4].
        int[] fangZheng = new int[4];
        fangZheng[0] = nominalIndex; // 本宫
        fangZheng[1] = normalizeBranch(nominalIndex + 6); // 对宫
        fangZheng[2] = normalizeBranch(nominalIndex - 4); // 三合
        fangZheng[3] = normalizeBranch(nominalIndex + 4); // 三合
        return fangZheng;
    }

    /**
     * 将索引规整到0-11
     */
    private static int normalizeBranch(int nominalIndex) {
        // Adding 12 times |n| keeps the sum non-negative without changing it modulo 12, so Java's
        // %, which keeps the sign of its left operand, returns 0-11. Example: -2 becomes 22 % 12 =
        // 10, and 14 becomes 182 % 12 = 2.
        return (nominalIndex + 12 * Math.abs(nominalIndex)) % 12;
    }

    /**
     * 按旋转表第一行取宫位并返回得分
     */
    public final int scoreRow0() {
        // Row r at column offsetIndex names palace (offsetIndex - r + 12) % 12, so row 0 is
        // offsetIndex itself. A result of 0 is reported as 4, which also covers the NaN case in
        // calcScorePercent.
        int nominalIndex = branchRotation[0][offsetIndex];
        Palace curPalace = source.getPalace(nominalIndex);
        int fortune = calcScorePercent(curPalace, nominalIndex);
        return fortune == 0 ? 4 : fortune;
    }

    /**
     * 按旋转表第三行取宫位并返回得分
     */
    public final int scoreRow2() {
        // Picks (offsetIndex + 10) % 12, e.g. palace 1 for offset 3; 0 becomes 4 as in scoreRow0.
        int nominalIndex = branchRotation[2][offsetIndex];
        Palace curPalace = source.getPalace(nominalIndex);
        int result = calcScorePercent(curPalace, nominalIndex);
        return result == 0 ? 4 : result;
    }

    /**
     * 按旋转表第九行取宫位并返回得分
     */
    public final int scoreRow8() {
        // Picks (offsetIndex + 4) % 12, e.g. palace 7 for offset 3.
        int nominalIndex = branchRotation[8][offsetIndex];
        Palace curPalace = source.getPalace(nominalIndex);
        int result = calcScorePercent(curPalace, nominalIndex);
        return result == 0 ? 4 : result;
    }

    /**
     * 按旋转表第五行取宫位并返回得分
     */
    public final int scoreRow4() {
        // Picks (offsetIndex + 8) % 12, e.g. palace 11 for offset 3.
        int nominalIndex = branchRotation[4][offsetIndex];
        Palace curPalace = source.getPalace(nominalIndex);
        int result = calcScorePercent(curPalace, nominalIndex);
        return result == 0 ? 4 : result;
    }

    /**
     * 按旋转表第六行取宫位并返回得分
     */
    public final int scoreRow5() {
        // Picks (offsetIndex + 7) % 12, e.g. palace 10 for offset 3.
        int nominalIndex = branchRotation[5][offsetIndex];
        Palace curPalace = source.getPalace(nominalIndex);
        int result = calcScorePercent(curPalace, nominalIndex);
        return result == 0 ? 4 : result;
    }

    /**
     * 计算盘局的最好和最坏的宫位
     */
    public final void computeBestBranches() {

        // Each palace's score adds the grouped-star coefficients and the code-14 bonus for each of
        // its four triad palaces, plus at most one adjacency bonus. Primary tables apply to the
        // palace itself and secondary tables to the other three.
        int[] scores = new int[12];// 十二宫的得分

        for (int i = 0; i < 12; i++) {
            int score = 0;
            int[] fangZheng = triadBranches(i); // 三方四正的索引

            score += sumStarsInBranch(fangZheng[0], true);
            score += sumStarsInBranch(fangZheng[1], false);
            score += sumStarsInBranch(fangZheng[2], false);
            score += sumStarsInBranch(fangZheng[3], false);
            score += elementScore(fangZheng[0], true);
            score += elementScore(fangZheng[1], false);
            score += elementScore(fangZheng[2], false);
            score += elementScore(fangZheng[3], false);

            // 相邻两宫都有星曜时，按本宫与相邻宫位的组合加分
            int nextIdx = (i + 1) % 12;
            // Adding 12 before % keeps palace 0's previous neighbour at 11.
            int prevIdx = (i - 1 + 12) % 12;
            List<Star> nextStar = starsInBranch(nextIdx);
            List<Star> prevStar = starsInBranch(prevIdx);
            if (nextStar.size() != 0 && prevStar.size() != 0) {
                boolean hasL1 = hasMainStar28(i);
                boolean hasL2 = hasMainStar31(i);

                boolean hasL3 = hasMainStar28(nextIdx);
                boolean hasL4 = hasMainStar31(nextIdx);

                boolean hasL5 = hasMainStar28(prevIdx);
                boolean hasL6 = hasMainStar31(prevIdx);

                // Only the first matching case adds a bonus. The code-31 cases are reached only
                // when neither code-28 case holds.
                if (hasL1 && hasL3 && hasL5) {
                    score += tenStemValues[1];
                } else if (!hasL1 && hasL3 && hasL5) {
                    score += tenStemValues[0];
                } else if (hasL2 && hasL4 && hasL6) {
                    score += tenStemValues[2];
                } else if (!hasL2 && hasL4 && hasL6) {
                    score += tenStemValues[3];
                }
            }
            scores[i] = score;
        }

        // Both extremes start at palace 0 and every tie is kept below, so neither list ends up
        // empty. When all twelve scores are equal, every palace appears in both lists.
        int max = scores[0];
        int min = scores[0];
        for (int i = 1; i < 12; i++) {
            if (max < scores[i]) {
                max = scores[i];
            }
            if (min > scores[i]) {
                min = scores[i];
            }
        }

        // Cleared first so repeated calls replace the lists rather than append to them.
        topPalaces.clear();
        bottomPalaces.clear();
        for (int i = 0; i < 12; i++) {
            if (max == scores[i]) {
                topPalaces.add(i);
            }
            if (min == scores[i]) {
                bottomPalaces.add(i);
            }
        }
    }

    /**
     * 返回宫位中四组星曜的合集
     */
    private List<Star> starsInBranch(int value) {
        // Returns a new list of the four groups' stars for that palace in group order, or an empty
        // list when no group has an entry.
        List<Star> stars = new ArrayList<Star>();
        List<Star> group1 = groupOneStars.get(value);
        List<Star> group2 = groupTwoStars.get(value);
        List<Star> group3 = groupThreeStars.get(value);
        List<Star> group4 = groupFourStars.get(value);
        if (group1 != null) {
            stars.addAll(group1);
        }
        if (group2 != null) {
            stars.addAll(group2);
        }
        if (group3 != null) {
            stars.addAll(group3);
        }
        if (group4 != null) {
            stars.addAll(group4);
        }
        return stars;
    }

    /**
     * 判断宫位中是否有代码28的星曜
     */
    private boolean hasMainStar28(int currentIndex) {
        // Scans the combined groups from starsInBranch, skipping null entries.
        boolean flag = false;
        List<Star> currStar = starsInBranch(currentIndex);
        for (int j = 0; j < currStar.size(); j++) {
            Star star = currStar.get(j);
            if (star != null) {
                if (star.code == 28) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 判断宫位中是否有代码31的星曜
     */
    private boolean hasMainStar31(int currentIndex) {
        // Same scan as hasMainStar28, but for code 31.
        boolean flag = false;
        List<Star> currStar = starsInBranch(currentIndex);
        for (int j = 0; j < currStar.size(); j++) {
            Star star = currStar.get(j);
            if (star != null) {
                if (star.code == 31) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 累计宫位中四组星曜的系数，第四组使用第二行系数
     */
    private int sumStarsInBranch(int currentIndex, boolean flag) {
        // Groups one to three read row 0 of the tables and group four reads row 1. A palace with
        // no entry in a group adds nothing for it.
        List<Star> group1 = groupOneStars.get(currentIndex);
        List<Star> group2 = groupTwoStars.get(currentIndex);
        List<Star> group3 = groupThreeStars.get(currentIndex);
        List<Star> group4 = groupFourStars.get(currentIndex);
        int count = 0;

        if (group1 != null) {
            count += sumStarValues(group1, 0, flag);
        }
        if (group2 != null) {
            count += sumStarValues(group2, 0, flag);
        }
        if (group3 != null) {
            count += sumStarValues(group3, 0, flag);
        }
        if (group4 != null) {
            count += sumStarValues(group4, 1, flag);
        }
        return count;
    }

    /**
     * 代码14的星曜落在该宫位时的加分
     */
    private int elementScore(int currentIndex, boolean flag) {
        // Looks up the code-14 star in four chart sources, and each lookup must return a star
        // because its category is read unconditionally. Only the first source, in the order shown,
        // whose palace is currentIndex scores, so one palace gets at most one bonus.
        int score = 0;
        Star curBaseStar = source.getStarByName(String.valueOf(14));
        Star curSubStar = source.getDetailStar(String.valueOf(14));
        Star curElementStar = source.getExtendedStar(String.valueOf(14));
        Star curSanHeStar = source.getCompleteStar(String.valueOf(14));

        if (curBaseStar.category == currentIndex) {
            score += (flag ? primaryValues[0][0] : secondaryValues[0][0]);
        } else if (curSubStar.category == currentIndex) {
            score += (flag ? primaryValues[0][0] : secondaryValues[0][0]);
        } else if (curElementStar.category == currentIndex) {
            score += (flag ? primaryValues[0][0] : secondaryValues[0][0]);
        } else if (curSanHeStar.category == currentIndex) {
            score += (flag ? primaryValues[1][0] : secondaryValues[1][0]);
        }
        return score;
    }

    /**
     * 加载宫位系数和相邻宫位组合的加分
     */
    private void loadElementTables() {
        // The first ten items fill the coefficient tables: content goes to primaryValues and
        // primaryValue to secondaryValues. An id below 5 selects row 0 at column i, and any other
        // id selects row 1 at column i % 5, so items with an id below 5 must sit at positions 0-4.
        // Items 10 to 13 fill tenStemValues slots 0-3 from content. A non-numeric field throws
        // NumberFormatException.
        List<DataItem> primaryList = new ZongHeLoader(context).load();
        for (int i = 0; i < primaryList.size(); i++) {
            DataItem mb = primaryList.get(i);
            int idVal = Integer.parseInt(mb.id);
            if (i < 10) {
                int p0 = Integer.parseInt(mb.content);
                int p1 = Integer.parseInt(mb.primaryValue);

                if (idVal < 5) {
                    primaryValues[0][i] = p0;
                    secondaryValues[0][i] = p1;
                } else {
                    primaryValues[1][i % 5] = p0;
                    secondaryValues[1][i % 5] = p1;
                }
            } else {
                int val = Integer.parseInt(mb.content);
                tenStemValues[i % 10] = val;
            }
        }
    }

    /**
     * 加载宫位名称
     */
    private void loadBranchNames() {
        // The numeric id is later read as a rotation-row number; a repeated id keeps the last
        // content.
        List<DataItem> data = new BranchNameLoader(context).load();
        for (int i = 0; i < data.size(); i++) {
            DataItem item = data.get(i);
            int key = Integer.parseInt(item.id);
            String value = item.content;
            branchNames.put(key, value);
        }
    }

    /**
     * 加载名称与序号的对应
     */
    private void loadNameIndexes() {
        // A repeated name keeps the id read last.
        List<DataItem> pindex = new NameIndexLoader(context).load();
        for (int i = 0; i < pindex.size(); i++) {
            String line = pindex.get(i).id;
            String value = pindex.get(i).name;
            int idx = Integer.parseInt(line);
            palaceIndexByName.put(value, idx);
        }
    }

    /**
     * 加载星曜数值
     */
    private void loadStarValues() {
        // Position, not id, decides the split: items 0-16 fill starValueA and starValueB, and
        // later items fill only starValueC. A repeated name overwrites the earlier value.
        List<DataItem> data = new StarValueLoader(context).load();
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).name;
            if (i <= 16) {
                String valueA = data.get(i).primaryValue;
                String valueB = data.get(i).secondaryValue;
                starValueA.put(name, Integer.parseInt(valueA));
                starValueB.put(name, Integer.parseInt(valueB));
            } else {
                String value1 = data.get(i).primaryValue;
                starValueC.put(name, Integer.parseInt(value1));
            }
        }
    }

    /**
     * 加载宫位描述，按主星亮度选择描述
     */
    private void loadPalaceDescriptions() {
        // Each record's content, split on '#', needs at least seven fields because field 6 is
        // read. Its id must be a palace index 0-11, since it indexes descriptions and summaries.
        List<DataItem> data = new PalaceDescLoader(context).load();
        for (int i = 0; i < data.size(); i++) {
            DataItem item = data.get(i);
            int indexOfBranch = Integer.parseInt(item.id);
            String[] strArr = item.content.split("#");
            StringBuilder sb = new StringBuilder();
            sb.append(strArr[1]).append("#");
            Star[][] groups = ElrevanChart.splitStars(source.getPalace(indexOfBranch));
            if (groups[0].length == 0) // 本宫无主星时取对宫
            {
                // For palace 3 this reads palace 9; if that palace also lacks main stars, the
                // second description is used.
                int oppositeIndex = normalizeBranch(indexOfBranch + 6);
                groups = ElrevanChart.splitStars(source.getPalace(oppositeIndex));
            }
            // 以主星亮度为类别
            String first;
            // A star counts as bright when its transformIndex is 0 or 1. With two main stars the
            // smaller index decides, so indexes 1 and 4 count as bright. Zero, or three or more,
            // main stars leave bBright false and pick field 3.
            boolean bBright = false;
            if (groups[0].length == 1) {
                int flag = groups[0][0].transformIndex;
                bBright = (flag == 0 || flag == 1);
            } else if (groups[0].length == 2) {
                int flag1 = groups[0][0].transformIndex;
                int flag2 = groups[0][1].transformIndex;
                flag1 = flag1 > flag2 ? flag2 : flag1;
                bBright = (flag1 == 0 || flag1 == 1);
            }
            if (bBright) {
                first = strArr[2];
                sb.append(first).append("#"); // 描述1
            } else {
                first = strArr[3];
                sb.append(first).append("#"); // 描述2
            }
            sb.append(strArr[4]);
            descriptions[indexOfBranch] = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(indexOfBranch).append("#");
            sb2.append(strArr[1]).append("#");
            sb2.append(strArr[6]);
            summaries[indexOfBranch] = sb2.toString();
        }
    }

    /**
     * 按宫位归类四组星曜的配对星曜
     */
    private void loadStarGroups() {
        // Takes entries 0-3 of each of the four arrays, each of which must hold at least four
        // stars. Each entry's paired star is filed under the entry's own palace, so a palace hit
        // twice within one group gets a two-element list.
        Star[] bStars = source.getStars();
        Star[] xStars = source.getStarArray();
        Star[] yStars = source.getExtendedStarArray();

        for (int i = 0; i < 4; i++) {
            Star star1 = bStars[i];
            Star star2 = xStars[i];
            Star star3 = yStars[i];
            Star star4 = stars[i];
            // 所在宫位
            int branchIndex1 = star1.category;
            int branchIndex2 = star2.category;
            int branchIndex3 = star3.category;
            int branchIndex4 = star4.category;
            if (groupOneStars.get(branchIndex1) != null) {
                groupOneStars.get(branchIndex1).add(star1.pairedStar);
            } else {
                ArrayList<Star> l1 = new ArrayList<Star>();
                l1.add(star1.pairedStar);
                groupOneStars.put(branchIndex1, l1);
            }
            if (groupTwoStars.get(branchIndex2) != null) {
                groupTwoStars.get(branchIndex2).add(star2.pairedStar);
            } else {
                ArrayList<Star> l2 = new ArrayList<Star>();
                l2.add(star2.pairedStar);
                groupTwoStars.put(branchIndex2, l2);
            }
            if (groupThreeStars.get(branchIndex3) != null) {
                groupThreeStars.get(branchIndex3).add(star3.pairedStar);
            } else {
                ArrayList<Star> l3 = new ArrayList<Star>();
                l3.add(star3.pairedStar);
                groupThreeStars.put(branchIndex3, l3);
            }
            if (groupFourStars.get(branchIndex4) != null) {
                groupFourStars.get(branchIndex4).add(star4.pairedStar);
            } else {
                ArrayList<Star> l4 = new ArrayList<Star>();
                l4.add(star4.pairedStar);
                groupFourStars.put(branchIndex4, l4);
            }
        }
    }

    /**
     * 按宫位归类选定的星曜
     */
    private void buildSelectedStars() {
        // Each code in starIds is looked up by its decimal string and filed under that star's
        // palace, so several codes in one palace share a list.
        for (int i = 0; i < starIds.length; i++) {
            // 获得星曜的归属是哪一个宫位
            Star tempStar = source.getCompleteStar(String.valueOf(starIds[i]));
            ArrayList<Star> list = selectedStarsByBranch.get(tempStar.category);
            if (list == null) {
                list = new ArrayList<Star>();
                list.add(tempStar);
                selectedStarsByBranch.put(tempStar.category, list);
            } else {
                selectedStarsByBranch.get(tempStar.category).add(tempStar);
            }
        }
    }

    /**
     * 返回得分最高和最低的宫位名称，两部分以 ~ 分隔
     */
    public final String describeBestPalaces() {
        StringBuilder resultString = new StringBuilder();
        // Recomputes first, so the lists below reflect this call.
        computeBestBranches();
        // 宫位索引到旋转表行号的对应
        HashMap<Integer, Integer> nameMap = new HashMap<Integer, Integer>();
        // Each column of branchRotation holds every palace once, so this inverts the column:
        // palace p maps to row (offsetIndex - p + 12) % 12. Example: offset 3 and palace 1 give
        // row 2, whose name comes from branchNames.
        for (int j = 0; j < 12; j++) {
            nameMap.put(branchRotation[j][offsetIndex], j);
        }
        // Names within a list are separated by newlines with none after the last, and '~' sits
        // between the top and bottom lists.
        for (int i = 0; i < topPalaces.size(); i++) {
            int idx = nameMap.get(topPalaces.get(i));
            String cname = branchNames.get(idx);
            if (i == topPalaces.size() - 1) {
                resultString.append(cname);
            } else {
                resultString.append(cname).append("\n");
            }
        }
        resultString.append("~");
        for (int i = 0; i < bottomPalaces.size(); i++) {
            int idx = nameMap.get(bottomPalaces.get(i));
            String cname = branchNames.get(idx);
            if (i == bottomPalaces.size() - 1) {
                resultString.append(cname);
            } else {
                resultString.append(cname).append("\n");
            }
        }
        return resultString.toString();
    }
}
