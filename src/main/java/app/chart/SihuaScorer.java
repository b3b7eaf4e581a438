/*
 * Scores the palaces of a LiuYueChart for a monthly chart. The constructor runs computeAll at
 * once, which scores the Ming palace and three related palaces into results. Each palace score
 * walks that palace and three more, summing points for star transformations, listed "other" stars
 * and month stars. It returns the share of points not booked into otherScore as a percentage. The
 * weight arrays, scoreStep and otherScore are shared fields, set or reset by computeScore and read
 * by the helpers it calls, so the helpers are only meaningful during a computeScore call.
 */
package app.chart;

import android.content.Context;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import elrevan.LiuYueChart;
import elrevan.Palace;
import elrevan.Star;

/**
 * 流月的星曜评分
 */
public class SihuaScorer {

    public Context context;
    public LiuYueChart chart;

    public String[] sihuaNames;
    public String[] otherStarNames;
    public String[] yueStarNames;
    public int mainPalace;//流月命宫的索引

    public final int selfPalace = 0;
    public final int secondPalace = 1;
    public final int thirdPalace = 2;
    public final int fourthPalace = 3;

    /**
     * Weight tables indexed by position in sihuaNames, so sihuaNames must have at most four
     * entries; computeScore replaces them for each palace it visits.
     */
    public int[] primaryScores;
    public int[] secondaryScores;
    public int[] results = new int[4];
    /**
     * Points per matching "other" star or month star: 2 for the palace being scored, 1 for its
     * related palaces.
     */
    public int scoreStep;
    public int otherScore; //加了几个其他星分，需要在最后去掉

    /**
     * Everything is computed here, so results is ready as soon as the object exists and is not
     * updated if the chart changes later.
     */
    public SihuaScorer(Context context, LiuYueChart liuYueChart) {
        this.context = context;
        this.chart = liuYueChart;
        mainPalace = chart.getMingIndex();
        sihuaNames = this.context.getResources().getStringArray(R.array.elrevan_sihua_type);
        otherStarNames = this.context.getResources().getStringArray(R.array.elrevan_other_star_names);
        yueStarNames = this.context.getResources().getStringArray(R.array.elrevan_yue_star_names);
        computeAll();
    }

    /**
     * 计算所有主要宫：每个计算三方四正
     */
    public void computeAll() {
        // results[0] is the Ming palace and results[1..3] the palaces at offsets -2, +4 and -4, in
        // that order.
        int[] three = trinePalaces(mainPalace);
        for (int i = 0; i < three.length; i++) {
            int score = computeScore(three[i]);
            results[i] = score;
        }
    }
    public int[] getResults() {
        return results;
    }

    /**
     * Returns (total - otherScore) * 100 / total with integer division; for example, total 10 with
     * otherScore 3 gives 70. A total of 0 returns 0 and avoids dividing by zero.
     */
    public int computeScore(int index) {
        int result = 0;
        otherScore = 0;
        int[] trine = oppositeTrinePalaces(index);

        for (int i = 0; i < trine.length; i++) {
            // 本宫使用更高的权重
            if (i == selfPalace) {
                // The first palace in the walk is the one being scored, so it gets doubled weights
                // and step.
                primaryScores = new int[]{2, 4, 8, 8};
                secondaryScores = new int[]{1, 2, 4, 4};
                scoreStep = 2;
            } else {
                primaryScores = new int[]{1, 2, 4, 4};
                secondaryScores = new int[]{1, 1, 2, 2};
                scoreStep = 1;
            }
            result += palaceScore(trine[i]);
        }
        if (result != 0) {
            return (result - otherScore) * 100 / result;
        } else {
            return result;
        }

    }

    public int sumStarScores(List<Star> stars) {
        int sum = 0;
        for (Star star : stars) {
            sum = sum + starSihuaScore(star) + countOtherStars(star);
        }
        return sum;
    }

    /**
     * 三方四正
     */
    public int[] trinePalaces(int index) {
        return new int[]{
                index,// 目标宫
                normalizeIndex(index - 2),
                normalizeIndex(index + 4),
                normalizeIndex(index - 4)
        };
    }

    /**
     * Maps any index into 0..11; for example -2 gives (-2 + 24) % 12 = 10 and 14 gives (14 + 168)
     * % 12 = 2.
     */
    public static int normalizeIndex(int index) {
        return (index + Math.abs(index) * 12) % 12;
    }

    /**
     * 对宫三方四正
     */
    public int[] oppositeTrinePalaces(int index) {
        return new int[]{
                index,
                normalizeIndex(index + 6), // 对宫
                normalizeIndex(index - 4), // 合三
                normalizeIndex(index + 4),//合三
        };
    }

