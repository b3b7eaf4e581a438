/*
 * Checks the text loaders behind the palace analysis under Robolectric. The main case builds 48
 * charts spread over years, months, days, hours and both gender values. For each palace it gathers
 * the main stars, borrowing the opposite palace's when a palace has none, and requires character,
 * palace, star-detail and marriage records for every such set. The other cases check how the
 * loaders choose records: star pairs in either order, patterns returned in the order asked with
 * their score and type, fortune text by palace and gender, hints by palace and star, palace
 * attributes by branch and palace, career ability by branch, and advice by stars and band.
 */
package xmldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.xmldata.CharacterDetailLoader;
import app.xmldata.FortuneTextLoader;
import app.xmldata.PalaceAdviceHelper;
import app.xmldata.PalaceAttributeHelper;
import app.xmldata.RoleListLoader;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.Star;
import lunar.LunarCalendarHelper;

/**
 * The analysis texts: every key the palace analysis asks of the loaders has its record, for the
 * main-star sets of real charts, and the loaders pick records by the keys the callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTextsTest {
    /**
     * The Robolectric application context through which every loader here reads its data.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects, in the palace's own star order, the ids of the stars whose type is 0 or 1. These
     * are the sets the texts are keyed by.
     */
    private static Integer[] mainStarIds(ElrevanChart chart, int palace) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Star star : chart.getPalace(palace).getStars()) {
            if (star.getType() == 0 || star.getType() == 1) {
                ids.add(star.getId());
            }
        }
        return ids.toArray(new Integer[0]);
    }

    @Test
    public void everyMainStarSetOfRealChartsHasItsTexts() {
        CharacterDetailLoader character = new CharacterDetailLoader(context);
        PalaceDetailLoader palaceDetail = new PalaceDetailLoader(context);
        StarDetailLoader starDetail = new StarDetailLoader(context);
        MarriageLoader marriage = new MarriageLoader(context);
        // one birth a month over four years at changing hours meets every 紫微 position
        for (int i = 0; i < 48; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // i / 12 walks the years 1980 to 1983 and i % 12 walks the months. The day 1 + 7i mod
            // 28 stays within 1..28, which every month has, and the hour 5i mod 24 keeps changing.
            // For i = 13 this gives 1981, month index 1 (Calendar months start at 0), day 8, hour
            // 17, and gender 1.
            calendar.set(1980 + i / 12, i % 12, 1 + (i * 7) % 28, (i * 5) % 24, 0);
            ElrevanChart chart = ElrevanChartBuilder.getInstance(context)
                    .buildChart(context, LunarCalendarHelper.toLunar(calendar), i % 2);
            for (int palace = 0; palace < 12; palace++) {
                Integer[] ids = mainStarIds(chart, palace);
                if (ids.length == 0) {
                    // A palace with no main stars borrows those of the palace six places away,
                    // modulo 12. For example, palace 9 borrows from palace 3.
                    ids = mainStarIds(chart, (palace + 6) % 12);
                }
                // Every set must hold one or two stars, the only sizes the loaders are asked for
                // here.
                assertTrue("palace " + palace + " of chart " + i, ids.length == 1 || ids.length == 2);
                assertNotNull(Arrays.toString(ids), character.loadDetail(ids).getStrength());
                assertNotNull(Arrays.toString(ids), palaceDetail.loadDetail(ids).getAltText());
                // Star detail is required for each of the types 1, 2 and 3.
                for (int type = 1; type <= 3; type++) {
                    assertNotNull(Arrays.toString(ids), starDetail.loadDetail(type, ids).getContent());
                }
                List<String> names = new ArrayList<String>();
                for (Integer id : ids) {
                    names.add(String.valueOf(id));
                }
                // The marriage loader takes the star ids as strings and must return one entry per
                // id.
                assertEquals(ids.length, marriage.loadMarriage(names).size());
            }
        }
    }

    @Test
    public void starSetsAreLookedUpInEitherOrder() {
        CharacterDetailLoader loader = new CharacterDetailLoader(context);
        // Lookup ignores order, so (6, 0) and (0, 6) give the same record.
        assertEquals(loader.loadDetail(6, 0).getName(), loader.loadDetail(0, 6).getName());
        assertEquals("紫微天府", loader.loadDetail(6, 0).getName());
        // no palace holds 紫微 with 太阳
        assertNull(loader.loadDetail(0, 2));
        // The palace loader also returns null for a pair it has no record for.
        assertNull(new PalaceDetailLoader(context).loadDetail(0, 2));
    }

    @Test
    public void everyPatternHasItsText() {
        List<Integer> all = new ArrayList<Integer>();
        for (int i = 0; i < 72; i++) {
            all.add(i);
        }
        // Reversing the 72 indices shows that results follow the order asked, not index order.
        Collections.reverse(all);
        List<GeJuLoader.GeJuInfo> infos = new GeJuLoader(context).loadGeJu(all);
        assertEquals(72, infos.size());
        // in the order asked; the split at 50 is the lucky/unlucky line the page draws
        assertEquals(71, infos.get(0).score);
        assertEquals("凶", infos.get(0).type);
        assertEquals(0, infos.get(71).score);
        assertEquals("吉", infos.get(71).type);
        assertEquals("极向离明格", infos.get(71).name);
        // 52 is the 紫微+贪狼 in 卯/酉 test
        assertEquals("极居卯酉格", infos.get(71 - 52).name);
    }

    @Test
    public void fortuneTextPicksThePalaceAndTheGender() {
        FortuneTextLoader loader = new FortuneTextLoader(context);
        // 命宫 reads item 1 for gender 0 (women) and item 0 for gender 1 (men)
        assertTrue(loader.loadText(0, 0, "8").startsWith("女命贪狼在命宫"));
        assertTrue(loader.loadText(0, 1, "8").startsWith("男命贪狼在命宫"));
        assertTrue(loader.loadText(2, 0, "0").startsWith("紫微在夫妻宫"));
        assertTrue(loader.loadText(11, 0, "27").startsWith("地劫在父母宫"));
        // FortuneTextLoader is closed once it is done.
        loader.close();
    }

    @Test
    public void hintsMatchPalaceAndStar() {
        assertTrue(new StarHintLoader(context).load(8, "5").startsWith("廉贞化禄，事业方面"));
        assertTrue(new SiHuaHintLoader(context).load(2, "0").startsWith("紫微化权，婚姻感情"));
        assertTrue(new YearHintLoader(context).load(4, "17", "3").startsWith("文昌化科，钱财"));
        // 廉贞 never carries 化科
        assertNull(new YearHintLoader(context).load(4, "5", "3"));
    }

    @Test
    public void palaceNatureJoinsBranchAndPalace() {
        String text = new PalaceAttributeHelper(context).getAttribute(2, 0);
        assertTrue(text, text.startsWith("子属阳水"));
        assertTrue(text, text.endsWith("夫妻宫看婚姻与伴侣。"));
        // Out-of-range palace and branch values give an empty string, not null.
        assertEquals("", new PalaceAttributeHelper(context).getAttribute(12, 12));
    }

    @Test
    public void careerAbilityFollowsTheBranch() {
        // Star ids and the branch are passed as strings. The results come back in the data's
        // order, not the order of the list.
        List<RoleListLoader.RoleInfo> roles = new RoleListLoader(context).loadRoles(Arrays.asList("12", "5"), "8");
        assertEquals(2, roles.size());
        // document order: 廉贞 (5) before 七杀 (12); branch 8 (申) is a 寅申 palace
        assertEquals("廉贞", roles.get(0).getName());
        assertTrue(roles.get(0).getAbility().contains("寅申"));
        // whole numbers: 子 (0) and 丑 (1) are not taken for 10 or 11
        assertTrue(new RoleListLoader(context).loadRoles(Arrays.asList("5"), "0").get(0).getAbility().contains("子午"));
        assertTrue(new RoleListLoader(context).loadRoles(Arrays.asList("5"), "1").get(0).getAbility().contains("丑未"));
    }

    @Test
    public void masterAdviceByStarsBranchAndBand() {
        PalaceAdviceHelper helper = new PalaceAdviceHelper(context);
        // getAdviceList returns string arrays for the star set given as strings; with 3 as the
        // second argument it returns three of them.
        List<String[]> list = helper.getAdviceList(Arrays.asList("0", "6"), 3);
        assertEquals(3, list.size());
        assertTrue(list.get(2)[1].startsWith("命宫在卯"));
        assertEquals("紫微天府", helper.getAdvice(Arrays.asList("0", "6"))[0]);
        // The two calls differ only in their second argument, 1 against 2, and each returns a
        // different advice text.
        assertTrue(helper.getDetailAdvice(0, 1, 8, new Integer[]{3}).get(0)[1].contains("多顺利"));
        assertTrue(helper.getDetailAdvice(0, 2, 8, new Integer[]{3}).get(0)[1].contains("宜多用心"));
    }
}
