/*
 * Runs a Google in-app purchase as a chain of asynchronous server calls, then hands off to
 * PayService. startPay stores the activity, params and callback in the shared instance and shows a
 * loading dialog. It then queries pay channels and picks the "google_iap" channel. Next it either
 * verifies an existing order or creates a new one, and requests payment details for the sku and
 * payment id. Finally it calls PayService to pay or subscribe. Each step starts the next from its
 * result callback, and every failure goes through showError. All state lives in fields of one
 * shared instance, which each startPay partly resets.
 */
package app.pay.gm;

import android.app.Activity;
import android.text.TextUtils;

import app.renralin.Analytics;

import api.ApiConfig;
import api.PayProductUtils;

import callback.ModelCallback;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;

import net.melsatia.StringCallback;

import org.json.JSONObject;

import error.ErrorMessageParser;

import com.lzy.okgo.model.Response;

import app.lunar.ActivityUtils;

public class GmPayManager {
    /**
     * Sent as the pay type to the channel and order-query calls; createOrder passes the same
     * literal directly.
     */
    public final String payType;

    public GmPayManager() {
        payType = "gmpay";
    }

    public com.talvavan.pay.LoadingDialog progressDialog;

    public PayParams payParams;

    public String channelId;
    public String orderId;
    public String sku;
    public String paymentId;

    public Activity activity;

    public PayCallback callback;

    public static GmPayManager getInstance() {
        return GmPayManager.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely, so every caller shares the same fields.
     */
    public static class SingletonHolder {

        public static GmPayManager getInstance() {
            return GmPayManager.SingletonHolder.INSTANCE;
        }

        public static final GmPayManager INSTANCE = new GmPayManager();
    }

    /**
     * If any argument is null, nothing starts and no callback is made. Only channelId and sku are
     * cleared here, while orderId and paymentId keep earlier values until the chain overwrites
     * them. The dialog cannot be cancelled and stays up until showError or submitGooglePay
     * dismisses it.
     */
    public void startPay(Activity activity, PayParams payParams, PayCallback callback) {
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
        this.channelId = null;
        this.sku = null;
        if (activity != null && payParams != null && callback != null) {
            this.payParams.setProductString(PayProductUtils.toProductString(payParams.getProducts()));
            progressDialog = new com.talvavan.pay.LoadingDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
            queryPayChannel();
        }
    }

    //获取支付渠道
    public final void queryPayChannel() {
        ApiConfig.queryPayChannels(activity, payType, payParams.getAppId(), new ModelCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onResult(ResultModel<PayChannelModel> payChannelModelResultModel) {
                // A destroyed activity stops the chain silently, with no failure callback and the
                // dialog left as is; the later steps do the same.
                if (ActivityUtils.isDestroyed(activity)) {
                    return;
                }
                // Uses the first "google_iap" channel with a non-empty id. A match with an empty
                // id leaves channelId empty and the loop continues. For example, [other,
                // google_iap with empty id] reaches the failure below, while [google_iap with id
                // "7"] calls verifyOrder.
                if (payChannelModelResultModel != null && payChannelModelResultModel.getList() != null && !payChannelModelResultModel.getList().isEmpty()) {
                    for (PayChannelModel payChannelModel : payChannelModelResultModel.getList()) {
                        if ("google_iap".equals(payChannelModel.getMark())) {
                            channelId = payChannelModel.getId();
                            if (!TextUtils.isEmpty(channelId)) {
                                verifyOrder();
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(channelId)) {
                        showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                    }
                } else {
                    showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                }

            }
        });
    }

    //校验订单
    public final void verifyOrder() {
        // An order is reused only when the params carry both an order id and a sku. The server
        // reply just has to be non-null, and orderId and sku are then taken from the params.
        // Otherwise sku stays null until submitGooglePay fills it.
        if (!TextUtils.isEmpty(payParams.getOrderId()) && !TextUtils.isEmpty(payParams.getSku())) {
            ApiConfig.queryOrder(activity, payType, payParams.getOrderId(), payParams.getUserId(),
                    new ModelCallback<PayOrderModel>() {
                        @Override
                        public void onResult(PayOrderModel payOrderModel) {
                            if (ActivityUtils.isDestroyed(activity)) {
                                return;
                            }
                            if (payOrderModel != null) {
                                orderId = payParams.getOrderId();
                                sku = payParams.getSku();
                                submitGooglePay();
                            } else {
                                showError(activity.getString(R.string.pay_gm_get_order_fail));
                            }
                        }
                    });
        } else {
            //请求新订单
            createOrder();
        }
    }

    //请求订单
    public final void createOrder() {
        ApiConfig.createOrder(activity, "gmpay", payParams,
                new ModelCallback<PayOrderModel>() {
                    @Override
                    public void onResult(PayOrderModel payOrderModel) {
                        if (ActivityUtils.isDestroyed(activity)) {
                            return;
                        }
                        if (payOrderModel != null) {
                            // The server-issued id replaces any earlier orderId, and an empty id
                            // counts as failure.
                            orderId = payOrderModel.getOrderId();
                            if (!TextUtils.isEmpty(orderId)) {
                                submitGooglePay();
                            } else {
                                showError(activity.getString(R.string.pay_gm_request_order_fail));
                            }
                        } else {
                            showError(activity.getString(R.string.pay_gm_request_order_fail));

                        }
                    }
                });
    }

    //获取商品信息
    public final void submitGooglePay() {
        ApiConfig.requestPayment(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> res) {
                try {
                    // getString throws when "iap_product" or "payment_id" is missing; the catch
                    // below then reports a charge failure. A non-empty iap_product overrides sku.
                    // An empty one keeps the sku from verifyOrder, but after createOrder, where
                    // sku is null, it leads to the empty-value failure.
                    JSONObject jsonObject = new JSONObject(res.body());
                    String sku = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(sku)) {
                        GmPayManager.this.sku = sku;
                    }
                    paymentId = jsonObject.getString("payment_id");

                    if (!TextUtils.isEmpty(GmPayManager.this.sku) && !TextUtils.isEmpty(paymentId)) {
                        // The dialog closes before handing off, because from here the outcome is
                        // left to PayService, which receives the same callback.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A subscription also passes the old subscription sku and token from the
                        // params.
                        if (payParams.isGoogleSub()) {
                            PayService.getInstance().paySubscription(activity, orderId, GmPayManager.this.sku, payParams.getOldSubSku(), payParams.getOldToken(), channelId, paymentId, payParams.isSkipVerify(), callback);
                        } else {
                            PayService.getInstance().pay(activity, orderId, GmPayManager.this.sku, channelId, paymentId, payParams.isSkipVerify(), callback);
                        }
                    } else {
                        showError("sku或paymentid为空");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }

            @Override
            public void onError(Response<String> res) {
                showError(ErrorMessageParser.parse(res).getMessage());
            }
        });
    }


    /**
     * The single failure exit for every step. The callback must be non-null, and startPay only
     * starts the chain when it is. The message is also logged as an analytics event.
     */
    public final void showError(String message) {
        callback.onPayFailure(message);
        Analytics.onEvent(activity, "mmc_gm_pay_info", message);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
