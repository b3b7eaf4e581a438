/*
 * Checks that a month purchase unlocks exactly the lunar months it covers, with every request
 * going to the server StandInServer starts. The test uploads one record and reads it back as a
 * Person through Purchases.fetchPerson. It buys through Purchases.buyMonths and marks the returned
 * pay code paid with TestPayments. Before each UnlockManager check it fetches the person again, so
 * the check reads the records as they stand after the payment. Three purchases run in order on the
 * same record: one month in May, three months across a lunar year end, and three months from a
 * leap month.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static run.Screens.awaitAdvancing;


import com.android.billingclient.api.FakeStore;
import com.talvavan.pay.model.RecordModel;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.numerology.Lunar;
import standin.StandInServer;
import standin.TestPayments;

/**
 * The month key: what the month purchase sends ("year-month" of the lunar date) is what unlocks
 * that month once the records come back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeStore.ShadowBuilder.class,
        instrumentedPackages = "com.android.billingclient.api")
public class MonthOrderTest {

    /**
     * Runs once for the class, so the upload and all three purchases of the test reach the same
     * server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void monthsBoughtInTheMonthDialogUnlockThoseLunarMonths() throws Exception {
        RecordModel record = new RecordModel();
        record.setName("周九");
        record.setGender("male");
        record.setBirthday("19880312080000");
        record.setCalendarType("solar");
        record.setTimezone("+8");
        // uploadRecord answers through a callback, so the id is collected in an AtomicReference.
        // awaitAdvancing then blocks until it is set, and recordId.get() is non-null from here on.
        AtomicReference<String> recordId = new AtomicReference<>();
        ContactRepository.uploadRecord(record, recordId::set);
        awaitAdvancing(() -> recordId.get() != null);

        // getInstance() keeps the current time of day and only the date is changed. The lunar year
        // and month of 20 May 2025 are the key checked below.
        Calendar may = Calendar.getInstance();
        may.set(2025, Calendar.MAY, 20);
        Lunar lunar = LunarCalendarHelper.toLunar(may);
        Person person = Purchases.fetchPerson(recordId.get());
        // The month must be locked before buying, so the assertTrue below proves the purchase
        // unlocked it rather than some earlier state.
        assertFalse(UnlockManager.getInstance().isMonthUnlocked(person, lunar.getLunarYear(), lunar.getLunarMonth()));

        // The code paid here is the one the dialog returned for the one-month option; the person
        // is fetched again so the check sees the records after payment.
        TestPayments.markPaid(Purchases.buyMonths(person, may, R.id.liuyue_pay_one_month_lay));
        person = Purchases.fetchPerson(recordId.get());
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, lunar.getLunarYear(), lunar.getLunarMonth()));
        // The following lunar month stays locked: one month buys only the lunar month of the given
        // date.
        assertFalse(UnlockManager.getInstance().isMonthUnlocked(person, lunar.getLunarYear(), lunar.getLunarMonth() + 1));

        // three months from the eleventh lunar month run into the next year
        Calendar december = Calendar.getInstance();
        // Three months from this date cover the eleventh month, the twelfth, then month 1 of lunar
        // year + 1; month 2 of year + 1 must stay locked.
        december.set(2025, Calendar.DECEMBER, 25);
        Lunar eleventh = LunarCalendarHelper.toLunar(december);
        TestPayments.markPaid(Purchases.buyMonths(person, december, R.id.liuyue_pay_three_month_lay));
        person = Purchases.fetchPerson(recordId.get());
        // The year comes from the lunar date, not from 2025, since the unlock key uses the lunar
        // year.
        int year = eleventh.getLunarYear();
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, year, eleventh.getLunarMonth()));
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, year, 12));
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, year + 1, 1));
        assertFalse(UnlockManager.getInstance().isMonthUnlocked(person, year + 1, 2));

        // three months from the leap sixth month (coded 18) go on with the seventh and eighth
        Calendar leap = Calendar.getInstance();
        leap.set(2025, Calendar.AUGUST, 1);
        // The date is first asserted to fall in month 18, so a change in LunarCalendarHelper fails
        // here rather than in the unlock checks.
        assertEquals(18, LunarCalendarHelper.toLunar(leap).getLunarMonth());
        TestPayments.markPaid(Purchases.buyMonths(person, leap, R.id.liuyue_pay_three_month_lay));
        person = Purchases.fetchPerson(recordId.get());
        // The year is written as 2025 here; the leap month is checked by its code 18, followed by
        // plain months 7 and 8.
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, 2025, 18));
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, 2025, 7));
        assertTrue(UnlockManager.getInstance().isMonthUnlocked(person, 2025, 8));
    }
}