    /**
     * Adds scoreStep for each name in otherStarNames equal to the star's name. Matches at
     * positions 2 and later are also added to otherScore.
     */
    public int countOtherStars(Star star) {
        int score = 0;
        String starName = star.getName();
        for (int i = 0; i < otherStarNames.length; i++) {
            if (otherStarNames[i].equals(starName)) {
                score += scoreStep;
                // 前两颗之后的星分记入otherScore
                if (i > 1) {
                    otherScore += scoreStep;
                }
            }
        }

        return score;
    }

    /**
     * The current palace's star list is used without a null check, while a null list in the
     * opposite palace just contributes zero.
     */
    public int palaceScore(int index) {
        Palace cur = chart.getPalaceAt(index);
        Palace opp = chart.getOppositePalaceAt(index);
        List<Star> palaceSihuaStars = cur.getStars();
        List<Star> oppSihuaStars = opp.getStars();

        int siHuastar = sumStarScores(palaceSihuaStars);
        int yueStar = 0;
        if (oppSihuaStars != null) {
            yueStar = countYueStars(oppSihuaStars);
        }
        return siHuastar + yueStar;
    }


    /**
     * 按星曜名称最后一个字匹配四化类型并计分
     *
     * @param star ：计算的星曜
     * @param type ：0用星曜自身名称，1~3用其对宫星曜名称；0、1按secondaryScores计分，2、3按primaryScores计分
     * @return 计算的分数
     */
    public int sihuaScore(Star star, int type) {
        // Only the last character of the name is compared with each sihuaNames entry. Type 0
        // checks the star's own name, and types 1 to 3 check the name of its opposite star. The
        // inner switch reuses type, so type 0 and 1 always use secondaryScores and types 2 and 3
        // primaryScores. A match on the final sihuaNames entry also adds the same points to
        // otherScore.
        String starName;
        int score = 0;
        switch (type) {
            case 0:
                starName = lastChar(star.getName());
                for (int i = 0; i < sihuaNames.length; i++) {
                    if (starName.equals(sihuaNames[i])) {
                        switch (type) {
                            case 0:
                            case 1:
                                score += secondaryScores[i];
                                if (i == sihuaNames.length - 1) {
                                    otherScore += secondaryScores[sihuaNames.length - 1];
                                }
                                break;
                            case 2:
                            case 3:
                                score += primaryScores[i];
                                if (i == sihuaNames.length - 1) {
                                    otherScore += primaryScores[sihuaNames.length - 1];
                                }
                                break;
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
                starName = lastChar(star.getOppositeStar().getName());
                for (int i = 0; i < sihuaNames.length; i++) {
                    if (starName.equals(sihuaNames[i])) {
                        switch (type) {
                            case 0:
                            case 1:
                                score += secondaryScores[i];
                                if (i == sihuaNames.length - 1) {
                                    otherScore += secondaryScores[sihuaNames.length - 1];
                                }
                                break;
                            case 2:
                            case 3:
                                score += primaryScores[i];
                                if (i == sihuaNames.length - 1) {
                                    otherScore += primaryScores[sihuaNames.length - 1];
                                }
                                break;
                        }
                    }
                }
                break;
        }
        return score;

    }

    //确定主星被化的加分  加权
    public int starSihuaScore(Star star) {
        int score = 0;
        String transformKey = star.getTransformKey();
        Star main = star.getOppositeStar();
        Star sih1 = chart.findSihuaStar1("sihua" + transformKey);
        Star sih2 = chart.findSihuaStar2("sihua" + transformKey);
        Star sih3 = chart.findSihuaStar3("sihua" + transformKey);
        if (main != null) {
            score += sihuaScore(main, 0);
        }
        if (sih1 != null) {
            score += sihuaScore(sih1, 1);
        }
        if (sih2 != null) {
            score += sihuaScore(sih2, 2);
        }
        if (sih3 != null) {
            score += sihuaScore(sih3, 3);
        }
        return score;
    }

    /**
     * Assumes a non-empty name; an empty string makes substring throw.
     */
    public String lastChar(String name) {
        int length = name.length();
        return name.substring(length - 1);
    }

    /**
     * 计算对宫中流月星的分数
     */
    public int countYueStars(List<Star> stars) {
        int score = 0;
        for (int i = 0; i < stars.size(); i++) {
            for (int j = 0; j < yueStarNames.length; j++) {
                if (stars.get(i).getName().equals(yueStarNames[j])) {

                    score += scoreStep;
                    // 最后两颗星的分记入otherScore
                    if (j > yueStarNames.length - 3) {
                        otherScore += scoreStep;
                    }
                }
            }
        }

        return score;
    }

}
