/*
 * Builds 144 natal charts from a grid of births and derives the 2024 year chart of each. It
 * collects the main-star id set of every year palace, using the opposite palace when a palace has
 * none, and dedupes the sets by key. It then checks that exactly 38 distinct sets occur and that
 * YearFortuneReader returns one non-empty text for each set on each of ten pages.
 */
package app.xmldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import lunar.LunarCalendarHelper;

/**
 * The yearly detail looks up its texts by the main stars of a year palace (or of the palace
 * opposite when it has none): every such set that charts produce has a text on every page.
 */
@RunWith(RobolectricTestRunner.class)
public class YearFortuneDataTest {
    /**
     * A Robolectric application context shared by the chart builder and the reader.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Integer[] mainStars(Palace palace) {
        List<Integer> ids = new ArrayList<>();
        // The stars are sorted on a copy, so the palace's own list keeps its order. Sorting gives
        // the same set the same id order, and so the same key.
        List<Star> stars = new ArrayList<>(palace.getStars());
        Collections.sort(stars);
        for (Star star : stars) {
            // Only indices 0 through 13 count as main stars here. Any other star in the palace is
            // dropped.
            if (star.getIndex() >= 0 && star.getIndex() <= 13) {
                ids.add(star.getIndex());
            }
        }
        return ids.toArray(new Integer[0]);
    }

    @Test
    public void everyYearPalaceHasItsTextsOnEveryPage() {
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        YearFortuneReader reader = new YearFortuneReader(context);
        // The TreeMap collapses repeated sets by key and keeps keys sorted, which makes the count
        // message below readable.
        Map<String, Integer[]> sets = new TreeMap<>();
        // births on twelve months and twelve hours put 紫微 and 天府 in every branch
        for (int month = 1; month <= 12; month++) {
            for (int hour = 0; hour < 24; hour += 2) {
                Calendar birth = Calendar.getInstance();
                birth.clear();
                // Calendar months are zero-based, hence month - 1. For example, month 1 at hour 0
                // is 1981-01-05 00:00. Hours step by 2 from 0 to 22, twelve per month.
                birth.set(1980 + month, month - 1, 3 + 2 * month, hour, 0);
                // month % 2 alternates the third argument between 1 and 0 across the grid.
                ElrevanChart natal = builder.buildChart(context, LunarCalendarHelper.toLunar(birth), month % 2);
                LiuNianChart year = builder.buildLiuNianChart(natal, 2024);
                for (int palace = 0; palace < 12; palace++) {
                    Integer[] ids = mainStars(year.getPalace(palace));
                    if (ids.length == 0) {
                        // (palace + 6) % 12 is the opposite palace, for example 9 gives 3 and 3
                        // gives 9.
                        ids = mainStars(year.getPalace((palace + 6) % 12));
                    }
                    // Every year palace must resolve to some main stars, either its own or its
                    // opposite's.
                    assertTrue(ids.length > 0);
                    sets.put(XmlResourceBase.buildKey(ids), ids);
                }
            }
        }
        // The sorted key list is the failure message, so a changed count shows which sets
        // appeared.
        assertEquals(sets.keySet().toString(), 38, sets.size());
        for (Map.Entry<String, Integer[]> set : sets.entrySet()) {
            // Pages 0 to 9, and each set must yield exactly one text on every page.
            for (int page = 0; page < 10; page++) {
                List<YearFortuneReader.YearFortune> texts = reader.loadFortunes(page, set.getValue());
                assertEquals(set.getKey() + " page " + page, 1, texts.size());
                assertFalse(texts.get(0).getText().isEmpty());
            }
        }
    }
}
