/*
 * Robolectric test of UnlockManager's checks: an item counts as unlocked only when the person
 * holds an order for that service whose extend info, where read, covers the asked year or month.
 * The sample person is unlocked without orders, and a person with no orders is locked.
 */
package oms.mmc.fortunetelling.independent.elrevan.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

@RunWith(RobolectricTestRunner.class)
public class UnlockManagerTest {

    /**
     * Builds an order carrying only a service name and extend info, the two fields these checks
     * read.
     */
    private static OrderWrapper order(String service, String extendInfo) {
        OrderWrapper o = new OrderWrapper();
        o.setService(service);
        o.setExtendInfo(extendInfo);
        return o;
    }

    private static Person person(OrderWrapper... orders) {
        // A non-sample person (false flag, unlike the true one the second test passes) with the
        // given orders.
        Person p = new Person("r1", false, "张三", 1, 0, 631152000000L);
        p.setOrderList(Arrays.asList(orders));
        return p;
    }

    @Test
    public void eachItemUnlocksOnlyByItsOwnOrder() {
        UnlockManager m = UnlockManager.getInstance();
        // The year order stores its year as a string, the video order as a number, and the month
        // order a comma list of year-month pairs; 2025-5 is listed, so month 5 of 2025 unlocks and
        // month 7 does not.
        Person p = person(order("marriage", null), order("elrevan_year", "{\"year\":\"2025\"}"),
                order("elrevan_month", "{\"month\":\"2025-4,2025-5,2025-6\"}"), order("zhanweizhong_video", "{\"year\":2024}"));
        // Only the marriage order unlocks marriage; cause and master stay locked with no order of
        // theirs.
        assertTrue(m.isMarriageUnlocked(p));
        assertFalse(m.isCauseUnlocked(p));
        assertFalse(m.isMasterUnlocked(p));
        assertTrue(m.isYearUnlocked(p, 2025));
        assertFalse(m.isYearUnlocked(p, 2026));
        assertTrue(m.isMonthUnlocked(p, 2025, 5));
        assertFalse(m.isMonthUnlocked(p, 2025, 7));
        assertTrue(m.isVideoUnlocked(p, 2024));
        assertFalse(m.isVideoUnlocked(p, 2025));
    }

    @Test
    public void theSamplePersonIsOpenAndNoOrdersMeanLocked() {
        UnlockManager m = UnlockManager.getInstance();
        Person sample = new Person("s", true, "示例", 1, 0, 631152000000L);
        // The sample person opens health and even the year 2030 with no orders at all.
        assertTrue(m.isHealthUnlocked(sample));
        assertTrue(m.isYearUnlocked(sample, 2030));
        Person none = new Person("n", false, "李四", 0, 0, 631152000000L);
        // No orders: every check tried returns false.
        assertFalse(m.isFortuneUnlocked(none));
        assertFalse(m.isServiceUnlocked(none, "health"));
    }
}
