/*
 * Scores the twelve palaces of a LiuRiChart and turns the results into text. create builds that
 * chart from a birth Lunar, a gender and a Calendar date. The constructor then groups the chart's
 * star arrays by palace index and fills the number and text tables from the xmldata loaders, so
 * every scoring method relies on the constructor having run. There are two scoring paths.
 * computeScore gives a 0–100 ratio from star counts and pairings around one palace, and
 * computeStarTotal adds table values for the stars in a palace and its related palaces.
 * computeExtremes ranks the computeStarTotal results, and the describe methods read its max and
 * min index lists.
 */
package app.chart;

import android.content.Context;

import app.xmldata.AttributeItem;
import app.xmldata.AttributeListLoader;
import app.xmldata.DescriptionLoader;
import app.xmldata.NameLoader;
import app.xmldata.ScoreTableLoader;
import app.xmldata.StrengthLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lunar.LunarCalendarHelper;
import oms.mmc.numerology.Lunar;
import elrevan.LiuNianChart;
import elrevan.LiuRiChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class ChartScorer {
    /**
     * Passed to every loader the constructor creates.
     */
    public Context context;
    public LiuRiChart chart;
    /**
     * Column into cycleTable. Each compute*Score method turns it into an absolute palace index.
     */
    public int lifePalaceIndex;
    /**
     * Extra stars of the chart. groupStarsByPalace reads only the first four, and computeScore
     * walks all of them.
     */
    public Star[] chartStars;

    /**
     * Entry [r][c] equals (c - r + 12) % 12, so row r gives the palace r steps before column c.
     * For example, row 4 with column 2 gives 10, and row 0 is the identity.
     */
    public final int[][] cycleTable = new int[][]{
            new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
            new int[]{11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
            new int[]{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            new int[]{9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8},
            new int[]{8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7},
            new int[]{7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6},
            new int[]{6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},
            new int[]{5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4},
            new int[]{4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2},
            new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1},
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
    };

    /**
     * Filled from ScoreTableLoader entries 0 to 16, mapping each key to its parsed score.
     */
    public HashMap<String, Integer> primaryScores = new HashMap<>();

    /**
     * Same entries as primaryScores, but mapping each key to its parsed sub-score.
     */
    public HashMap<String, Integer> secondaryScores = new HashMap<>();

    /**
     * Filled from ScoreTableLoader entries 17 onward, score only.
     */
    public HashMap<String, Integer> tertiaryScores = new HashMap<>();

    /**
     * Maps each key to the integer parsed from the item's Index field.
     */
    public HashMap<String, Integer> auxScores = new HashMap<>();

    /**
     * Row 0 serves stars from the stem, branch and group lists, and row 1 serves the extra list.
     * sumScores uses columns 1 to 4 and getKeyStarScore uses column 0. These values are read when
     * needScore is true.
     */
    public int[][] strengthValues = new int[2][5];
    /**
     * Same layout as strengthValues, read when needScore is false, which is how the three related
     * palaces are scored.
     */
    public int[][] weightValues = new int[2][5];
    /**
     * Four slots filled from StrengthLoader entries 10 to 13. getBonus adds at most one of them.
     */
    public int[] bonusByPattern = new int[4];

    /**
     * Maps a palace index to the transform stars of the first four stem stars, keyed by the
     * original star's palace.
     */
    public HashMap<Integer, ArrayList<Star>> stemStars = new HashMap<>();
    /**
     * Same grouping as stemStars, for the branch stars.
     */
    public HashMap<Integer, ArrayList<Star>> branchStars = new HashMap<>();
    /**
     * Same grouping as stemStars, for the group stars.
     */
    public HashMap<Integer, ArrayList<Star>> groupStars = new HashMap<>();
    /**
     * Same grouping as stemStars, for the extra stars. sumScores scores this list with row 1 of
     * the tables.
     */
    public HashMap<Integer, ArrayList<Star>> extraStars = new HashMap<>();

    /**
     * 宫的名字
     */
    public HashMap<Integer, String> starNames = new HashMap<>();

    /**
     * 对星A组
     */
    public final String[] pairSpecsA = new String[]{
            "16#17",
            "18#19",
            "20#21",
            "28#29",
            "28#30",
            "29#30"
    };

    /**
     * 对星B组
     */
    public final String[] pairSpecsB = new String[]{
            "22#23",
            "24#25",
            "26#27"
    };

    /**
     * 12个宫的描述
     */
    public String palaceDescriptions[] = new String[12];
    /**
     * Holds "index#field1#field6" per palace. This array and palaceDescriptions are indexed by
     * each DescriptionLoader item's Index field, and a palace with no item stays null.
     */
    public String palaceSummaries[] = new String[12];

    public String palaceLabels[] = new String[12];

    /**
     * 最高分和最低分的宫
     */
    public List<Integer> maxPalaceIndices = new ArrayList<>();
    /**
     * computeExtremes rebuilds this list and maxPalaceIndices on each call. Both hold absolute
     * palace indices 0–11, and all tied palaces are kept.
     */
    public List<Integer> minPalaceIndices = new ArrayList<>();

    /**
     * Each id is looked up among the extra stars by loadKeyStarGroups.
     */
    public int[] keyStarIds = new int[]{14, 16, 17, 20, 21, 22, 23};
    /**
     * Maps a palace index to the key stars found there. computeScore reads it for the four related
     * palaces.
     */
    public HashMap<Integer, ArrayList<Star>> starsByPalace = new HashMap<>();

    /**
     * 本宫及相隔+6、-4、+4的宫
     */
    public static int[] relatedPalaceIndices(int a) {
        // Index 0 is the palace itself and indices 1 to 3 are the related ones. For example, a = 2
        // gives {2, 8, 10, 6} and a = 9 gives {9, 3, 5, 1}.
        return new int[]{a, wrap12(a + 6), wrap12(a - 4), wrap12(a + 4)};
    }

    /**
     * 把一个宫内的星曜按编号分成两组（0-13和14-27）
     */
    public static Star[][] splitStarsByGroup(Palace palace) {
        List<Star> zieLine = palace.getStars();
        List<Star> tianPu = new ArrayList<>();
        List<Star> tianFu = new ArrayList<>();
        // Uses Star's natural ordering on the list getStars returns, so each output group keeps
        // that order.
        Collections.sort(zieLine);
        // Stars with ids outside 0–27 fall into neither group and are dropped.
        for (Star star : zieLine) {
            if (star.getId() >= 0 && star.getId() <= 13) {
                tianPu.add(star);
            }else if (star.getId() >= 14 && star.getId() <= 27) {
                tianFu.add(star);
            }
        }
        // Always two arrays, and either may be empty.
        return new Star[][]{
                tianPu.toArray(new Star[0]),
                tianFu.toArray(new Star[0])
        };
    }

    public static ChartScorer create(Context context, int gender, Lunar lunar, Calendar calendar) {
        // 1. 初始化命盘
        ElrevanChartBuilder zcb = ElrevanChartBuilder.getInstance(context);
        ElrevanChart elrevan = zcb.buildChart(context, lunar, gender);

        // 2. 构建流年、流月、流日
        Lunar dateTime = LunarCalendarHelper.toLunar(calendar);
        LiuNianChart liuNianChart = zcb.buildLiuNianChart(elrevan, dateTime.getLunarYear());
        // No scorer is made when the yearly chart cannot be built, so callers must handle a null
        // result.
        if (liuNianChart == null) {
            return null;
        }

        // The month chart is built from the yearly chart, and the day chart from the month chart.
        LiuRiChart liuRiChart = zcb.buildLiuRiChart(zcb.buildLiuYueChart(liuNianChart, dateTime), dateTime);
        return new ChartScorer(context, liuRiChart);
    }

    public ChartScorer(Context context, LiuRiChart chart) {
        this.context = context;
        this.chart = chart;
        // lifePalaceIndex and chartStars must be set before groupStarsByPalace reads them. The
        // loaders run eagerly, so a malformed number in any table throws NumberFormatException out
        // of the constructor.
        this.lifePalaceIndex = this.chart.getLifePalaceIndex();
        this.chartStars = this.chart.getExtraStars();
        loadKeyStarGroups();
        groupStarsByPalace();
        loadScoreTables();
        loadAuxScores();
        loadStrengthValues();
        loadPalaceDescriptions();
        loadPalaceNames();
    }

    public final void loadKeyStarGroups() {
        for (int i = 0; i < keyStarIds.length; i++) {
            // Every id must be found, because a null star would fail on getPalaceIndex. Stars
            // sharing a palace are appended in keyStarIds order.
            Star star = chart.findExtraStar(String.valueOf(keyStarIds[i]));
            if (starsByPalace.get(star.getPalaceIndex()) == null) {
                ArrayList<Star> taiYangOrTaiYinStars = new ArrayList<>();
                taiYangOrTaiYinStars.add(star);
                starsByPalace.put(star.getPalaceIndex(), taiYangOrTaiYinStars);
            } else {
                starsByPalace.get(star.getPalaceIndex()).add(star);
            }
        }
    }

    public final void loadScoreTables() {
        ScoreTableLoader scoreTableLoader = new ScoreTableLoader(context);
        List<AttributeItem> scoreTableList = scoreTableLoader.loadItems();
        for (int i = 0; i < scoreTableList.size(); i++) {
            String key = scoreTableList.get(i).getKey();
            // Entries 0 through 16, which is seventeen items, fill both primaryScores and
            // secondaryScores. A repeated key keeps the later value.
            if (i <= 16) {
                String score = scoreTableList.get(i).getScore();
                String subscore = scoreTableList.get(i).getSubScore();
                primaryScores.put(key, Integer.parseInt(score));
                secondaryScores.put(key, Integer.parseInt(subscore));
            } else {
                String score = scoreTableList.get(i).getScore();
                tertiaryScores.put(key, Integer.parseInt(score));
            }
        }
    }

    public final void loadAuxScores() {
        AttributeListLoader auxScoreLoader = new AttributeListLoader(context);
        List<AttributeItem> auxScoreList = auxScoreLoader.loadAttributes();
        for (int i = 0; i < auxScoreList.size(); i++) {
            String value = auxScoreList.get(i).getIndex();
            String key = auxScoreList.get(i).getKey();
            auxScores.put(key, Integer.parseInt(value));
        }
    }

    public final void loadStrengthValues() {
        StrengthLoader strengthLoader = new StrengthLoader(context);
        List<AttributeItem> strengthValueList = strengthLoader.loadItems();
        for (int i = 0; i < strengthValueList.size(); i++) {
            AttributeItem attributeItem = strengthValueList.get(i);
            // The Index field picks the row, not the position.
            int type = Integer.parseInt(attributeItem.getIndex());
            if (i < 10) {//前10项填入分值表和权重表
                int value = Integer.parseInt(attributeItem.getValue());
                int weight = Integer.parseInt(attributeItem.getScore());
                // Among the first ten entries, those with type below 5 write column i directly, so
                // they must sit at positions 0–4. The others use i % 5, so position 7 goes to
                // column 2.
                if (type < 5) {
                    strengthValues[0][i] = value;
                    weightValues[0][i] = weight;
                } else {
                    strengthValues[1][i % 5] = value;
                    weightValues[1][i % 5] = weight;
                }
            } else {//其余项是加成分
                int value = Integer.parseInt(attributeItem.getValue());
                // Entries 10 to 13 fill bonus slots 0 to 3.
                bonusByPattern[i % 10] = value;
            }
        }
    }

    public final void loadPalaceDescriptions() {
        DescriptionLoader descriptionLoader = new DescriptionLoader(context);
        List<AttributeItem> descriptions = descriptionLoader.loadItems();
        for (int i = 0; i < descriptions.size(); i++) {
            AttributeItem attributeItem = descriptions.get(i);
            int gongIndex = Integer.parseInt(attributeItem.getIndex());
            String valueStr = attributeItem.getValue();
            // The value needs at least seven '#'-separated fields because field 6 is read.
            String[] description = valueStr.split("#");
            StringBuilder sb = new StringBuilder();
            sb.append(description[1]).append("#");
            // The choice depends on this chart: field 2 is used when isSpecialPalace holds, field
            // 3 otherwise. For example, "a#b#c#d#e#f#g" at index 3 on a non-special palace gives
            // description "b#d#e" and summary "3#b#g".
            if (isSpecialPalace(gongIndex)) {
                sb.append(description[2]).append("#");
            } else {
                sb.append(description[3]).append("#");
            }
            sb.append(description[4]);
            palaceDescriptions[gongIndex] = sb.toString();
            palaceSummaries[gongIndex] = gongIndex + "#" + description[1] + "#" + description[6];
        }
    }

    public final void loadPalaceNames() {
        NameLoader nameLoader = new NameLoader(context);
        List<AttributeItem> names = nameLoader.loadItems();
        for (int i = 0; i < names.size(); i++) {
            AttributeItem attributeItem = names.get(i);
            int gongIndex = Integer.parseInt(attributeItem.getIndex());
            String valueStr = attributeItem.getValue();
            // Keys are offsets from the life palace, as describeExtremes looks them up, not
            // absolute palace indices.
            starNames.put(gongIndex, valueStr);
        }
    }

    public final void groupStarsByPalace() {
        Star[] stems = this.chart.getStemStars();
        Star[] branch = this.chart.getBranchStars();
        Star[] groups = this.chart.getGroupStars();
        Star[] extras = chartStars;
        // Each of the four star arrays must hold at least four entries.
        for (int i = 0; i < 4; i++) {
            Star tg = stems[i];
            Star sz = branch[i];
            Star zx = groups[i];
            Star ngt = extras[i];
            // The map key is the original star's palace, while the stored value is its transform
            // star.
            int index1 = tg.getPalaceIndex();
            int index2 = sz.getPalaceIndex();
            int index3 = zx.getPalaceIndex();
            int index4 = ngt.getPalaceIndex();

            // A palace's list is created with its first star and appended to afterwards.
            if (stemStars.get(index1) != null) {
                stemStars.get(index1).add(tg.getTransformStar());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(tg.getTransformStar());
                stemStars.put(index1, list);
            }

            if (branchStars.get(index2) != null) {
                branchStars.get(index2).add(sz.getTransformStar());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(sz.getTransformStar());
                branchStars.put(index2, list);
            }

            if (groupStars.get(index3) != null) {
                groupStars.get(index3).add(zx.getTransformStar());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(zx.getTransformStar());
                groupStars.put(index3, list);
            }

            if (extraStars.get(index4) != null) {
                extraStars.get(index4).add(ngt.getTransformStar());
            } else {
                ArrayList<Star> list = new ArrayList<>();
                list.add(ngt.getTransformStar());
                extraStars.put(index4, list);
            }
        }
    }

    public LiuRiChart getChart() {
        return chart;
    }

    public int computeSelfScore() {
        // Row 0 returns lifePalaceIndex itself.
        int index = cycleTable[0][lifePalaceIndex];
        Palace self = chart.getPalace(index);
        int score = computeScore(self, index);
        // computeScore returns 0 when nothing lands on the main side or no star is counted at all,
        // and that 0 is reported as 4.
        if (score == 0) {
            return 4;
        } else {
            return score;
        }
    }

    public int computeLifeScore() {
        // Row 4 gives the palace four before the life palace, so life palace 1 gives 9.
        int index = cycleTable[4][lifePalaceIndex];
        Palace life = chart.getPalace(index);
        int score = computeScore(life, index);
        if (score == 0) {
            return 4;
        } else {
            return score;
        }
    }

    public int computeCareerScore() {
        // Row 5 gives the palace five before the life palace, so life palace 1 gives 8.
        int index = cycleTable[5][lifePalaceIndex];
        Palace career = chart.getPalace(index);
        int score = computeScore(career, index);
        if (score == 0) {
            return 4;
        } else {
            return score;
        }
    }

    public int computeWealthScore() {
        // Row 8 gives the palace eight before the life palace, so life palace 10 gives 2.
        int index = cycleTable[8][lifePalaceIndex];
        Palace wealth = chart.getPalace(index);
        int score = computeScore(wealth, index);
        if (score == 0) {
            return 4;
        } else {
            return score;
        }
    }

    public int computeParentsScore() {
        // Row 2 gives the palace two before the life palace, so life palace 0 gives 10.
        int index = cycleTable[2][lifePalaceIndex];
        Palace parents = chart.getPalace(index);
        int score = computeScore(parents, index);
        if (score == 0) {
            return 4;
        } else {
            return score;
        }
    }

    public final int[] computeAllScores() {
        // Element i is computeStarTotal for absolute palace i.
        int[] scores = new int[12];
        for (int i = 0; i < 12; i++) {
            scores[i] = computeStarTotal(i);
        }
        return scores;
    }

    /**
     * 给出最好宫的描述
     */
    public String describeMaxPalaces() {
        StringBuilder sb = new StringBuilder();
        // The extremes are recomputed on each call. Every description is followed by "~", the last
        // one included, so maxima at 2 and 7 give "d2~d7~".
        computeExtremes();
        for (int i = 0; i < maxPalaceIndices.size(); i++) {
            int index = maxPalaceIndices.get(i);
            sb.append(palaceDescriptions[index]);
            sb.append("~");
        }
        return sb.toString();
    }

    public String describeExtremes() {
        StringBuilder sb = new StringBuilder();
        computeExtremes();

        // Inverts the life-palace column of cycleTable, mapping an absolute index to (L - index +
        // 12) % 12. With L = 3, palace 1 maps to 2 and palace 5 maps to 10.
        HashMap<Integer, Integer> indexMapping = new HashMap<>();
        for (int i = 0; i < 12; i++) {
            int index = cycleTable[i][lifePalaceIndex];
            indexMapping.put(index, i);
        }
        for (int i = 0; i < maxPalaceIndices.size(); i++) {
            int index = indexMapping.get(maxPalaceIndices.get(i));
            // An offset missing from starNames appends the text "null".
            String star = starNames.get(index);
            if (i == maxPalaceIndices.size() - 1) {
                sb.append(star);
            } else {
                sb.append(star);
                sb.append("\n");
            }
        }
        // Output is the max names joined by newlines, then "~", then the min names joined the same
        // way.
        sb.append("~");
        for (int i = 0; i < minPalaceIndices.size(); i++) {
            int index = indexMapping.get(minPalaceIndices.get(i));
            String star = starNames.get(index);
            if (i == minPalaceIndices.size() - 1) {
                sb.append(star);
            } else {
                sb.append(star);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 计算各宫的总分数
     *
     * @param gongIndex 也就是宫的index（0-11），用来计算相邻宫的index
     */
    public final int computeStarTotal(int gongIndex) {
        int[] indices = relatedPalaceIndices(gongIndex);
        // The palace itself is scored with strength values and the three related palaces with
        // weight values, and the key-star term follows the same split. The pattern bonus is added
        // only for the palace itself.
        int total = sumPalaceScore(indices[0], true) +
                sumPalaceScore(indices[1], false) +
                sumPalaceScore(indices[2], false) +
                sumPalaceScore(indices[3], false) +
                getKeyStarScore(indices[0], true) +
                getKeyStarScore(indices[1], false) +
                getKeyStarScore(indices[2], false) +
                getKeyStarScore(indices[3], false) +
                getBonus(indices[0]);
        return total;
    }

    /**
     * 计算宫的得分（0-100）
     *
     * @param gongIndex 也就是宫的index（0-11），用来计算相关宫的index
     */
    public final int computeScore(Palace palace, int gongIndex) {
        // Callers pass chart.getPalace(gongIndex), and gongIndex alone decides which side a star
        // counts on.
        int[] indices = relatedPalaceIndices(gongIndex);
        HashMap<Integer, Star> mainStars = collectSpecialStars(palace);
        HashMap<Integer, Star> mainStarsOpposite = collectMajorStars(indices);
        HashMap<Integer, Star> minStars = collectMinorGroupStars(palace);
        HashMap<Integer, Star> minStarsOpposite = collectMinorStars(indices);

        // Key stars in any of the four palaces go to the main side for ids 14–21 and the minor
        // side for ids 22–27. Each is placed on its self or related map by its own palace. Other
        // ids are ignored, and a repeated id overwrites the earlier entry.
        for (int i = 0; i < indices.length; i++) {
            ArrayList<Star> allStars = starsByPalace.get(indices[i]);
            if (allStars != null) {
                for (int j = 0; j < allStars.size(); j++) {
                    int groupId = allStars.get(j).getId();
                    int palaceId = allStars.get(j).getPalaceIndex();
                    if (groupId >= 14 && groupId <= 21) {
                        if (palaceId == gongIndex) {
                            mainStars.put(groupId, allStars.get(j));
                        } else {
                            mainStarsOpposite.put(groupId, allStars.get(j));
                        }
                    } else if (groupId >= 22 && groupId <= 27) {
                        if (palaceId == gongIndex) {
                            minStars.put(groupId, allStars.get(j));
                        } else {
                            minStarsOpposite.put(groupId, allStars.get(j));
                        }
                    }
                }
            }
        }

        // Each extra star's transform star counts on the minor side if its id is 31 and on the
        // main side otherwise. Stars outside the four palaces are ignored.
        for (int i = 0; i < chartStars.length; i++) {
            Star star = chartStars[i].getTransformStar();
            if (star.getPalaceIndex() == gongIndex) {
                if (star.getId() == 31) {
                    minStars.put(star.getId(), star);
                } else {
                    mainStars.put(star.getId(), star);
                }
            } else if (star.getPalaceIndex() == indices[1] || star.getPalaceIndex() == indices[2] || star.getPalaceIndex() == indices[3]) {
                if (star.getId() == 31) {
                    minStarsOpposite.put(star.getId(), star);
                } else {
                    mainStarsOpposite.put(star.getId(), star);
                }
            }
        }
        // Pairs are counted first and removed from the maps, so a paired star adds only its share
        // of the 3 points per pair and is not weighed again below.
        int mainA = countPairs(mainStars, mainStarsOpposite);
        int minorA = countOpposingPairs(minStars, minStarsOpposite);
        // Stars in the palace itself weigh 2 and stars in related palaces weigh 1.
        int count = mainStars.size() * 2 + mainStarsOpposite.size();
        int pairScore = mainA * 3;
        int minCount = minStars.size() * 2 + minStarsOpposite.size();
        int minPairScore = minorA * 3;
        // For example, one pair plus an unpaired id 24 in the palace gives 100·3/(3+2) = 60. If
        // every count is zero, 0f/0f is NaN and the int cast yields 0.
        float value = 100f * (count + pairScore) / (count + pairScore + minCount + minPairScore);
        return (int) value;
    }

    public final int sumPalaceScore(int gongIndex, boolean needScore) {
        // A palace with no list contributes nothing. The extra list is scored with row 1 and the
        // other three with row 0.
        List<Star> science = stemStars.get(gongIndex);
        List<Star> litrature = branchStars.get(gongIndex);
        List<Star> art = groupStars.get(gongIndex);
        List<Star> technique = extraStars.get(gongIndex);
        int total = 0;

        if (science != null) {
            total = total + sumScores(science, 0, needScore);
        }
        if (litrature != null) {
            total = total + sumScores(litrature, 0, needScore);
        }
        if (art != null) {
            total = total + sumScores(art, 0, needScore);
        }
        if (technique != null) {
            total = total + sumScores(technique, 1, needScore);
        }

        return total;
    }

    /**
     * 统计A组对星成对的数量，成对的星从表中移除
     */
    public final int countPairs(HashMap<Integer, Star> mine, HashMap<Integer, Star> theirs) {
        // Only three placements count, checked in this order: both ids in mine, first id in mine
        // with the second in theirs, or both ids in theirs. Both maps are changed in place.
        // Because removed stars are gone for later specs, having 28, 29 and 30 in mine gives a
        // count of 1: 28#29 matches, and 28#30 and 29#30 then find nothing.
        int count = 0;
        for (int i = 0; i < pairSpecsA.length; i++) {
            String pair = pairSpecsA[i];
            String[] ids = pair.split("#");
            int id1 = Integer.parseInt(ids[0]);
            int id2 = Integer.parseInt(ids[1]);
            Star starMine = mine.get(id1);
            Star starMineTwo = mine.get(id2);
            Star starTheirsTwo = theirs.get(id2);
            if (starMine != null && starMineTwo != null) {
                count++;
                mine.remove(id1);
                mine.remove(id2);
            } else if (starMine != null && starTheirsTwo != null) {
                count++;
                mine.remove(id1);
                theirs.remove(id2);
            } else {
                Star starTheirs = theirs.get(id1);
                if (starTheirs != null && starTheirsTwo != null) {
                    count++;
                    theirs.remove(id1);
                    theirs.remove(id2);
                }
            }
        }
        return count;
    }

    /**
     * 统计B组对星成对的数量，成对的星从表中移除
     */
    public final int countOpposingPairs(HashMap<Integer, Star> mine, HashMap<Integer, Star> theirs) {
        // Same matching and removal as countPairs, run over pairSpecsB.
        int count = 0;
        for (int i = 0; i < pairSpecsB.length; i++) {
            String pair = pairSpecsB[i];
            String[] ids = pair.split("#");
            int id1 = Integer.parseInt(ids[0]);
            int id2 = Integer.parseInt(ids[1]);
            Star starMine = mine.get(id1);
            Star starMineTwo = mine.get(id2);
            Star starTheirsTwo = theirs.get(id2);
            if (starMine != null && starMineTwo != null) {
                count++;
                mine.remove(id1);
                mine.remove(id2);
            } else if (starMine != null && starTheirsTwo != null) {
                count++;
                mine.remove(id1);
                theirs.remove(id2);
            } else {
                Star starTheirs = theirs.get(id1);
                if (starTheirs != null && starTheirsTwo != null) {
                    count++;
                    theirs.remove(id1);
                    theirs.remove(id2);
                }
            }
        }
        return count;
    }

    /**
     * 收集三个相关宫中编号24-27的星
     */
    public final HashMap<Integer, Star> collectMinorStars(int[] gongIndices) {
        // Reads only the related palaces at positions 1–3. A later palace overwrites an earlier
        // one's star with the same id, so each id appears once.
        Palace palace1 = chart.getPalace(gongIndices[1]);
        Palace palace2 = chart.getPalace(gongIndices[2]);
        Palace palace3 = chart.getPalace(gongIndices[3]);
        HashMap<Integer, Star> minorStars = new HashMap<>();
        HashMap<Integer, Star> minorStars1 = collectMinorGroupStars(palace1);
        HashMap<Integer, Star> minorStars2 = collectMinorGroupStars(palace2);
        HashMap<Integer, Star> minorStars3 = collectMinorGroupStars(palace3);
        minorStars.putAll(minorStars1);
        minorStars.putAll(minorStars2);
        minorStars.putAll(minorStars3);
        return minorStars;
    }

    /**
     * 收集三个相关宫中编号18、19的星
     */
    public final HashMap<Integer, Star> collectMajorStars(int[] gongIndices) {
        // Same merge as collectMinorStars, using collectSpecialStars.
        Palace palace1 = chart.getPalace(gongIndices[1]);
        Palace palace2 = chart.getPalace(gongIndices[2]);
        Palace palace3 = chart.getPalace(gongIndices[3]);
        HashMap<Integer, Star> majorStars = new HashMap<>();
        HashMap<Integer, Star> majorStars1 = collectSpecialStars(palace1);
        HashMap<Integer, Star> majorStars2 = collectSpecialStars(palace2);
        HashMap<Integer, Star> majorStars3 = collectSpecialStars(palace3);
        majorStars.putAll(majorStars1);
        majorStars.putAll(majorStars2);
        majorStars.putAll(majorStars3);
        return majorStars;
    }

    public final void computeExtremes() {
        // Two passes are needed. The first finds the max and min, and the second records every
        // palace equal to them. If all scores are equal, all twelve indices land in both lists.
        int scores[] = computeAllScores();
        int max = scores[0];
        int min = scores[0];
        for (int i = 1; i < scores.length; i++) {
            if (max < scores[i]) {
                max = scores[i];
            }
            if (min > scores[i]) {
                min = scores[i];
            }
        }
        // Clearing first keeps repeated calls from accumulating indices.
        maxPalaceIndices.clear();
        minPalaceIndices.clear();
        for (int i = 0; i < scores.length; i++) {
            if (max == scores[i]) {
                maxPalaceIndices.add(i);
            }
            if (min == scores[i]) {
                minPalaceIndices.add(i);
            }
        }

    }

    public final boolean hasStar31(int gongIndex) {
        // Checks the transform stars from the four grouped lists, skipping null entries.
        List<Star> stars = getStarsInPalace(gongIndex);
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            if (star == null) {
                continue;
            }
            if (star.getId() == 31) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasStar28(int gongIndex) {
        // Uses the same lookup as hasStar31, for id 28.
        List<Star> stars = getStarsInPalace(gongIndex);
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            if (star == null) {
                continue;
            }
            if (star.getId() == 28) {
                return true;
            }
        }
        return false;
    }

    public final List<Star> getStarsInPalace(int gongIndex) {
        // Builds a new list on each call, in stem, branch, group and extra order. It is empty when
        // the palace has no stars.
        List<Star> stars = new ArrayList<>();
        List<Star> science = stemStars.get(gongIndex);
        List<Star> literature = branchStars.get(gongIndex);
        List<Star> art = groupStars.get(gongIndex);
        List<Star> technique = extraStars.get(gongIndex);
        if (science != null) {
            stars.addAll(science);
        }
        if (literature != null) {
            stars.addAll(literature);
        }
        if (art != null) {
            stars.addAll(art);
        }
        if (technique != null) {
            stars.addAll(technique);
        }
        return stars;
    }

    public final int getBonus(int gongIndex) {
        int score = 0;
        // The neighbours are +1 and -1 around the ring, so palace 0 uses 1 and 11.
        int previous = (gongIndex + 1) % 12;
        int next = (gongIndex - 1 + 12) % 12;
        List<Star> stars1 = getStarsInPalace(previous);
        List<Star> stars2 = getStarsInPalace(next);
        // Both neighbours must hold at least one star, otherwise no bonus is given.
        if (stars1.size() == 0 || stars2.size() == 0) {
            return score;
        }
        boolean hasStar28_0 = hasStar28(gongIndex);
        boolean hasStar31_0 = hasStar31(gongIndex);
        boolean hasStar28_1 = hasStar28(previous);
        boolean hasStar31_1 = hasStar31(previous);
        boolean hasStar28_2 = hasStar28(next);
        boolean hasStar31_2 = hasStar31(next);
        // The first match wins, and the id 28 patterns are tested before the id 31 patterns. For
        // example, 28 in both neighbours gives slot 0, or slot 1 when the palace itself also has
        // 28. For id 31, all three palaces give slot 2 and the neighbours only give slot 3.
        if (hasStar28_0 && hasStar28_1 && hasStar28_2) {
            score = score + bonusByPattern[1];
        } else if (!hasStar28_0 && hasStar28_1 && hasStar28_2) {
            score = score + bonusByPattern[0];
        } else if (hasStar31_0 && hasStar31_1 && hasStar31_2) {
            score = score + bonusByPattern[2];
        } else if (!hasStar31_0 && hasStar31_1 && hasStar31_2) {
            score = score + bonusByPattern[3];
        }
        return score;
    }

    public final int getKeyStarScore(int gongIndex, boolean needScore) {
        // Star id 14 must exist in all four sets. The first set, in stem, branch, group, extra
        // order, whose star lies in gongIndex decides the single value returned. Stem, branch and
        // group use row 0, extra uses row 1, and the method returns 0 when none matches.
        Star lu = chart.findStemStar(String.valueOf(14));
        Star quan = chart.findBranchStar(String.valueOf(14));
        Star ke = chart.findGroupStar(String.valueOf(14));
        Star ji = chart.findExtraStar(String.valueOf(14));
        if (lu.getPalaceIndex() == gongIndex) {
            return needScore ? strengthValues[0][0] : weightValues[0][0];
        } else if (quan.getPalaceIndex() == gongIndex) {
            return needScore ? strengthValues[0][0] : weightValues[0][0];
        } else if (ke.getPalaceIndex() == gongIndex) {
            return needScore ? strengthValues[0][0] : weightValues[0][0];
        } else if (ji.getPalaceIndex() == gongIndex) {
            return needScore ? strengthValues[1][0] : weightValues[1][0];
        } else {
            return 0;
        }
    }

    /**
     * 检查宫内（无星时看对宫）编号0-13的星亮度是否为0或1
     */
    public final boolean isSpecialPalace(int gongIndex) {
        Palace self = chart.getPalace(gongIndex);
        Star[][] mainStars = splitStarsByGroup(self);
        // With no id 0–13 star, the palace six away is used instead, so palace 4 falls back to 10.
        if (mainStars[0].length == 0) {
            int another = wrap12(gongIndex + 6);
            self = chart.getPalace(another);
            mainStars = splitStarsByGroup(self);
        }
        // A single star qualifies when its brightness is 0 or 1.
        if (mainStars[0].length == 1) {
            int brightness = mainStars[0][0].getBrightness();
            if (brightness == 0 || brightness == 1) {
                return true;
            }
        } else if (mainStars[0].length == 2) {
            int brightness1 = mainStars[0][0].getBrightness();
            int brightness2 = mainStars[0][1].getBrightness();
            int smaller = brightness1 > brightness2 ? brightness2 : brightness1;
            if (smaller == 0 || smaller == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找出编号18、19的星
     */
    public final HashMap<Integer, Star> collectSpecialStars(Palace palace) {
        // Only the second group, ids 14–27, is searched.
        Star[][] stars = splitStarsByGroup(palace);
        int length = stars[1].length;
        HashMap<Integer, Star> targetStars = new HashMap<>();
        for (int i = 0; i < length; i++) {
            Star star = stars[1][i];
            if (star.getId() == 18) {
                targetStars.put(star.getId(), star);
            }
            if (star.getId() == 19) {
                targetStars.put(star.getId(), star);
            }
        }
        return targetStars;
    }

    /**
     * 找出编号24-27的星
     */
    public final HashMap<Integer, Star> collectMinorGroupStars(Palace palace) {
        HashMap<Integer, Star> minor = new HashMap<>();
        // Searches only the 14–27 group, keeping ids 24–27.
        Star[][] stars = splitStarsByGroup(palace);
        int length = stars[1].length;
        for (int i = 0; i < length; i++) {
            Star star = stars[1][i];
            if (star.getId() >= 24 && star.getId() <= 27) {
                minor.put(star.getId(), star);
            }
        }
        return minor;
    }

    /**
     * 将编号28-31的星算分
     */
    public final int sumScores(List<Star> stars, int level, boolean needScore) {
        int scores = 0;
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            int value = 0;
            // level picks the row, and needScore picks strengthValues over weightValues. The
            // columns map as 28→3, 29→2, 30→1 and 31→4, and any other id adds 0.
            switch (star.getId()) {
                case 28:
                    value = needScore ? strengthValues[level][3] : weightValues[level][3];
                    break;
                case 29:
                    value = needScore ? strengthValues[level][2] : weightValues[level][2];
                    break;
                case 30:
                    value = needScore ? strengthValues[level][1] : weightValues[level][1];
                    break;
                case 31:
                    value = needScore ? strengthValues[level][4] : weightValues[level][4];
                    break;
            }
            scores += value;
        }
        return scores;
    }

    public static int wrap12(int i) {
        // Adding 12·|i| makes the sum non-negative, so the result is 0–11 as long as it does not
        // overflow. For example, -4 gives 44 % 12 = 8, and 15 gives 195 % 12 = 3.
        return (i + Math.abs(i) * 12) % 12;
    }
}
