/*
 * Robolectric tests of the checkout activity and its fragment against a StandInServer started once
 * for the class. The first test starts from a web page's PayJsCallJava.MMCPay and builds
 * PayActivity from the intent it fires. It then waits for the server's product, price, channels
 * and coupon, confirms, and expects a fail dialog and an unpaid server order priced less the
 * coupon. The second opens the Google-only mode, which shows a connection message and a retry
 * without closing. The third checks that back asks first and that confirming finishes with a
 * cancel status. awaitAdvancing does the waiting in all three.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.awaitAdvancing;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import api.PayProductUtils;
import api.ApiConfig;
import oms.mmc.web.WebIntentParams;
import standin.StandInServer;
import standin.TestPayments;
import webcore.PayJsCallJava;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Product, channel, coupon and order data all come from this server.
        StandInServer.start();
    }

    @Test
    public void checkoutShowsTheServersPriceAndChannelsAndThePaymentEndsUnpaid() throws Exception {
        // a signed-in user's page asks to pay through its bridge; the user holds a coupon
        TestPayments.giveCoupon("coupon-3", "SAVE10", "立减10元", 10);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebIntentParams pageParams = new WebIntentParams();
        pageParams.setAppId("10263");
        pageParams.setUserId("user-3");
        // The bridge gets the page, the activity class to open, null, and the page's app and user
        // ids. Its JSON names one product, the product mark and the record id.
        new PayJsCallJava(page, PayActivity.class, null, pageParams)
                .MMCPay("{\"products\":[{\"id\":\"102630007\"}],\"productMark\":\"elrevan\",\"recordId\":\"record-3\"}");
        // The bridge starts the checkout from the page. Robolectric records that intent rather
        // than opening anything, so the test builds PayActivity from it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity activity = controller.get();
        PayFragment fragment = (PayFragment) activity.fragment;

        // The product and the channel list load separately, so the test waits for both before
        // reading the views.
        awaitAdvancing(() -> fragment.payPointModel != null && fragment.payChannels != null);
        assertEquals("婚恋分析", fragment.nameView.getText().toString());
        // The price shown is the server's, before the coupon.
        assertEquals("¥68", fragment.priceView.getText().toString());
        ListView channels = fragment.channelListView;
        // The header row, then Google Play and Alipay; WeChat is left out without the WeChat app.
        assertEquals(3, channels.getCount());
        // Index 1 is the first channel, because the header sits at index 0.
        assertEquals("Google Play", ((RadioButton) channels.getAdapter().getView(1, null, channels)
                .findViewById(R.id.pay_channel_name)).getText().toString());
        assertEquals("支付宝", ((RadioButton) channels.getAdapter().getView(2, null, channels)
                .findViewById(R.id.pay_channel_name)).getText().toString());

        // the coupon row shows the user's coupon, and the order is made less it
        assertEquals(android.view.View.VISIBLE, fragment.couponLayout.getVisibility());
        // The coupon text is filled asynchronously, so the test waits for it rather than reading
        // it once.
        awaitAdvancing(() -> "已选择：立减10元".contentEquals(fragment.couponView.getText()));

        // Confirming creates the server order and tries to pay. With no payment channel able to
        // complete here, it ends in the fail dialog.
        fragment.confirmButton.performClick();
        awaitAdvancing(() -> fragment.failDialog != null && fragment.failDialog.isShowing());
        assertNotNull(fragment.payOrderModel);
        AtomicReference<PayOrderModel> order = new AtomicReference<>();
        // The order is fetched back from the server to check what was actually recorded.
        ApiConfig.queryOrder(activity, "test", fragment.payOrderModel.getOrderId(), "", order::set);
        awaitAdvancing(() -> order.get() != null);
        // 68 less the 10 coupon gives 58.0.
        assertEquals(58.0, order.get().getAmount(), 0.001);
        assertFalse(order.get().isPay());
        assertEquals(activity.getString(R.string.pay_fail_tip),
                ((TextView) fragment.failDialog.findViewById(R.id.pay_cancel_dialog_message)).getText().toString());
    }

    @Test
    public void googleOnlyCheckoutShowsWhyThePaymentFailedAndOffersARetry() throws Exception {
        // No context is passed here, unlike the GmPayManager tests.
        PayParams params = PayParams.genPayParams(null, "10263", "elrevan", "record-4",
                Collections.singletonList(new PayParams.Products("102630008")));
        // The second extra switches PayActivity to its Google-only layout, the one holding the
        // message and retry views checked below.
        Intent intent = new Intent().putExtra("com_velviria_pay_intent_params", params)
                .putExtra("com_velviria_pay_is_google_pay", true);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView message = activity.findViewById(R.id.pay_google_message);
        // This waits until the connection attempt has reported its failure text.
        awaitAdvancing(() -> "无法连接 Google Play".contentEquals(message.getText()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.pay_google_retry).getVisibility());
        // The activity stays open after the failure so the retry button can be used.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingTheCheckoutAsksFirstAndReportsTheCancel() throws Exception {
        PayParams params = PayParams.genPayParams(null, "10263", "elrevan", "record-5",
                Collections.singletonList(new PayParams.Products("102630009")));
        // The product string is filled from the product list before the intent is built.
        params.setProductString(PayProductUtils.toProductString(params.getProducts()));
        Intent intent = new Intent().putExtra("com_velviria_pay_intent_params", params);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Back does not close the checkout at once. It opens a confirmation dialog first.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The confirmation is the most recently shown dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pay_cancel_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        // A status of 4 reports the cancel. A missing extra would read as 0 and fail this check.
        assertEquals(4, shadow.getResultIntent().getIntExtra("pay_status", 0));
    }
}
