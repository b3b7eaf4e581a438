/*
 * Runs one Google Play Billing purchase at a time through a shared singleton. startPurchase stores
 * the order, product, old subscription and callback in fields, builds a fresh BillingClient and
 * connects; once connected, a leftover purchase token saved in preferences is consumed, and the
 * product details are queried, cached and used to launch the billing flow. Results reach the
 * client listener set in initBillingClient, which reports to the callback and then acknowledges
 * subscriptions or consumes one-time items. queryProductDetailsAsync can also be called alone and
 * connects first when no client exists. Every step reads the same mutable fields, so a new
 * purchase overwrites the previous one's state.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;
import com.talvavan.pay.R;

import app.renralin.Analytics;

import api.ApiConfig;

import device.DeviceInfo;

import gm.ConnectionListener;
import gm.ProductDetailsCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayParamsHelper;

import util.PreferenceUtils;

public class GooglePayHelper {
    public final String payTag = "gmPay";
    /**
     * Preferences key for the token of a purchase whose consumption is not yet confirmed; it is
     * written before each consume request and set back to an empty string only on success.
     */
    public final String purchaseTokenKey = "PURCHASETOKEN_KEY";
    /**
     * Last activity given to startPurchase or queryProductDetailsAsync; used for preferences,
     * string resources, building the client and launching the flow.
     */
    public Activity activity;
    /**
     * Replaced on every startPurchase, and created by queryProductDetailsAsync only when it is
     * still null.
     */
    public BillingClient billingClient;
    /**
     * Set while a prepare-mode connection is pending and cleared after a successful prepare
     * connection; a failed connection leaves it in place.
     */
    public ConnectionListener connectionListener;

    //传入的商品信息
    public String orderId;
    public String productId;
    public String oldProductId;
    public String oldPurchaseToken;
    /**
     * Selects the subs or inapp product type and decides whether a finished purchase is
     * acknowledged or consumed.
     */
    public boolean subscription;
    /**
     * Latest purchase, stored by the purchase listener or by the owned-subscription query;
     * onSubscriptionQuery reads it.
     */
    public Purchase purchase;

    //回调
    public PayCallback callback;

    /**
     * Holder class whose static field is created when the class is first initialized, giving one
     * helper shared by all callers.
     */
    public static class Singleton {
        public static final GooglePayHelper INSTANCE = new GooglePayHelper();

        public static GooglePayHelper get() {
            return INSTANCE;
        }
    }

    public static GooglePayHelper getInstance() {
        return Singleton.get();
    }

    /**
     * 构建支付参数
     *
     * @param activity       上下文
     * @return 商品参数Json
     */
    public static String buildPayParams(Activity activity, String uid, String productId, String productName, MMCPayController.ServiceContent productDesc, String productUnit, String expandedParams, int orderType) {
        String diviceID = DeviceInfo.getDeviceId(activity);
        String packgeName = DeviceInfo.getPackageName(activity);
        // Fills in the device id, package name and fixed literal values around the caller's
        // product fields, and returns the toString of the object PayParamsHelper builds;
        // productDesc must be non-null because getContent is called on it.
        return PayParamsHelper.createOrderParams("1", productId, productName, productDesc.getContent(), packgeName, "5", uid, diviceID, "CN", productUnit, expandedParams, orderType).toString();
    }

    public void startPayment(Activity activity, String orderId, String productId, PayCallback callback) {
        // One-time product: no old subscription values, so the inapp type is queried and the
        // purchase is consumed afterwards.
        this.startPurchase(activity, orderId, productId, null, null, false, callback);
    }

    public void startSubscription(Activity activity, String orderId, String productId, String oldProductId, String oldPurchaseToken, PayCallback callback) {
        // Subscription: when both the old product id and the old token are non-null,
        // launchBillingFlow first queries owned subscriptions and sets up a replacement.
        this.startPurchase(activity, orderId, productId, oldProductId, oldPurchaseToken, true, callback);
    }

    public void startPurchase(Activity activity, String orderId, String productId, String oldProductId, String oldPurchaseToken, boolean isSubscription, PayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.oldProductId = oldProductId;
        this.oldPurchaseToken = oldPurchaseToken;
        this.subscription = isSubscription;
        this.callback = callback;

        // A new client is built every time and then connected in non-prepare mode, which goes
        // straight on to the product query.
        initBillingClient();
        connectBillingClient(false);
    }


    /**
     * 连接Google play
     *
     * @param isPrepare 是否是提前连接
     */
    public final void connectBillingClient(boolean isPrepare) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult connectResult) {
                new StringBuilder().append("----连接状态：").append(connectResult.getResponseCode()).append("----").append(connectResult.getDebugMessage());
                // Response code 0 means the connection is ready; any other code is reported as a
                // connection failure.
                if (connectResult.getResponseCode() == 0) {
                    // Prepare mode only notifies and drops the pending listener, whose onConnected
                    // runs the deferred query on this client.
                    if (isPrepare) {
                        if (connectionListener != null) {
                            connectionListener.onConnected();
                        }
                        connectionListener = null;
                    } else {
                        // A non-empty saved token belongs to an earlier consume that never
                        // reported success, so it is retried before the new purchase starts.
                        String tokenCache = (String) PreferenceUtils.get(activity, purchaseTokenKey, "");
                        if (!TextUtils.isEmpty(tokenCache)) {
                            consumePurchase(tokenCache);
                        }
                        List<String> productIds = new ArrayList<>();
                        productIds.add(productId);
                        String productType = subscription ? "subs" : "inapp";
                        // billingClient is non-null at this point, so the query runs at once and
                        // its result is delivered on the main thread.
                        queryProductDetailsAsync(activity, productIds, productType, (billingResult, list1) -> {
                            new StringBuilder().append("---查询商品信息").append(productId).append("---").append(billingResult.getResponseCode());
                            // Only the first returned product is used; an empty list is reported
                            // to the callback as a failure with the billing debug message
                            // appended.
                            if (list1.size() > 0) {
                                ProductDetails skuDetails = list1.get(0);
                                ProductDetailsCache.getInstance().save(skuDetails);
                                launchBillingFlow(activity, skuDetails);
                            } else {
                                if (callback != null)
                                    callback.onFail("", activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                            }
                        });
                    }
                } else {
                    // On failure a pending prepare listener is told first, then the purchase
                    // callback.
                    if (connectionListener != null) connectionListener.onFailed();
                    callback.onFail("", activity.getString(R.string.pay_gm_pay_connet_fail));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost service connection is reported as a connect failure; nothing here
                // reconnects.
                callback.onFail("", activity.getString(R.string.pay_gm_pay_connet_fail));
                if (connectionListener != null) connectionListener.onFailed();
            }
        });
    }

    /**
     * 初始化GoogleClient，监听购买返回信息
     */
    public final void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    new StringBuilder().append("---支付信息：").append(billingResult.getResponseCode());
                    // Each purchase in a successful update is reported with the stored orderId,
                    // status 0, the purchase's own order id and its signature, then acknowledged
                    // or consumed according to the subscription flag.
                    if (billingResult.getResponseCode() == 0 && list != null) {
                        for (Purchase purchase : list) {
                            GooglePayHelper.this.purchase = purchase;
                            String token = purchase.getOrderId();
                            callback.onPurchaseResult(orderId, 0, token, purchase.getSignature());
                            if (subscription) {
                                acknowledgePurchase(purchase);
                            } else {
                                consumePurchase(purchase.getPurchaseToken());
                            }
                        }
                    } else if (billingResult.getResponseCode() == 1) {
                        // Response code 1 is passed to the callback as a cancellation.
                        callback.onCancel("");
                    } else {
                        // Any other code, including 0 with a null list, ends here as a failure
                        // with the debug message appended.
                        callback.onFail("", activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                    }
                })
                .build();
    }


    /**
     * @param activity   上下文
     * @param productIds 商品id
     */
    public void queryProductDetailsAsync(Activity activity, List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        // Overwrites the shared activity field, which initBillingClient and later callbacks read,
        // so it must be set before the client is built below.
        this.activity = activity;
        QueryProductDetailsParams.Builder queryProducts = QueryProductDetailsParams.newBuilder();
        // One Product entry per id, all with the same product type; ids are passed through as
        // given, duplicates included.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>(productIds.size());
        for (String productId : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build();
            products.add(product);
        }
        queryProducts.setProductList(products);
        // With no client yet, the query is deferred: a listener is stored, a client is built and
        // connected in prepare mode, and onConnected runs the query; because onFailed is empty, a
        // failed connection leaves the caller's listener uncalled.
        if (billingClient == null) {
            connectionListener = new ConnectionListener() {
                @Override
                public void onConnected() {
                    billingClient.queryProductDetailsAsync(queryProducts.build(), (billingResult, list) -> callbackOnMainThread(listener, billingResult, list));
                }

                @Override
                public void onFailed() {
                }
            };
            initBillingClient();
            connectBillingClient(true);
        } else {
            // With a client already present the query runs right away, and its result goes through
            // callbackOnMainThread.
            billingClient.queryProductDetailsAsync(queryProducts.build(), (billingResult, list) -> handleQueryResult(listener, billingResult, list));
        }
    }

    private void handleQueryResult(ProductDetailsResponseListener listener, BillingResult billingResult, List<ProductDetails> list) {
        callbackOnMainThread(listener, billingResult, list);
    }

    /**
     * 查询完商品信息之后，发起支付
     */
    public final void launchBillingFlow(Activity activity, ProductDetails productDetails) {
        //商品信息
        String obfuscatedAccountId = orderId;
        // The environment label is chosen by ApiConfig.isSandbox.
        String obfuscatedProfileId = (ApiConfig.isSandbox()) ? "sandbox" : "production";
        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        JsonObject extraParamsObject = new JsonObject();
        extraParamsObject.addProperty("orderId", obfuscatedAccountId);
        // Example: orderId "A1" gives {"orderId":"A1"} here, and sandbox mode gives
        // {"environment":"sandbox"} below; these strings become the account and profile ids only
        // when there is no old subscription.
        String extraParams = extraParamsObject.toString();
        JsonObject accountParamsObject = new JsonObject();
        accountParamsObject.addProperty("environment", obfuscatedProfileId);
        String accountParams = accountParamsObject.toString();
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        //设置订阅
        if (productDetails.getProductType().equals("subs")) {
            // Subscriptions need an offer token; the first offer is taken, so the product details
            // must contain at least one subscription offer.
            product.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }

        billingFlowParams.setProductDetailsParamsList(Collections.singletonList(product.build()));

        //存在旧订阅时，先查询已购订阅
        if (this.oldProductId != null && this.oldPurchaseToken != null) {
            // With both old values set, owned subscriptions are queried first and the flow
            // continues in onSubscriptionQuery.
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType("subs").build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> onSubscriptionQuery(billingFlowParams, activity, billingResult, purchases));
        } else {
            // Without an old subscription, both JSON strings go into the builder and the flow launches
            // right away.
            billingFlowParams.setObfuscatedAccountId(extraParams);
            billingFlowParams.setObfuscatedProfileId(accountParams);
            launchFlow(activity, billingFlowParams);
        }
    }


    /**
     * 处理订阅所需补单
     *
     * @param billingFlowParams 支付参数
     * @param activity          上下文
     * @param billingResult     返回
     * @param purchases         数据
     */
    private void onSubscriptionQuery(BillingFlowParams.Builder billingFlowParams, Activity activity, BillingResult billingResult, List purchases) {
        if (!purchases.isEmpty()) {
            // The first owned subscription replaces the purchase field; with an empty list the
            // field keeps whatever the listener last stored.
            purchase = (Purchase) purchases.get(0);
        }
        // Nothing is launched when no purchase is held or when it has no account identifiers.
        if (purchase != null && purchase.getAccountIdentifiers() != null) {
            // The old token comes from startSubscription, not from the queried purchase; the
            // replacement mode is the literal 1.
            BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setSubscriptionReplacementMode(1)
                    .build();
            billingFlowParams.setSubscriptionUpdateParams(updateParams);

            // Account and profile ids are copied from the owned purchase, not from the JSON
            // strings built in launchBillingFlow.
            String debugMessage = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            String Token = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            billingFlowParams.setObfuscatedAccountId(debugMessage);
            billingFlowParams.setObfuscatedProfileId(Token);
            launchFlow(activity, billingFlowParams);
        }
    }


    /**
     * 发起支付流程
     */
    public final void launchFlow(Activity activity, BillingFlowParams.Builder billingFlowParams) {
        // The params are built only at launch, so everything either path set on the builder is
        // included.
        billingClient.launchBillingFlow(activity, billingFlowParams.build());
    }


    /**
     * 消费商品信息
     *
     * @param purchaseToken 购买之后的购买token
     */
    public final void consumePurchase(final String purchaseToken) {
        // The token is saved before the request, so a consume that fails or never answers is
        // retried on the next non-prepare connection.
        PreferenceUtils.put(activity, purchaseTokenKey, purchaseToken);
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String token) {
                new StringBuilder().append("---消耗：").append(result.getResponseCode()).append("----").append(token);
                // Only code 0 clears the saved token; any other code keeps it and logs an
                // analytics event with the code and the debug message.
                if (result.getResponseCode() == 0) {
                    //消耗成功，清空缓存的token
                    PreferenceUtils.put(activity, purchaseTokenKey, "");
                } else {
                    Analytics.onEvent(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + result.getResponseCode() + " Message:" + result.getDebugMessage());
                }
            }
        });
    }

    /**
     * 确认购买订阅商品
     *
     * @param purchase 购买返回的信息
     */
    public final void acknowledgePurchase(Purchase purchase) {
        // Acknowledges only when the purchase state is 1 (purchased) and it is not yet acknowledged. Otherwise no request is sent.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    billingResult.getResponseCode();
                }
            });
        }
    }


    /**
     * 线程处理返回结果
     *
     * @param listener      监听
     * @param billingResult 返回
     * @param list          数据信息
     */
    public final void callbackOnMainThread(ProductDetailsResponseListener listener, BillingResult billingResult, List<ProductDetails> list) {
        // Compares the current thread with the main looper's thread: on the main thread the
        // listener runs at once, otherwise it is posted to a main-thread Handler and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(billingResult, list);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onProductDetailsResponse(billingResult, list));
        }
    }
}
