/*
 * Exercises the pay manager that the App subclass registers in initServices, through the purchase
 * dialogs it opens for a person. The local server starts once for the class. payManager builds the
 * manager for an activity and gives the shared failed flag a fresh array, which the failure
 * callback sets. The three cases without the billing shadow end in awaitFailure and then check
 * that nothing was unlocked. The FakeStore case uploads a record, buys through the dialog, and
 * unlocks once the payment is marked paid on the server.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static run.Screens.awaitAdvancing;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;

import com.android.billingclient.api.FakeStore;
import com.talvavan.pay.model.RecordModel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import standin.StandInServer;
import standin.TestPayments;

@RunWith(RobolectricTestRunner.class)
@Config(application = ElreVanPayManagerTest.App.class)
public class ElreVanPayManagerTest {

    /** The registration the app's ElreVanApplication makes (that class is not in the build yet). */
    public static class App extends BaseElreVanApplication {
        /**
         * Runs as the test application for every case in the class, through the Config annotation
         * above.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            // instance, inherited from the base class, is pointed at this object only after
            // super.onCreate has run.
            instance = this;
        }

        @Override
        public void initServices() {
            super.initServices();
            // After this registration, the manager returned by newInstance can be cast to
            // ElreVanPayManager, as the first test does.
            getAppServices().registerPay(ElreVanPayManager.class);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * A one-element array, so that the anonymous callback can set it. payManager replaces it for
     * each manager, so each test starts from false.
     */
    private static boolean[] failed;

    private static BaseElreVanPayVersionManager payManager(Activity activity) {
        BaseElreVanPayVersionManager pay = BaseElreVanPayVersionManager.newInstance(activity);
        // onCreate(null) runs the manager as a first creation with no saved state.
        pay.onCreate(null);
        failed = new boolean[1];
        // Only onPayFailure records anything, because success and cancel are not awaited through
        // this callback.
        pay.setOnPayCallback(new BaseElreVanPayVersionManager.OnPayCallback() {
            @Override
            public void onPaySuccess(String payCode) {
            }

            @Override
            public void onPayFailure() {
                failed[0] = true;
            }

            @Override
            public void onPayCancel() {
            }
        });
        return pay;
    }

    private static void awaitFailure() throws InterruptedException {
        // Waits for the failure callback for up to 200 rounds, sleeping 20 ms and idling the main
        // looper for 100 ms in each round. The toast must then say that Google Play could not be
        // reached.
        for (int i = 0; i < 200 && !failed[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(failed[0]);
        assertEquals("无法连接 Google Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedPalaceAnalysisOpensTheDialogAndThePurchaseEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseElreVanPayVersionManager pay = payManager(activity);
        Person person = new Person("record-7", false, "王五", 1, 0, 631152000000L);
        // A new person starts with the marriage analysis locked.
        assertFalse(UnlockManager.getInstance().isMarriageUnlocked(person));

        pay.showMultipayDialog(activity, person);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        // For this person the multi-pay dialog lists five items, and its button shows the total
        // price.
        assertEquals(5, list.getAdapter().getCount());
        Button button = dialog.findViewById(R.id.mmwidget_multi_pay_button);
        assertEquals("立即解锁 ￥214.00", button.getText().toString());
        // The click starts a purchase that cannot reach the store in this case, so the failure
        // path runs.
        button.performClick();

        awaitFailure();
        // Once the purchase has failed, the progress dialog opened for it must be dismissed.
        assertFalse(((ElreVanPayManager) pay).progressDialog.isShowing());
        assertFalse(UnlockManager.getInstance().isMarriageUnlocked(person));
    }

    @Test
    @Config(shadows = FakeStore.ShadowBuilder.class, instrumentedPackages = "com.android.billingclient.api")
    public void analysesBoughtInTheDialogUnlockOnceThePayServerHasThePayment() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordModel record = new RecordModel();
        record.setName("孙八");
        record.setGender("female");
        record.setBirthday("19900815120000");
        record.setCalendarType("lunar");
        record.setTimezone("+8");
        AtomicReference<String> recordId = new AtomicReference<>();
        // The record is uploaded to the server, and its id arrives through the callback;
        // awaitAdvancing waits until it is set.
        ContactRepository.uploadRecord(record, recordId::set);
        awaitAdvancing(() -> recordId.get() != null);
        // The person is fetched by record id before buying, to show that the analyses start
        // locked.
        Person person = Purchases.fetchPerson(recordId.get());
        assertFalse(UnlockManager.getInstance().isMarriageUnlocked(person));

        BaseElreVanPayVersionManager pay = payManager(activity);
        // paid[0] is filled in after the dialog's button is clicked. The test waits on it and then
        // marks that code paid on the server.
        String[] paid = Purchases.paidCode(pay);
        pay.showMultipayDialog(activity, person);
        ShadowDialog.getLatestDialog().findViewById(R.id.mmwidget_multi_pay_button).performClick();
        awaitAdvancing(() -> paid[0] != null);

        // The store tells the pay server; then the app fetches the records again, as its screens do
        // after a payment.
        TestPayments.markPaid(paid[0]);
        // The person is fetched again after markPaid; the earlier Person object is not reused for
        // the unlock checks.
        Person after = Purchases.fetchPerson(recordId.get());
        assertTrue(UnlockManager.getInstance().isMarriageUnlocked(after));
        assertTrue(UnlockManager.getInstance().isCauseUnlocked(after));
        assertTrue(UnlockManager.getInstance().isMasterUnlocked(after));
        // Marriage, cause and master unlock from this dialog, while the 2025 yearly fortune stays
        // locked.
        assertFalse(UnlockManager.getInstance().isYearUnlocked(after, 2025));
    }

    @Test
    public void lockedYearOpensItsDialogAndStaysLocked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseElreVanPayVersionManager pay = payManager(activity);
        Person person = new Person("record-8", false, "赵六", 0, 0, 631152000000L);

        // For a locked year, isPayLiuNian returns false and also opens that year's pay dialog,
        // which holds a single item.
        assertFalse(pay.isPayLiuNian(activity, person, 2025));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        assertEquals(1, list.getAdapter().getCount());
        dialog.findViewById(R.id.mmwidget_multi_pay_button).performClick();
        awaitFailure();
        assertFalse(UnlockManager.getInstance().isYearUnlocked(person, 2025));
    }

    @Test
    public void lockedMonthOpensItsDialogWithBothPricesAndStaysLocked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseElreVanPayVersionManager pay = payManager(activity);
        Person person = new Person("record-9", false, "钱七", 1, 0, 631152000000L);
        java.util.Calendar date = java.util.Calendar.getInstance();
        // Only the year, month and day are set; the time of day keeps its current value.
        date.set(2025, java.util.Calendar.MAY, 20);

        pay.showLiuyueDetailDialog(activity, person, date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The month dialog shows a one-month price and a three-month price.
        assertEquals("￥25.0", ((android.widget.TextView) dialog.findViewById(R.id.liuyue_pay_one_month_money)).getText().toString());
        assertEquals("￥60.0", ((android.widget.TextView) dialog.findViewById(R.id.liuyue_pay_three_month_money)).getText().toString());
        dialog.findViewById(R.id.liuyue_pay_btn).performClick();
        awaitFailure();
        // Month 4 matches Calendar.MAY in the date set above.
        assertFalse(UnlockManager.getInstance().isMonthUnlocked(person, 2025, 4));
    }
}
