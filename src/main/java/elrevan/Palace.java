package elrevan;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the twelve palaces of a chart layer. The index is the earthly branch (0 = 子); the builder
 * sets the name, stem, ages and ring stars.
 */
public class Palace {
    public final int index;
    public String name;
    /** The place counted from its layer's 命宫 (命宫 0, 兄弟 1, 夫妻 2 …), set with the name. */
    public int gongIndex;
    public int stemIndex;
    /** Decade start and end age. */
    public int[] ageRange = new int[2];
    /** Small-limit ages (小限), ten of them, twelve apart. */
    public int[] xiaoXianAges = new int[10];
    /** The current small-limit age when a caller has marked one, else -1. */
    public int xiaoXian = -1;
    /** Solar {month, day} of the start of the lunar month that falls on this palace of a year chart. */
    public int[] solarDate = new int[2];
    public Star changShengStar;
    public Star boShiStar;
    public Star suiQianStar;
    /** 将前 ring star. */
    public Star taiSuiStar;
    private final List<Star> stars = new ArrayList<>();

    public Palace(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return index;
    }

    public int getGongIndex() {
        return gongIndex;
    }

    public int getDiZhi() {
        return index;
    }

    public int getEarthBranch() {
        return index;
    }

    public int getBranchIndex() {
        return index;
    }

    public int getBranch() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getGongName() {
        return name;
    }

    public int getStemIndex() {
        return stemIndex;
    }

    public int getStem() {
        return stemIndex;
    }

    public int[] getAgeRange() {
        return ageRange;
    }

    public int[] getRangeAges() {
        return ageRange;
    }

    public int[] getDaXianAges() {
        return xiaoXianAges;
    }

    public int getXiaoXian() {
        return xiaoXian;
    }

    public int[] getSolarDate() {
        return solarDate;
    }

    /** Key of this palace in the year-hint texts: its branch index. */
    public String getYearKey() {
        return String.valueOf(index);
    }

    /** The live list of this palace's stars on its layer. */
    public List<Star> getStars() {
        return stars;
    }

    public Star getChangShengStar() {
        return changShengStar;
    }

    public Star getBoShiStar() {
        return boShiStar;
    }

    public Star getBoshiStar() {
        return boShiStar;
    }

    public Star getSuiQianStar() {
        return suiQianStar;
    }

    public Star getSuiqianStar() {
        return suiQianStar;
    }

    // The views name the 博士 / 岁前 / 将前 trio and the 长生 star in three ways each.
    public Star getFirstStar() {
        return boShiStar;
    }

    public Star getSecondStar() {
        return suiQianStar;
    }

    public Star getThirdStar() {
        return taiSuiStar;
    }

    public Star getTopGod() {
        return boShiStar;
    }

    public Star getMiddleGod() {
        return suiQianStar;
    }

    public Star getBottomGod() {
        return taiSuiStar;
    }

    public Star getShensha() {
        return changShengStar;
    }

    public Star getStemStar() {
        return boShiStar;
    }

    public Star getBranchStar() {
        return suiQianStar;
    }

    public Star getRankStar() {
        return taiSuiStar;
    }

    public Star getBodyStar() {
        return changShengStar;
    }
}
