/*
 * Builds ChartScorer and SihuaScorer from charts of the one birth given by birth() and checks that
 * their results stay within range, follow the day and read their fixed tables. It also queries
 * FuXingDatabase for one palace and two stars, and converts text between simplified and
 * traditional forms through LunarTextUtil.
 */
package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.lunar.LunarTextUtil;
import elrevan.ElrevanChartBuilder;
import elrevan.LiuNianChart;
import elrevan.LiuYueChart;
import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.independent.elrevan.Bean.FuXingBean;
import oms.mmc.numerology.Lunar;

/**
 * The daily scorer and the monthly 四化 scorer on charts of one birth, their data tables, and the
 * 福星 lookup without its database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScorersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * clear() zeroes every field, milliseconds included, so two calls with the same date give
     * equal instants; month is 1-based here and the hour is fixed at 1.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth, 1, 0, 0);
        return calendar;
    }

    private static Lunar birth() {
        return LunarCalendarHelper.toLunar(day(1990, 5, 20));
    }

    @Test
    public void dailyScoresAreShares_andTheTextsComeFromTheTables() {
        ChartScorer scorer = ChartScorer.create(context, 1, birth(), day(2024, 3, 15));
        assertNotNull(scorer);
        int[] scores = {scorer.computeSelfScore(), scorer.computeParentsScore(), scorer.computeWealthScore(),
                scorer.computeLifeScore(), scorer.computeCareerScore()};
        for (int score : scores) {
            // The lower bound is 4, not 0, for each of the five daily scores.
            assertTrue(Arrays.toString(scores), score >= 4 && score <= 100);
        }
        // strength table of entry 20: row 0 禄存, 化科, 化权, 化禄, 化忌; then the four bonuses
        assertArrayEquals(new int[]{6, 4, 5, 6, -6}, scorer.strengthValues[0]);
        assertArrayEquals(new int[]{3, 5, -5, -3}, scorer.bonusByPattern);

        // Best-palace entries are separated by ~, and each has three fields joined by #.
        String[] best = scorer.describeMaxPalaces().split("~");
        assertTrue(best.length >= 1);
        for (String entry : best) {
            assertEquals(entry, 3, entry.split("#").length);
        }
        String[] extremes = scorer.describeExtremes().split("~");
        // Exactly two parts, each a newline-separated list of activity names drawn from the twelve
        // below.
        assertEquals(2, extremes.length);
        List<String> names = Arrays.asList("自我提升", "兄弟往来", "感情交流", "陪伴子女", "求财投资", "养生保健",
                "出行远游", "结交朋友", "工作进取", "置业安家", "休闲娱乐", "拜访长辈");
        for (String name : (extremes[0] + "\n" + extremes[1]).split("\n")) {
            assertTrue(name, names.contains(name));
        }
    }

    @Test
    public void theScoresFollowTheDay() {
        ChartScorer a = ChartScorer.create(context, 1, birth(), day(2024, 3, 15));
        ChartScorer b = ChartScorer.create(context, 1, birth(), day(2024, 3, 15));
        // Two scorers from equal birth and day inputs must agree, which is why day() clears the
        // calendar before setting it.
        assertEquals(a.computeSelfScore(), b.computeSelfScore());
        assertEquals(a.describeExtremes(), b.describeExtremes());
        // the day's 命宫 moves with the day
        ChartScorer next = ChartScorer.create(context, 1, birth(), day(2024, 3, 16));
        // The expected index is a's life palace index plus one, passed through ChartScorer.wrap12.
        assertEquals(ChartScorer.wrap12(a.lifePalaceIndex + 1), next.lifePalaceIndex);
    }

    @Test
    public void monthlyScoresAreSharesOfTheFourPalaces() {
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        Lunar when = LunarCalendarHelper.toLunar(day(2024, 3, 15));
        // The yearly chart is built from the natal chart for the lunar year of the query day, and
        // the monthly chart from that year chart and the same lunar date.
        LiuNianChart year = builder.buildLiuNianChart(builder.buildChart(context, birth(), 1), when.getLunarYear());
        LiuYueChart month = builder.buildLiuYueChart(year, when);
        SihuaScorer scorer = new SihuaScorer(context, month);
        assertEquals(month.getMingIndex(), scorer.mainPalace);
        assertEquals(4, scorer.getResults().length);
        for (int result : scorer.getResults()) {
            assertTrue(result >= 0 && result <= 100);
        }
        assertArrayEquals(new int[]{3, 1, 7, 11}, scorer.trinePalaces(3));
        // For palace 3 both lists start with 3 itself; the opposite list then gives 9, which is 3
        // + 6, before 11 and 7.
        assertArrayEquals(new int[]{3, 9, 11, 7}, scorer.oppositeTrinePalaces(3));
    }

    @Test
    public void fuXingGivesThePalacesTextOfEachStar() {
        FuXingBean bean = FuXingDatabase.getInstance(context).queryFuXing("命宫", Arrays.asList("文昌", "文曲"), true);
        assertEquals("命宫", bean.getKey());
        // of the pair 文昌/文曲 only 文昌's row is given
        assertEquals(1, bean.getmContents().size());
        assertEquals("文昌入命宫", bean.getmContents().get(0).getTitle());
        // Without a palace name the lookup gives null.
        assertNull(FuXingDatabase.getInstance(context).queryFuXing(null, Arrays.asList("文昌"), true));
    }

    @Test
    public void simplifiedAndTraditionalText() {
        // The conversion runs both ways on the same four characters, so each direction undoes the
        // other for this text.
        assertEquals("流年運勢", LunarTextUtil.toTraditional("流年运势"));
        assertEquals("流年运势", LunarTextUtil.toSimplified("流年運勢"));
    }
}
