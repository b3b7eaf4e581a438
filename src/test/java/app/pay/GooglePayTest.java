/*
 * Robolectric tests of two payment paths, each on a bare Activity built by Robolectric. The first
 * fills a multi-item pay dialog, checks its list and button text, clicks pay, and checks which
 * items reach the confirm listener. The second asks PayService for a Google Play purchase with no
 * store available. It then polls the main looper until one PayCallback method fills a shared
 * one-slot array, and expects that result to be a failure.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.pay.gm.PayCallback;
import app.pay.gm.PayService;
import dialog.CancelButtonDialog;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.widget.PayDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    @Test
    public void dialogListsItemsAndPassesTheChosenOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CancelButtonDialog dialog = new CancelButtonDialog(activity);
        List<PayDialog.PayItem> items = new ArrayList<>();
        // Only the first item is expected to be chosen and priced into the button, so the
        // assertions below tell how the true argument on the second item and the unselectable
        // third one are treated.
        items.add(new PayDialog.PayItem("婚恋分析", 12f, false, "102630007"));
        items.add(new PayDialog.PayItem("事业分析", 12f, true, "102630008"));
        PayDialog.PayItem locked = new PayDialog.PayItem("健康分析", 12f, false, "102630010");
        locked.setSelectable(false);
        items.add(locked);
        dialog.setItems(items);
        // The %.2f placeholder takes the total of the chosen prices: one item at 12f gives "支付
        // 12.00".
        dialog.setSubmitText("支付 %.2f");
        List<PayDialog.PayItem> chosen = new ArrayList<>();
        // The listener appends whatever list the dialog passes on confirm, so chosen holds exactly
        // what was confirmed.
        dialog.setOnConfirmListener(chosen::addAll);
        dialog.show();

        ListView list = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        // The unselectable item still takes a row, so the adapter counts all three.
        assertEquals(3, list.getAdapter().getCount());
        Button pay = dialog.findViewById(R.id.mmwidget_multi_pay_button);
        assertEquals("支付 12.00", pay.getText().toString());
        pay.performClick();
        // The check right after the click expects the listener to have already run.
        assertEquals(1, chosen.size());
        assertEquals("102630007", chosen.get(0).getId());
    }

    @Test
    public void googlePlayPurchaseEndsUnpaidWithoutAStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback write a result that the test method can
        // read afterwards.
        String[] result = new String[1];
        PayService.getInstance().pay(activity, "order-1", "102630007", "c1", "p1", false, new PayCallback() {
            @Override
            public void onPaySuccess(String payOrderNo, Purchase purchase, GmProductDetails details) {
                result[0] = "paid";
            }

            @Override
            public void onPayFailure(String msg) {
                result[0] = "failed: " + msg;
            }

            @Override
            public void onCancel() {
                result[0] = "cancelled";
            }
        });
        // Up to 50 rounds, each sleeping 20 ms and idling the main looper for 100 ms. The loop
        // stops as soon as any callback has written.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(result[0]);
        // The result is the assertion message, so a failure shows which callback fired and with
        // what text.
        assertTrue(result[0], result[0].startsWith("failed"));
    }
}
