/*
 * Drives in-app purchases through a BillingHelper and passes outcomes to a PayCallback. The
 * constructor reads the GM_KEY application meta-data and hands it to the helper. launchPurchase
 * starts a purchase flow whose outcome reaches PurchaseFinishedListener, which either consumes the
 * purchase (reported later by ConsumeListener) or reports it directly. Inventory results go
 * through InventoryListener, which consumes already-owned consumables in one batch via
 * ConsumeMultiListener. These listeners share this manager's SKU arrays, helper and callback, and
 * report back through notifyPurchase, reportError and the message helpers.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.PayCallback;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

public final class GMPayManager {
    /**
     * SKUs treated as consumable: a successful purchase of one is consumed before success is
     * reported. This is the constructor's array as given.
     */
    final String[] consumableSkus;
    Context context;
    /**
     * Receives the inventory query results started by SetupListener after setup succeeds.
     */
    OnInventoryLoadedListener inventoryListener = new InventoryListener(this);
    PayCallback listener;
    /**
     * The constructor sets this to null, so the listeners' non-consumable checks never match.
     */
    final String[] nonConsumableSkus;
    /**
     * The constructor sets this to null, so launchPurchase never takes the subscription branch and
     * always buys with the "inapp" type.
     */
    final String[] subscriptionSkus;
    private OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    OnConsumeMultiFinishedListener consumeMultiListener = new ConsumeMultiListener(this);
    OnConsumeFinishedListener consumeListener = new ConsumeListener(this);
    /**
     * Built in the constructor from the GM_KEY value; its connected flag decides whether
     * launchPurchase can start a flow at all.
     */
    public BillingHelper helper;

    public GMPayManager(Context context, String[] skus, PayCallback payCallback) {
        String s = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
            // in. A missing package only prints the trace and leaves s null, and the check below
            // turns that into an exception.
            s = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("GM_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An absent or empty GM_KEY fails construction with IllegalArgumentException before any
        // field is assigned.
        if (SystemUtil.isEmpty(s)) {
            throw new IllegalArgumentException("请检查你的Manifest里是否设置了GM_KEY的metedata！");
        }
        consumableSkus = skus;
        subscriptionSkus = null;
        nonConsumableSkus = null;
        listener = payCallback;
        this.context = context;
        helper = new BillingHelper(this.context, s);
        BillingHelper gm = helper;
        boolean debug = Logger.debugEnabled;
        // Debug logging on the helper follows the global Logger switch at construction time.
        gm.checkNotDisposed();
        gm.debugLogging = debug;
    
    }

    /**
     * Shows the message that belongs to the result's error code; codes without one show nothing.
     */
    static void showErrorMessage(GMPayManager manager, IabResult result) {
        int resId;
        // A null result maps to -1 and falls through to the default case, so nothing is shown.
        switch (result != null ? result.response : -1) {
            case -1010:
                resId = R.string.oms_mmc_gm_pay_error_code_m1010;
                break;
            case -1009:
                resId = R.string.oms_mmc_gm_pay_error_code_m1009;
                break;
            case -1008:
                resId = R.string.oms_mmc_gm_pay_error_code_m1008;
                break;
            case -1007:
                resId = R.string.oms_mmc_gm_pay_error_code_m1007;
                break;
            case -1006:
                resId = R.string.oms_mmc_gm_pay_error_code_m1006;
                break;
            case -1004:
                resId = R.string.oms_mmc_gm_pay_error_code_m1004;
                break;
            case -1003:
                resId = R.string.oms_mmc_gm_pay_error_code_m1003;
                break;
            case -1002:
                resId = R.string.oms_mmc_gm_pay_error_code_m1002;
                break;
            case -1001:
                resId = R.string.oms_mmc_gm_pay_error_code_m1001;
                break;
            case 3:
                resId = R.string.oms_mmc_gm_pay_error_code_3;
                break;
            case 4:
                resId = R.string.oms_mmc_gm_pay_error_code_4;
                break;
            case 5:
                resId = -1;
                break;
            case 6:
                resId = R.string.oms_mmc_gm_pay_error_code_6;
                break;
            case 7:
                resId = R.string.oms_mmc_gm_pay_error_code_7;
                break;
            case 8:
                resId = R.string.oms_mmc_gm_pay_error_code_8;
                break;
            default:
                resId = -1;
                break;
        }
        if (resId != -1) {
            manager.showMessage(manager.context, resId);
        }
    }

    /**
     * Only callbacks implementing GMPayCallback are told that the inventory query ended; a plain
     * PayCallback gets no signal.
     */
    protected final void notifySetupFinished() {
        if (listener != null && (listener instanceof GMPayCallback)) {
            ((GMPayCallback) listener).onQueryFinished();
        }
    }

    final void showMessage(Context context, int resId) {
        String string = context.getString(resId);
        // On the main thread the toast is shown directly. From any other thread it is posted to
        // the main looper through ToastRunnable. Duration 1 is Toast.LENGTH_LONG.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(context, string, 1).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, context, string));
        }
    }

    /**
     * Passes the first argument and the numeric response, as a decimal string, to onPayFailed; for
     * example, response -1008 becomes "-1008". Callers in this package pass the developer payload
     * here. Does nothing when there is no callback.
     */
    protected final void reportError(String sku, IabResult result) {
        if (listener != null) {
            listener.onPayFailed(sku, String.valueOf(result.response));
        }
    }

    /**
     * A GMPayCallback receives the payload, purchase data, signature and order id, and does not
     * also get onPaySuccess. Any other callback gets only onPaySuccess with the payload. A null
     * purchase or callback is ignored.
     */
    protected final void notifyPurchase(GMPurchase purchase) {
        if (purchase != null && listener != null) {
            if (listener instanceof GMPayCallback) {
                boolean debug = Logger.debugEnabled;
                ((GMPayCallback) listener).onPurchaseSuccess(purchase.developerPayload, purchase.purchaseData, purchase.signature, purchase.orderId);
                return;
            }
            boolean debug2 = Logger.debugEnabled;
            listener.onPaySuccess(purchase.developerPayload);
        }
    }

    /**
     * Returns true only when the purchase flow was launched without throwing. A disconnected
     * helper, an unsupported subscription or a launch exception each show a toast and return
     * false. The outcome arrives later at PurchaseFinishedListener, together with the given
     * developer payload.
     */
    public final boolean launchPurchase(Activity activity, String sku, int requestCode, String developerPayload) {
        boolean z = false;
        if (!helper.connected) {
            showMessage(activity, R.string.oms_mmc_gm_pay_cannot_connect_message);
        } else {
            boolean contains = false;
            if (subscriptionSkus != null) {
                for (String str : subscriptionSkus) {
                    if (str.equals(sku)) {
                        contains = true;
                        break;
                    }
                }
            }
            if (contains) {
                BillingHelper payHelper = helper;
                payHelper.checkNotDisposed();
                if (!payHelper.subscriptionsSupported) {
                    showMessage(activity, R.string.oms_mmc_gm_subscription_not_support);
                    return false;
                }
                try {
                    helper.launchPurchaseFlow(activity, sku, "subs", requestCode, purchaseListener, developerPayload);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(activity, R.string.oms_mmc_gm_pay_cannot_pay_error);
                    return false;
                }
            } else {
                try {
                    helper.launchPurchaseFlow(activity, sku, "inapp", requestCode, purchaseListener, developerPayload);
                    z = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showMessage(activity, R.string.oms_mmc_gm_pay_cannot_pay_error);
                }
            }
        }
        return z;
    }
}
