/*
 * Robolectric tests that drive GmPayManager.startPay against a StandInServer started once for the
 * class. run builds PayParams for one product with a "year" parameter, starts the pay, and polls
 * the main looper until a callback writes the result. order asks the server for an order by id in
 * the same polling way. The tests read the order id from the GmPayManager singleton after run
 * returns. Without a store the purchase fails but leaves an unpaid server order. Under the
 * FakeStore shadow, the success callback reports the server order, the store order and the price
 * in micros.
 */
package app.pay.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.FakeStore;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import api.ApiConfig;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GmPayManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Both helpers talk to this server, so it must be running before any test.
        StandInServer.start();
    }

    private static String run(Activity activity, String productId, String year) throws Exception {
        PayParams.Products product = new PayParams.Products(productId);
        JsonObject parameters = new JsonObject();
        // The year travels as a per-product parameter, here "2025" for both tests.
        parameters.addProperty("year", year);
        product.setParameters(parameters);
        PayParams params = PayParams.genPayParams(activity, "10263", "elrevan", "record-1", Collections.singletonList(product));
        // A one-slot array so the anonymous callback can hand its text back to run.
        String[] result = new String[1];
        GmPayManager.getInstance().startPay(activity, params, new PayCallback() {
            @Override
            public void onPaySuccess(String payOrderNo, Purchase purchase, GmProductDetails details) {
                // appended: a second purchase sheet would report a second success
                result[0] = (result[0] == null ? "" : result[0] + "; ") + "paid " + payOrderNo + " " + purchase.getOrderId() + " " + details.getPriceAmountMicros();
            }

            @Override
            public void onPayFailure(String msg) {
                // A failure replaces anything written before, and so does a cancel.
                result[0] = "failed: " + msg;
            }

            @Override
            public void onCancel() {
                result[0] = "cancelled";
            }
        });
        // Up to 200 rounds of a 20 ms sleep plus 100 ms of looper idling. It stops at the first
        // written result.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A null here means no callback arrived within the rounds.
        assertNotNull(result[0]);
        return result[0];
    }

    private static PayOrderModel order(Activity activity, String orderId) throws Exception {
        // The query answers through a callback, so found::set stores the model for the polling
        // loop to see.
        AtomicReference<PayOrderModel> found = new AtomicReference<>();
        ApiConfig.queryOrder(activity, "gmpay", orderId, "", found::set);
        for (int i = 0; i < 200 && found.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // This returns null if no reply came within the 200 rounds.
        return found.get();
    }

    @Test
    public void yearPurchaseCreatesAnOrderAndEndsUnpaidWithoutAStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String result = run(activity, "102630003", "2025");
        assertTrue(result, result.startsWith("failed"));
        // The singleton keeps the id of the order it created even when the payment then fails.
        String orderId = GmPayManager.getInstance().orderId;
        assertNotNull(orderId);
        PayOrderModel order = order(activity, orderId);
        // The server order holds the amount 138.0 for this product but is not paid, since no store
        // ever charged.
        assertEquals(138.0, order.getAmount(), 0.001);
        assertFalse(order.isPay());

        Person person = new Person("record-1", false, "张三", 1, 0, 631152000000L);
        // The person uses the same record id as the pay params, and the year that was not paid for
        // stays locked.
        assertFalse(UnlockManager.getInstance().isYearUnlocked(person, 2025));
    }

    /**
     * The shadow swaps BillingClient.Builder for FakeStore's builder. Instrumenting the billing
     * package is what lets the shadow take effect on those classes.
     */
    @Test
    @Config(shadows = FakeStore.ShadowBuilder.class, instrumentedPackages = "com.android.billingclient.api")
    public void purchaseMadeToSucceedInTheTestReportsTheServerOrderAndTheStorePurchase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String result = run(activity, "102630007", "2025");
        String orderId = GmPayManager.getInstance().orderId;
        // "GPA.test-1" and 12000000 come from the purchase and product JSON that FakeStore.Client
        // builds. The first id is the server order the manager created.
        assertEquals("paid " + orderId + " GPA.test-1 12000000", result);
    }
}
