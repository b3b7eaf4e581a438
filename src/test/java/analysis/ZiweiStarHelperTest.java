/*
 * Checks ZiweiStarHelper's lookups against fixed inputs. getStarLevelText gives a score string
 * when its last argument is true and a sentence when false, getSihuaEffect picks its sentence from
 * the star's name, and the year text comes from the lunar date of a Gregorian day.
 */
package analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elrevan.Star;
import lunar.LunarCalendarHelper;

/**
 * The monthly cards' texts: a main star's brightness in a branch (庙 for 紫微 in 午, 陷 for 太阳
 * in 子) as a score and as a text, the 四化 effects, the flanking palaces and the year's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ZiweiStarHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brightnessGivesTheCardsScoreAndText() {
        assertEquals("95", ZiweiStarHelper.getStarLevelText(context, "紫微", "午", 0, true));
        assertEquals("紫微庙：本月整体运势顺畅，做事多得助力。", ZiweiStarHelper.getStarLevelText(context, "紫微", "午", 0, false));
        assertEquals("30", ZiweiStarHelper.getStarLevelText(context, "太阳", "子", 2, true));
        assertEquals("太阳陷：本月事业阻力较多，宜稳守待时。", ZiweiStarHelper.getStarLevelText(context, "太阳", "子", 2, false));
        // A star with no brightness entry, here 文昌, gives null rather than a default score.
        assertNull(ZiweiStarHelper.getStarLevelText(context, "文昌", "子", 0, true));
    }

    @Test
    public void sihuaEffectByItsLastCharacter() {
        Star lu = new Star(28, "月化禄", "四化", "四化", null, null);
        assertEquals("月化禄：财源广进，收入增加。", ZiweiStarHelper.getSihuaEffect(context, lu, 3));
        Star ji = new Star(31, "月化忌", "四化", "四化", null, null);
        assertEquals("月化忌：易有口角，宜冷静处理。", ZiweiStarHelper.getSihuaEffect(context, ji, 1));
        // A star whose name carries no 化 suffix gets no effect text.
        Star other = new Star(14, "月禄存", "甲级", "吉星", null, null);
        assertNull(ZiweiStarHelper.getSihuaEffect(context, other, 0));
    }

    @Test
    public void flanksOppositeAndYear() {
        // The flanks wrap around the twelve branches: branch 0 is flanked by 11 and 1.
        assertArrayEquals(new int[]{11, 1}, ZiweiStarHelper.getBranchStars(0));
        // An index past 11 is folded back: 8 + 6 = 14 comes out as 2.
        assertEquals(2, ZiweiStarHelper.getOppositeIndex(8 + 6));
        Calendar may = Calendar.getInstance();
        may.set(2025, Calendar.MAY, 20);
        // The same lunar date gives the bare stem-branch year, or with true the animal added in
        // parentheses.
        assertEquals("乙巳", ZiweiStarHelper.getLunarYearText(LunarCalendarHelper.toLunar(may), false));
        assertEquals("乙巳(蛇)", ZiweiStarHelper.getLunarYearText(LunarCalendarHelper.toLunar(may), true));
    }
}
