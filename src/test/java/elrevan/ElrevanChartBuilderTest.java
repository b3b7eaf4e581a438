package elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lunar.BaziPillars;
import lunar.LunarCalendarHelper;
import oms.mmc.elrevan.model.GeJuPanDuan;
import oms.mmc.numerology.Lunar;

/**
 * Natal charts checked against the standard Zi Wei rules (命宫 from 寅 forward by month and back
 * by hour, 身宫 forward by both, 五行局 from the 纳音 of the 命宫 stem-branch, 紫微 from the day
 * and the 局), then the decade, year, month and day layers.
 */
@RunWith(RobolectricTestRunner.class)
public class ElrevanChartBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Lunar lunarOf(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return LunarCalendarHelper.toLunar(calendar);
    }

    private static int palaceOf(ChartBase chart, String starId) {
        return chart.findStar(starId).getPalaceIndex();
    }

    @Test
    public void natalChartOfAMorningBirthInTheYearOfTheHorse() {
        // 1990-05-20 10:30 is 庚午年四月廿六 巳时. 命宫: 寅 + 3 months = 巳, back 5 hours = 子; 身宫:
        // 巳 + 5 = 戌. 庚 year puts 戊 on 寅, so 命宫 is 戊子 (霹雳火): 火六局. Day 26 needs 4 more to
        // divide by 6: quotient 5, plus 4 = 9th palace from 寅 = 戌.
        Lunar lunar = lunarOf(1990, 5, 20, 10, 30);
        assertEquals(1990, lunar.getLunarYear());
        assertEquals(4, lunar.getLunarMonth());
        assertEquals(26, lunar.getLunarDay());
        assertEquals(5, lunar.getLunarTime());

        ElrevanChart chart = ElrevanChartBuilder.getInstance(context).buildChart(context, lunar, 1);
        assertEquals(0, chart.getMingGongIndex());
        assertEquals(10, chart.getShenGongIndex());
        assertEquals(4, chart.getPalace(0).getStemIndex());
        assertEquals("火六局", chart.getMingJuName());
        assertEquals("阳", chart.getYinYang());
        assertEquals(10, palaceOf(chart, "0"));
        assertEquals("紫微", chart.findStar("0").getName());
        assertEquals(6, palaceOf(chart, "6"));
        assertEquals("命宫", chart.getPalace(0).getName());
        // 阳男 runs forward: 命宫 6..15, the next palace 16..25.
        assertEquals(6, chart.getPalace(0).getAgeRange()[0]);
        assertEquals(16, chart.getPalace(1).getAgeRange()[0]);
        assertTrue(chart.getPalace(10).getStars().contains(chart.findStar("0")));
    }

    @Test
    public void natalChartOfALateZiBirthInTheYearOfTheOx() {
        // 1985-11-03 23:30 is 乙丑年九月廿一, late 子. 命宫 and 身宫: 寅 + 8 = 戌. 乙 year puts 戊 on
        // 寅, so 戌 is 丙戌 (屋上土): 土五局. Day 21 needs 4 more to divide by 5: 5 + 4 = 9th
        // palace from 寅 = 戌.
        Lunar lunar = lunarOf(1985, 11, 3, 23, 30);
        assertEquals(1985, lunar.getLunarYear());
        assertEquals(9, lunar.getLunarMonth());
        assertEquals(21, lunar.getLunarDay());
        assertEquals(12, lunar.getLunarTime());

        ElrevanChart chart = ElrevanChartBuilder.getInstance(context).buildChart(context, lunar, 0);
        assertEquals(0, chart.getTime());
        assertEquals(10, chart.getMingGongIndex());
        assertEquals(10, chart.getShenGongIndex());
        assertEquals(2, chart.getPalace(10).getStemIndex());
        assertEquals("土五局", chart.getMingJuName());
        assertEquals("阴", chart.getYinYang());
        assertEquals(10, palaceOf(chart, "0"));
        // 阴女 runs forward too: 命宫 5..14, the next palace 15..24.
        assertEquals(5, chart.getPalace(10).getAgeRange()[0]);
        assertEquals(15, chart.getPalace(11).getAgeRange()[0]);
        // 乙 year: 天机化禄 (star 1 carries 化禄, id 28).
        assertEquals(0, chart.findStar("1").getSiHuaIndex());
    }

    @Test
    public void decadeYearMonthAndDayLayers() {
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        ElrevanChart natal = builder.buildChart(context, lunarOf(1990, 5, 20, 10, 30), 1);

        // 2024 is 甲辰: the year 命宫 is 辰; 流年斗君 = 辰 − month 4 + 1 + hour 5 = 午.
        LiuNianChart year = builder.buildLiuNianChart(natal, 2024);
        assertNotNull(year);
        assertEquals(4, year.getYearIndex());
        assertEquals(6, year.getDouJunIndex());
        assertEquals("年命", year.getLiuNianPalace(4).getName());
        int[] decade = year.getDaXianPalace(year.getBaseChart().getPalace(0).index).getAgeRange();
        assertNotNull(decade);
        int decadePalace = -1;
        for (int i = 0; i < 12; i++) {
            if ("大命".equals(year.getDaXianPalace(i).getName())) {
                decadePalace = i;
            }
        }
        int[] range = natal.getPalace(decadePalace).getAgeRange();
        assertTrue(range[0] <= year.getBirthBaseIndex() && year.getBirthBaseIndex() <= range[1]
                || year.getBirthBaseIndex() > 115);
        // The decade holds the 虚岁 of the chart's year: 1995 (虚岁 6) uses the 命宫's 6–15.
        LiuNianChart early = builder.buildLiuNianChart(natal, 1995);
        assertEquals(6, early.getBirthBaseIndex());
        assertEquals("大命", early.getDaXianPalace(natal.getMingGongIndex()).getName());
        // 甲 year: 廉贞化禄 on the year layer, as a clone that leaves the natal star alone.
        assertEquals(Star.FIRST_SIHUA_ID, year.getSiHuaStar("5").getSiHuaStar().getId());
        assertNull(natal.findStar("5").getSiHuaStar());

        // 2024-03-15 is 二月初六: the month 命宫 is 斗君 + 1 = 未, the day 命宫 未 + 6 − 1 = 子.
        Lunar day = lunarOf(2024, 3, 15, 9, 0);
        assertEquals(2, day.getLunarMonth());
        assertEquals(6, day.getLunarDay());
        LiuYueChart month = builder.buildLiuYueChart(year, day);
        assertEquals(7, month.getMingGongIndex());
        assertEquals("月命", month.getLiuYuePalace(7).getName());
        assertNull(month.getLiuRiPalace(0).getName());
        LiuRiChart dayChart = builder.buildLiuRiChart(month, day);
        assertEquals(0, dayChart.getLifePalaceIndex());
        assertEquals("日命", dayChart.getLiuRiPalace(0).getName());

        // Natal questions pass down through every layer.
        assertSame(natal.getPalace(3), dayChart.getPalace(3));
        assertEquals(natal.getShenGongIndex(), dayChart.getShenGongIndex());
        assertEquals(4, dayChart.getBirthYearBranch());
        assertEquals(6, dayChart.getDoujunIndex());
        assertSame(natal.findStar("0"), dayChart.findStar("0"));
        for (String id : new String[]{"14", "16", "17", "20", "21", "22", "23"}) {
            assertNotNull(id, dayChart.findExtraStar(id));
        }
        assertEquals(4, dayChart.getExtraStars().length);
        assertNotNull(dayChart.getExtraStars()[0]);
    }

    @Test
    public void periodTransformationsOfWenChangAndWenQuFallOnTheNatalStars() {
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        ElrevanChart natal = builder.buildChart(context, lunarOf(1990, 6, 15, 10, 30), 1);
        // 2026 is 丙午: 文昌化科 on the natal 文昌 at 巳, not on the decade's 大昌.
        LiuNianChart year = builder.buildLiuNianChart(natal, 2026);
        assertEquals("文昌", year.siHuaStars[2].getName());
        assertEquals(5, year.siHuaStars[2].getPalaceIndex());
        // 2026-03-28 is a 辛丑 day of the 辛卯 month: 文曲化科 and 文昌化忌 on both layers.
        Lunar day = lunarOf(2026, 3, 28, 9, 0);
        LiuYueChart month = builder.buildLiuYueChart(year, day);
        LiuRiChart dayChart = builder.buildLiuRiChart(month, day);
        for (Star[] stars : new Star[][]{month.siHuaStars, dayChart.siHuaStars}) {
            for (int i = 2; i < 4; i++) {
                Star star = natal.findStar(String.valueOf(stars[i].getId()));
                assertEquals(star.getName(), stars[i].getName());
                assertEquals(star.getPalaceIndex(), stars[i].getPalaceIndex());
            }
        }
    }

    @Test
    public void patternRulesOfMaleBirths() {
        // {year, month, day, hour, minute, a pattern the chart has (or, negated, must not have)...}
        int[][] births = {
                {1950, 3, 11, 1, 0, 9, 45},      // 命丑 太阳化禄+太阴化科: 日月同宫, 科明会禄
                {1950, 2, 18, 1, 0, 46},         // 命丑 天魁, 未 天钺: 坐贵向贵
                {1950, 1, 25, 1, 0, 6, -5},      // 命子 同阴, 辰 机梁: 机月同梁, not 善荫朝纲
                {1951, 7, 13, 23, 30, 11},       // 命未 empty, 卯 太阳, 亥 太阴: 明珠出海
                {1950, 1, 4, 7, 0, 12, -5},      // 命申, 寅 巨日: 巨日同宫, not 善荫朝纲
                {1979, 11, 3, 3, 0, -12},        // 命申, 巨门 in 子: not 巨日同宫
                {1950, 1, 31, 9, 0, 34},         // 命申, 未 紫微, 酉 天府: 紫府夹命
                {1950, 3, 8, 9, 0, 18},          // 命酉 天相, 申 太阳化禄, 戌 天梁: 财荫夹印
                {1950, 1, 22, 9, 0, 66},         // 命申 天相, 未 擎羊, 酉 文曲化忌: 刑忌夹印
                {1952, 2, 10, 23, 30, 23},       // 命寅 贪狼+火星, 戌 铃星: 三合火铃贪
                {1951, 3, 2, 21, 0, 13, 42, 44}, // 阳梁昌禄, 权禄巡逢, 甲第登科
                {1958, 2, 28, 5, 0, 43},         // 科权禄夹
                {1956, 11, 20, 11, 0, 68},       // 两重华盖
                {1953, 2, 19, 5, 0, 16},         // 天马 flanked by 武曲 and a 化禄 star: 财禄夹马
                {1997, 11, 15, 5, 0, 69},        // 化禄 star in 命, 空劫 in 三方四正: 禄逢冲破
        };
        for (int[] birth : births) {
            ElrevanChart chart = ElrevanChartBuilder.getInstance(context)
                    .buildChart(context, lunarOf(birth[0], birth[1], birth[2], birth[3], birth[4]), 1);
            // a score above 50 lets the lucky patterns (0..50) in
            List<Integer> patterns = new GeJuPanDuan(chart).getGeJuIndex(100f);
            for (int i = 5; i < birth.length; i++) {
                String message = Arrays.toString(birth) + " " + patterns;
                if (birth[i] < 0) {
                    assertFalse(message, patterns.contains(-birth[i]));
                } else {
                    assertTrue(message, patterns.contains(birth[i]));
                }
            }
        }
    }

    @Test
    public void aLeapMonthTakesTheStemOfTheMonthItCountsAs() {
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(context);
        ElrevanChart natal = builder.buildChart(context, lunarOf(1990, 6, 15, 10, 30), 1);
        // 2025-08-01 is 闰六月初八, counted as 七月 for the month 命宫; 七月 is 甲申: 廉贞化禄.
        Lunar leap = lunarOf(2025, 8, 1, 9, 0);
        assertEquals(18, leap.getLunarMonth());
        LiuYueChart month = builder.buildLiuYueChart(builder.buildLiuNianChart(natal, 2025), leap);
        assertEquals(7, month.lunarMonth);
        assertEquals(0, month.stemIndex);
        assertEquals(5, month.siHuaStars[0].getId());
        // Born in that month, the natal centre's month pillar is 七月's 甲申, as the chart counts it.
        ElrevanChart born = builder.buildChart(context, leap, 1);
        assertEquals(7, born.getBirthLunarMonth());
        assertEquals(20, new BaziPillars(born.getLunar()).getMonthCyclical());
    }

    @Test
    public void floorModWrapsNegatives() {
        assertEquals(9, ElrevanChartBuilder.floorMod(-3, 12));
        assertEquals(2, ElrevanChartBuilder.mod(14, 12));
    }
}
