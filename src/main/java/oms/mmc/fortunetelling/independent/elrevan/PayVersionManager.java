/*
 * Connects the Elrevan payment provider to MMCPayController. onCreate creates the controller and,
 * when none exists, a GMPayManager, then starts billing setup by binding to the Play billing
 * service. If no such service resolves, setup failure is reported to the listener instead.
 * handlePayResult builds an order and submits it with a GmPayResultHandler. onActivityResult
 * passes results to the billing helper and the plugin handler, and clearItems tears billing down.
 * onCreate must run before the other methods, because each one dereferences payController.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.provider.PayData;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPayProvider;
import oms.mmc.pay.GmPayResultHandler;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.gmpay.GMPayManager;
import oms.mmc.pay.gmpay.IabHelper;
import oms.mmc.pay.gmpay.IabResult;
import oms.mmc.pay.gmpay.IabServiceConnection;
import oms.mmc.pay.gmpay.OnSetupFinishedListener;
import oms.mmc.pay.gmpay.SetupListener;
import oms.mmc.pay.plugin.PluginPayHandler;

public class PayVersionManager extends ElrevanPayProvider {

    MMCPayController payController;
    /**
     * After onCreate this is the same manager as payController.gmPayManager, whether it was
     * created there or already existed.
     */
    GMPayManager helper;

    /**
     * Releases the in-app billing helper and its service connection.
     */
    @Override
    public final void clearItems() {
        MMCPayController controller = payController;
        if (controller.gmPayManager != null) {
            GMPayManager manager = controller.gmPayManager;
            if (manager.iabHelper != null) {
                IabHelper iabHelper = manager.iabHelper;
                iabHelper.setupDone = false;
                if (iabHelper.serviceConnection != null && iabHelper.context != null) {
                    // unbindService throws when the connection is not registered, so that error is
                    // printed and the teardown continues.
                    try {
                        iabHelper.context.unbindService(iabHelper.serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The context, connection, service and purchase listener are all cleared so the
                // helper keeps no reference to them; the manager then drops the helper itself.
                iabHelper.disposed = true;
                iabHelper.context = null;
                iabHelper.serviceConnection = null;
                iabHelper.service = null;
                iabHelper.purchaseListener = null;
            }
            manager.iabHelper = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("---->onActivityResult:").append(requestCode).append("  ").append(resultCode);
        MMCPayController controller = payController;
        if (controller.gmPayManager != null) {
            GMPayManager manager = controller.gmPayManager;
            new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",")
                    .append(data);
            // The billing helper must still exist here, which means this must not be called after
            // clearItems.
            manager.iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (controller.pluginPayHandler != null) {
            PluginPayHandler payHandler = controller.pluginPayHandler;
            // When a plugin handler is present, data must be non-null and carry extras, because
            // pay_result is read from them without a check.
            String payResult = data.getExtras().getString("pay_result");
            new StringBuilder("result:").append(PluginPayHandler.orderId).append(" str:").append(payResult);
            new StringBuilder("Result CanonicalName:").append(payHandler.getClass().getCanonicalName());
            // Results are handled only while the static PluginPayHandler.orderId is set.
            // "success", "fail" and "cancel" are matched ignoring case, and any other value is
            // ignored. A failure is reported with a null second argument.
            if (PluginPayHandler.orderId != null) {
                if (payResult.equalsIgnoreCase("success")) {
                    String orderId = PluginPayHandler.orderId;
                    if (payHandler.listener != null) {
                        payHandler.listener.onPaySuccess(orderId);
                    }
                } else if (payResult.equalsIgnoreCase("fail")) {
                    String orderId = PluginPayHandler.orderId;
                    if (payHandler.listener != null) {
                        payHandler.listener.onPayFailed(orderId, null);
                    }
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    String orderId = PluginPayHandler.orderId;
                    if (payHandler.listener != null) {
                        payHandler.listener.onPayCancel(orderId);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider's activity field is cast to Activity, so the host must be an Activity.
        payController = new MMCPayController((Activity) activity, this);
        MMCPayController controller = payController;
        Activity payActivity = (Activity) activity;
        String[] productCodes = PayData.PRODUCT_CODE;
        // A manager is only created when the controller has none, so calling this again reuses the
        // existing one.
        if (controller.gmPayManager == null) {
            controller.gmPayManager = new GMPayManager(payActivity, productCodes, controller.payCallback);
            GMPayManager manager = controller.gmPayManager;
            if (!manager.iabHelper.setupDone) {
                IabHelper iabHelper = manager.iabHelper;
                OnSetupFinishedListener setupListener = new SetupListener(manager);
                iabHelper.checkNotDisposed();
                if (iabHelper.setupDone) {
                    throw new IllegalStateException("IAB helper is already set up.");
                }
                // The connection must exist before binding, because the bind passes it and it
                // carries the setup listener.
                iabHelper.serviceConnection = new IabServiceConnection(iabHelper, setupListener);
                // Bind to the Play Store billing service if the device offers it
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // The bind is attempted only if the package manager resolves at least one matching
                // service for the explicit Play Store package.
                List<ResolveInfo> services = iabHelper.context.getPackageManager()
                        .queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created on bind if
                    // needed.
                    iabHelper.context.bindService(serviceIntent, iabHelper.serviceConnection, 1);
                } else {
                    // Without a billing service, the same setup listener is called directly with
                    // an error result, so setup finishes on either path.
                    setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                }
            }
        }
        helper = controller.gmPayManager;
    }

    @Override
    public final void handlePayResult(String productName, MMCPayController.ServiceContent content,
            final String labelString) {
        new StringBuilder().append(productName).append("  ").append(labelString);
        MMCPayController controller = payController;
        Activity payActivity = (Activity) activity;
        GMPayManager manager = this.helper;
        // The order info combines the provider's productId, the product name, the service content
        // and the fixed "5". The same string is sent with submitOrder and given to the result
        // handler.
        String orderInfo = controller.buildOrderInfo(productId, productName, content.getContent(), "5");
        controller.submitOrder(payActivity, orderInfo, new GmPayResultHandler(
                controller, payActivity, manager, orderInfo, labelString));
    }

}
