/*
 * Runs a checkout screen that loads either an existing order, when the params carry an order id,
 * or a pay point. It shows the name, price, discount and countdown, lists the usable pay channels
 * and an auto-picked coupon, and hands the chosen channel to Google billing, a browser URL or the
 * PayUtils helper. PayParams read in onCreate feed loadPayInfo, which fills payOrderModel or
 * payPointModel and then starts loadChannels and loadCoupons; updatePayInfo and updateDiscountInfo
 * render from those models. onConfirmPay is where paying starts: in pay-point mode it creates an
 * order first and re-enters itself once the order exists, and a coupon not yet applied is sent to
 * the server before paying. Outcomes come back through the PayResultListener methods or the Google
 * callback, are confirmed with queryOrder where needed, and end in finishWithResult, which sets
 * the host activity's result and finishes it.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.ui.BaseFragment;
import app.lunar.DebugConfig;
import app.pay.gm.PayCallback;
import app.pay.gm.PayService;
import app.renralin.Analytics;
import app.renralin.KeyValueStore;

import callback.ModelCallback;
import payment.PayHelper;
import payment.PayResultListener;
import payment.PayUtils;
import payment.SpanBuilder;
import payment.StatisticsUtils;
import toast.ToastUtil;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import api.ApiConfig;
import api.PayProductUtils;
import image.ImageLoader;
import net.melsatia.StringCallback;
import com.lzy.okgo.OkGo;
import error.ErrorMessageParser;
import com.lzy.okgo.model.Response;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the confirm, feedback, coupon and VIP views, and it
 * is the PayResultListener handed to PayUtils for the Alipay and WeChat flows, so those outcomes
 * arrive in onPaySuccess, onPayFailed and onPayCancel.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener, PayResultListener {
    /**
     * Used as the OkGo request tag on the server calls, so onDestroy can cancel every request
     * issued with it in one call.
     */
    public static final String TAG = PayFragment.class.getSimpleName();

    /**
     * Overwritten in payByGoogle from the iap_product field of the payment response; an empty
     * field there keeps whatever value was already held.
     */
    public String productId; //google productid


    /**
     * Built by buildProductIds as the product ids joined with "-", for example "a-b-c"; stays null
     * when the product string can't be parsed.
     */
    public String productIds; //商品ids

    /**
     * Position into payChannels, set when the user picks a channel in the adapter; it starts at 0,
     * so the first channel is used if the user never picks one.
     */
    public int selectedChannelIndex = 0;

    /**
     * This same bundle is later reused as the coupon picker's extras, with the price and currency
     * symbol written into it first.
     */
    public Bundle arguments;// 传递进来的参数
    public PayParams payParams;
    public PayOrderModel payOrderModel; //订单接口的查询结果
    public PayPointModel payPointModel; //支付点接口的查询结果
    /**
     * The channel list after applyChannelList filtering; it stays null until channels load, and
     * onConfirmPay treats a null or empty list as not payable.
     */
    public List<PayChannelModel> payChannels; //可用的支付方式
    /**
     * Set only by the Google success callback; finishWithResult serializes it into the result when
     * present.
     */
    public Purchase purchase; //google购买结果
    /**
     * Filled by querySkuDetails; when it has a product id it is added to the success result.
     */
    public ProductDetails skuDetails; //google商品信息


    public PayUtils payHelper;

    public LoadStateView infoLoadState;
    public View infoView;
    public TextView nameView;
    public TextView priceView;
    public TextView discountView;//优惠文本
    public TextView finalPriceView;//最终价格
    public View discountLayout; //优惠布局
    public View timeLayout; //倒计时布局

    public LoadStateView channelLoadState;
    public ListView channelListView;
    public PayChannelAdapter channelAdapter;
    public Button confirmButton;
    public ImageView vipImage;
    public ImageView introducerImage;
    public TextView couponView;
    public View feedLayout;
    public View couponLayout;

    //google支付回调
    public PayCallback gmCallback;

    /**
     * Up to two decimals with trailing zeros dropped: 12.50 shows as "12.5" and 12.00 as "12".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");

    //倒计时文本
    public TextView countdownView;
    //倒计时
    public CountDownTimer countDownTimer;
    //取消支付弹窗
    public PayCancelDialog cancelDialog;
    //支付失败弹窗
    public PayCancelDialog failDialog;

    /**
     * Created only when PayParams carries a PayInfoCallback, so every update of it below is
     * null-guarded; it mirrors the current order, pay point and coupon for that callback.
     */
    public PayCallbackModel payCallbackModel;

    /**
     * Passed to the polling form of ApiConfig.queryOrder in queryOrder.
     */
    public Handler handler;

    /**
     * The formatted difference last shown by updateDiscountInfo, kept as text; it is sent with the
     * order-created, payment and coupon-use statistics.
     */
    public String discountAmount; //优惠金额

    /**
     * Set either by the automatic pick in loadCoupons or from the picker result in
     * onActivityResult.
     */
    public CouponModel selectedCoupon;//选中的优惠券

    /**
     * couponId starts as "" so "no coupon" is detected with isEmpty; couponName and couponCode
     * start as null until a coupon is chosen.
     */
    public String couponName, couponCode, couponId = "";

    /**
     * onConfirmPay compares this with couponId, so a coupon is pushed to the server or into a new
     * order only when it differs from the one last applied.
     */
    public String appliedCouponId = "";//上次已用于更新订单的优惠券ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the PayParams stored under a fixed argument key; without them the host activity is
        // finished and the rest of setup is skipped, and onViewCreated checks again before loading
        // anything.
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");

        if (payParams == null) {
            getHostActivity().finish();
            return;
        }

        // The PayUtils instance drives the Alipay and WeChat SDK calls and is released in
        // onDestroy; StatisticsUtils.init here pairs with StatisticsUtils.release there.
        payHelper = new PayUtils();
        StatisticsUtils.init();

        handler = new Handler();

        // The external callback hears about the screen before any data loads, with a model that
        // holds only the params at this point.
        PayInfoCallback mCallback = payParams.getPayInfoCallback();
        if (mCallback != null) {
            payCallbackModel = new PayCallbackModel();
            payCallbackModel.setPayParams(payParams);
            mCallback.onPayViewCreated(payCallbackModel);
        }
        buildProductIds();

        //默认释放loading
        PayUtils.hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        infoLoadState = (LoadStateView) view.findViewById(R.id.pay_info_wait);
        infoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        // The discount row and, further down, the coupon row start hidden; updateDiscountInfo,
        // startCountdown and loadPayInfo decide later whether they appear.
        discountLayout.setVisibility(View.GONE);

        countdownView = (TextView) view.findViewById(R.id.pay_time_count);
        priceView = (TextView) view.findViewById(R.id.pay_info_price);
        nameView = (TextView) view.findViewById(R.id.pay_info_name);
        discountView = (TextView) view.findViewById(R.id.pay_price_discount);
        finalPriceView = (TextView) view.findViewById(R.id.pay_price_final);


        channelLoadState = (LoadStateView) view.findViewById(R.id.pay_list_wait);
        channelLoadState.resetLayout();
        channelListView = (ListView) view.findViewById(R.id.pay_list_view);
        confirmButton = (Button) view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        vipImage = (ImageView) view.findViewById(R.id.pay_vip_img);
        // A VIP image URL stored under a preferences key replaces the bundled drawable, which is
        // used as the placeholder; with no stored URL the layout's own image stays.
        String vipUrl = KeyValueStore.getInstance().getString(getHostActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipUrl)) {
            ImageLoader.getInstance().displayImage(getHostActivity(), vipUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        introducerImage = (ImageView) view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponView = (TextView) view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);

        // 优惠券按钮默认隐藏
        couponLayout.setVisibility(View.GONE);

        // Guards the loads below, since each of them reads payParams.
        if (payParams == null) {
            return;
        }

        //订单信息查询
        loadPayInfo();

        //推荐人图片
        loadIntroducer();

        //VIP图片
        updateVipImage();

        //进入支付页面
        trackEnterPay();
    }

    /**
     * Re-queries the order status only when needsReload was set, either by handleResume or by a
     * WeChat or Alipay-WAP launch in payByChannel, and only when an order exists, because
     * queryOrder reads payOrderModel's id.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            // The flag is cleared before querying, so a second resume doesn't start a second query
            // for the same return.
            needsReload = false;
            if (payOrderModel != null) {
                queryOrder();
            }
        }
    }

    //是否需要重新查询支付结果
    public boolean needsReload = false;
    // 是否从客服、优惠券等页面返回，此时不重新查询
    public boolean awaitingResult = false;

    /**
     * Consumes awaitingResult when it was set by openService, openCouponPicker or openVipIntro, so
     * coming back from those pages triggers no status query; otherwise it marks the order for
     * re-query on the next onResume. Example: the user opens support, returns, this clears
     * awaitingResult and onResume does nothing.
     */
    public void handleResume() {
        if (awaitingResult) {
            awaitingResult = false;
            return;
        }
        needsReload = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests tagged with TAG; the callbacks below also check
        // isFragmentAlive before touching views.
        OkGo.getInstance().cancelTag(TAG);
        if (payHelper != null) {
            payHelper.release();
        }
        // Stopping the timer keeps its ticks from writing to views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        StatisticsUtils.release();

        if (payParams != null) {
            PayInfoCallback mCallback = payParams.getPayInfoCallback();
            if (mCallback != null) {
                // Same callback that got onPayViewCreated, now given the model as it stands after
                // loading and paying.
                mCallback.onPayViewDestroy(payCallbackModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The pay-way and pay-now events are logged before paying; hideLoading runs straight after
        // onConfirmPay returns, because the network steps inside it are asynchronous.
        if (v == confirmButton) {
            trackPayWay();
            trackPayNow();
            onConfirmPay();
            PayUtils.hideLoading();//默认隐藏loading
        } else if (v == feedLayout) {
            trackFeedClick(true);
            openService();
        } else if (v == couponLayout) {
            trackCouponClick();
            openCouponPicker();
        } else if (v == vipImage) {
            trackVipClick();
            openVipIntro();
        }
    }

    //通知按钮被点击
    public final void notifyPayBtnClick() {
        // Called from payByChannel every time a channel is about to be used; without a callback or
        // model nothing happens.
        if (payParams != null) {
            PayInfoCallback mCallback = payParams.getPayInfoCallback();
            if (mCallback != null && payCallbackModel != null) {
                mCallback.onPayBtnClick(payCallbackModel);
            }
        }
    }

    //确认支付
    public final void onConfirmPay() {
        // Needs at least one loaded model plus a non-empty channel list; otherwise the tap is
        // ignored without feedback.
        boolean canPay = (payOrderModel != null || payPointModel != null)
                && (payChannels != null && payChannels.size() > 0);
        if (!canPay) return;

        // A server-marked paid order stops here with a toast, so it can't be charged twice from
        // this screen.
        if (checkAlreadyPaid()) {
            return;
        }

        // Order mode: the order already exists on the server, so a new coupon is attached to it
        // with applyCoupon instead of creating a new order.
        if (isOrderMode()) { //订单号支付
            // 判断优惠券是否变更
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(appliedCouponId)) {
                trackCouponUse();
                final LoadingDialog loading = new LoadingDialog(getHostActivity());
                loading.show();
                ApiConfig.applyCoupon(getHostActivity(), TAG, payOrderModel.getOrderId(), couponCode, new ModelCallback<String>() {
                    public void onResult(String body) {
                        if (!isFragmentAlive()) {
                            return;
                        }

                        loading.dismiss();

                        // A JSON code of 200 or 201 counts as applied and records appliedCouponId,
                        // so a later tap goes straight to payment; an empty body, any other code
                        // or a parse error shows the network toast and leaves appliedCouponId
                        // unchanged, so the next tap retries the coupon.
                        boolean suc = false;
                        if (!TextUtils.isEmpty(body)) {
                            int status;
                            try {
                                JSONObject object = new JSONObject(body);
                                status = object.getInt("code");
                                if (status == 200 || status == 201) {
                                    appliedCouponId = couponId;
                                    suc = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (suc) {
                            try {
                                // An index outside payChannels throws inside this try and ends as
                                // the network error toast instead of a crash.
                                payByChannel(payChannels.get(selectedChannelIndex));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                            }
                        } else {
                            ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                        }
                    }
                });
            } else {
                try {
                    payByChannel(payChannels.get(selectedChannelIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                }
            }
        } else { // 支付点支付
            // 判断优惠券是否变更
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(appliedCouponId)) {
                // In pay-point mode the coupon is marked applied before the order exists: it
                // travels in payParams to createOrder, which calls onConfirmPay again. By then
                // couponId equals appliedCouponId and payOrderModel is set, so that second pass
                // pays. If creation fails, the next tap goes through the payOrderModel == null
                // branch with the coupon still in payParams.
                appliedCouponId = couponId;
                // 使用优惠券需要重新创建订单，先清空订单model
                payOrderModel = null;
                if (payCallbackModel != null) {
                    payCallbackModel.setPayOrderModel(null);
                }
                payParams.setCouponId(couponId);
                trackCouponUse();
                createOrder();
            } else if (payOrderModel == null) { // 从支付点创建，还没生成payOrderModel，应该先生成
                createOrder();
            } else { // 使用已有的payOrderModel选择支付渠道
                try {
                    payByChannel(payChannels.get(selectedChannelIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                }
            }
        }
    }

    //查询订单或支付点
    public final void loadPayInfo() {
        // State 1 is set while loading; state 2 on a null result wires the retry click back to
        // this method, and state 4 once the data arrived.
        setInfoState(1);
        // The coupon row needs coupons enabled, a user id and a coupon app id. Example: useCoupon
        // true with an empty user id hides the row in both modes.
        final boolean showCoupon = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
        if (isOrderMode()) { //调用了payOrderId 走这里


            ApiConfig.queryOrder(getHostActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new ModelCallback<PayOrderModel>() {
                public void onResult(PayOrderModel orderModel) {
                    if (!isFragmentAlive()) {
                        return;
                    }

                    // A null model counts as a failed query, leaving the retry view in place.
                    if (orderModel == null) {
                        setInfoState(2);
                    } else {
                        payOrderModel = orderModel;
                        if (payCallbackModel != null) {
                            payCallbackModel.setPayOrderModel(payOrderModel);
                        }
                        // Channels load after payOrderModel is stored, because the WeChat price
                        // limit in applyChannelList reads getOriginalPrice, which uses that model.
                        loadChannels();
                        updatePayInfo(orderModel);
                        // In order mode coupons are also limited to orders whose platform id is 1.
                        if (showCoupon && payParams.getOrderPlatformid() == 1) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        setInfoState(4);
                    }
                }
            });
        } else {
            ApiConfig.getPayPoint(getHostActivity(), TAG, payParams, new ModelCallback<PayPointModel>() {
                public void onResult(PayPointModel payPointModel) {
                    if (!isFragmentAlive()) {
                        return;
                    }

                    if (payPointModel == null) {
                        setInfoState(2);
                        PayUtils.hideLoading();
                    } else {
                        PayFragment.this.payPointModel = payPointModel;
                        if (payCallbackModel != null) {
                            payCallbackModel.setPayPointModel(payPointModel);
                        }

                        // Only the first IAP entry is checked. When its type is google, the name
                        // and price shown come from the Play product details fetched by
                        // querySkuDetails and the point model isn't rendered; with any other type,
                        // or no IAP list, the point model is rendered right away.
                        if (payPointModel.getIapList() != null && payPointModel.getIapList().size() > 0) {
                            if (payPointModel.getIapList().get(0)
                                    .getType().equals("google")) { //google商品需先查询商品信息再显示
                                querySkuDetails(payPointModel.getIapList().get(0).getIap());
                            } else {
                                //不是google信息则直接显示对应的信息和支付渠道
                                updatePayInfo(payPointModel);
                            }
                        } else {
                            updatePayInfo(payPointModel);
                        }

                        loadChannels();
                        if (showCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        setInfoState(4);
                    }
                }
            });
        }
    }

    // 是否订单模式
    public final boolean isOrderMode() {
        // A non-empty order id in the params puts the whole screen in order mode; getPayAmount,
        // getCurrency and getOriginalPrice pick their model by this test.
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    //查询google商品信息
    public final void querySkuDetails(String iap) {

        // Subscription products must be queried as "subs" and one-time products as "inapp",
        // following the params' subscription flag.
        String productType = payParams.isGoogleSub() ? "subs" : "inapp";
        PayService.getInstance().queryDetails(getHostActivity(), Collections.singletonList(iap), productType, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> skuDetailsList) {
                // Only the first returned product is used; an empty list leaves the name and price
                // views as they were.
                if (skuDetailsList.size() > 0) {
                    skuDetails = skuDetailsList.get(0);
                    updatePayInfo(skuDetails);
                }
            }
        });
    }

    public final boolean hasCustomAmount() {
        // A custom amount counts unless it equals 0.01, and 0.01 counts only in debug builds.
        // Example: 0.01 in a release build returns false, so the server price is shown and used
        // instead.
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01f && DebugConfig.debug) {
                return true;
            }
            return payParams.getCustomAmount() != 0.01f;
        }
        return false;
    }

    // 界面更新描述有折扣的购买信息
    public final void updateDiscountInfo(DecimalFormat df, String currency, float basePrice, float finalPrice, String timeString) {
        // Makes the discount text and the final price visible; startCountdown hides both again,
        // because it shows only the countdown.
        discountLayout.setVisibility(View.VISIBLE);
        discountView.setVisibility(View.VISIBLE);
        finalPriceView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(timeString)) {
            long hours;
            // The deadline text must match "yyyy-MM-dd HH:mm:ss" to be parsed by
            // PayUtils.parseDate.
            long timeStamp = PayUtils.parseDate("yyyy-MM-dd HH:mm:ss", timeString);
            hours = PayUtils.getHoursDiff(timeStamp);

            // The countdown row appears only for deadlines less than 7 days (168 hours) away;
            // anything further hides it.
            if (hours < 7 * 24) {
                timeLayout.setVisibility(View.VISIBLE);
                final long now = System.currentTimeMillis();
                // The timer is created once, counting down to the deadline; later calls, such as
                // after a coupon is chosen, push the new remaining time through onTick instead of
                // starting a second timer.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(timeStamp - now, 1000) {
                        @Override
                        public void onFinish() {
                            countdownView.setText("00:00:00");
                        }

                        public void onTick(long millisUntilFinished) {
                            countdownView.setText(PayUtils.formatHms(millisUntilFinished));
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(timeStamp - now);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        String discountDescription = getString(R.string.pay_info_discount);
        SpanBuilder builder = new SpanBuilder(discountDescription);

        // Example: base 99 and final 79 give 20, which is shown as "-20" in bold, dark and 1.2
        // times larger after the discount label.
        double discountNum = basePrice - finalPrice;
        builder.append("-" + df.format(discountNum), new ForegroundColorSpan(0xFF111111),
                new StyleSpan(Typeface.BOLD),
                new RelativeSizeSpan(1.2f));
        discountView.setText(builder);

        String payDescription = getString(R.string.pay_info__final_price);
        finalPriceView.setText(payDescription + formatPriceSpan(currency, df, finalPrice, false));
        // Saved as formatted text for the order and payment statistics.
        discountAmount =  df.format(discountNum);
    }

    //价格文本，可带删除线
    public final SpanBuilder formatPriceSpan(String currency, DecimalFormat df, float price, boolean isDeleteLine) {
        // Builds the currency symbol followed by the formatted price, bold, coloured and 1.5 times
        // larger; the strikethrough is added when an original price is shown above a discount.
        // Example: "USD" with 9.5 gives "$9.5".
        SpanBuilder spanBuilder = new SpanBuilder();
        String priceStr = getCurrencySymbol(currency) + df.format(price);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        if (isDeleteLine) {
            spanBuilder.append(priceStr, foregroundColorSpan, boldStyleSpan, sizeSpan, strikethroughSpan);
        } else {
            spanBuilder.append(priceStr, foregroundColorSpan, boldStyleSpan, sizeSpan);
        }

        return spanBuilder;
    }

    public final String getCurrencySymbol(String currency) {
        // An empty currency, CNY or JPY maps to "¥", and any other code maps to "$".
        if (TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency)) {
            return "¥";
        }
        return "$";
    }

    public final float getPayAmount() {
        // Expects the model of the current mode to be loaded already, since it is dereferenced
        // directly; getCurrency has the same requirement.
        return isOrderMode() ? payOrderModel.getAmount() : payPointModel.getAmount();
    }

    public final float getOriginalPrice() {
        // Returns 0 until the matching model has loaded, so price checks made earlier see 0.
        if (isOrderMode()) {
            if (payOrderModel != null) {
                return payOrderModel.getOriginalAmount();
            }
        } else if (payPointModel != null) {
            return payPointModel.getOriginAmount();
        }
        return 0;
    }

    public final String getCurrency() {
        return isOrderMode() ? payOrderModel.getCurrency() : payPointModel.getCurrency();
    }

    //价格调整的截止时间
    public final String getPriceAdjustmentText() {
        // Only a pay point with price adjustment has a deadline; order mode always yields null,
        // which hides the countdown row.
        if (!isOrderMode() && payPointModel.isPriceAdjustment()) {
            return payPointModel.getPriceAdjustmentE();
        }

        return null;
    }

    //是否显示loading  false则不显示
    public boolean shouldShowLoading() {
        // Overridable hook; queryOrder shows its loading dialog only when this returns true.
        return true;
    }

    public final void setInfoState(int state) {
        // Delegates to LoadStateView with a retry listener that repeats the whole info load.
        LoadStateView.updateState(infoView, infoLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayInfo();
            }
        });
    }

    // 界面更新
    public final void updatePayInfo(Object mInfo) {
        // Only shows the already-paid toast here; its result is ignored and rendering goes on.
        checkAlreadyPaid();

        if (mInfo instanceof PayOrderModel) {
            PayOrderModel orderModel = (PayOrderModel) mInfo;
            nameView.setText(orderModel.getSubject());
            // Order mode shows the original amount, or the custom amount when one counts, with no
            // discount row of its own; that row only appears once a coupon is chosen.
            float basePrice = getOriginalPrice();
            float price = basePrice;
            if (hasCustomAmount()) {
                price = payParams.getCustomAmount();
            }
            priceView.setText(formatPriceSpan(getCurrency(), priceFormat, price, false));
        } else if (mInfo instanceof PayPointModel) {
            PayPointModel model = (PayPointModel) mInfo;
            // A subject passed in the params takes priority over the pay point's own name.
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameView.setText(model.getName());
            } else {
                nameView.setText(payParams.getSubject());
            }

            // A custom amount wins over price adjustment; with adjustment the original price is
            // struck through and the discount row shows the difference to the pay amount;
            // otherwise the plain price shows and, when the params ask for it, a 15-minute
            // countdown.
            if (hasCustomAmount()) {
                priceView.setText(formatPriceSpan(getCurrency(), priceFormat, payParams.getCustomAmount(), false));
            } else if (model.isPriceAdjustment()) {
                priceView.setText(formatPriceSpan(getCurrency(), priceFormat, getOriginalPrice(), true));
                updateDiscountInfo(priceFormat, getCurrency(), getOriginalPrice(), getPayAmount(), getPriceAdjustmentText());
            } else {
                priceView.setText(formatPriceSpan(getCurrency(), priceFormat, getOriginalPrice(), false));
                if (payParams.isDefCountdown()) {
                    startCountdown();
                }
            }
        } else if (mInfo instanceof ProductDetails) {
            ProductDetails skuDetails = (ProductDetails) mInfo;
            nameView.setText(skuDetails.getTitle());
            // Play prices are in micros: 4990000 divided by 1,000,000 gives 4.99, printed with
            // exactly two decimals in the default locale after the returned currency text.
            Pair<String, Long> priceInfo = PayService.getPriceInfo(skuDetails);
            String currency = priceInfo.first;
            float price = priceInfo.second * 1f / 1_000_000;
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
            priceView.setText(currency + format.format(price));
        }
    }

    //开启服务  客服
    public final void openService() {
        // Marks the trip as awaiting a return, so handleResume skips the order re-query when the
        // user comes back from support.
        awaitingResult = true;
        PayHelper helper = PayUtils.getHelper();
        if (helper != null) {
            helper.openService(getHostActivity());
        }
    }

    public final void startCountdown() {
        //显示倒计时，隐藏优惠价格和最终价格
        discountLayout.setVisibility(View.VISIBLE);
        discountView.setVisibility(View.GONE);
        finalPriceView.setVisibility(View.GONE);
        // A fixed 15-minute countdown (900000 ms) ticking every second, formatted as minutes and
        // seconds by PayUtils and ending at "00:00"; it replaces whatever timer was held in
        // countDownTimer.
        countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onFinish() {
                countdownView.setText("00:00");
            }

            public void onTick(long millisUntilFinished) {
                countdownView.setText(PayUtils.formatMinutesSeconds(millisUntilFinished));
            }
        }.start();
    }

    //创建订单，成功后继续支付
    public final void createOrder() {
        // The add-order event is logged both to Analytics and to StatisticsUtils before the
        // request goes out.
        Analytics.logEvent(getHostActivity(), "V3_Pay_AddOrder", "添加订单");
        StatisticsUtils.trackEvent("V3_Pay_AddOrder", "添加订单");

        final LoadingDialog loading = new LoadingDialog(getHostActivity());
        loading.show();

        ApiConfig.createOrder(getHostActivity(), TAG, payParams, new ModelCallback<PayOrderModel>() {
            public void onResult(PayOrderModel orderModel) {
                if (!isFragmentAlive()) {
                    return;
                }

                loading.dismiss();
                // The global loading is released only after the order answer, whether the order
                // was created or not.
                PayUtils.hideLoading();//获取订单后再隐藏loading
                // On failure the coupon fields stay as they are, so a later confirm tap creates
                // the order again.
                if (orderModel == null) {
                    trackAddOrderResult(false);
                    ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                } else {
                    trackAddOrderResult(true);
                    payOrderModel = orderModel;
                    if (payCallbackModel != null) {
                        payCallbackModel.setPayOrderModel(orderModel);
                    }
                    trackOrderCreated();
                    // A freshly returned order may already be paid on the server side, in which
                    // case the screen finishes with success; otherwise payment continues through
                    // onConfirmPay with the new order.
                    if (payOrderModel.isPay()) { //回调付款成功
                        finishWithSuccess();
                    } else {
                        onConfirmPay();
                    }
                }
            }
        });
    }

    public final String getOrderId2() {
        // Returns an empty string until an order exists, so getPayUrl never gets a null id.
        return payOrderModel == null ? "" : payOrderModel.getOrderId();
    }

    public final boolean checkAlreadyPaid() {
        // Shows the toast as a side effect each time it finds the order paid.
        if (payOrderModel != null && payOrderModel.isPay()) {
            ToastUtil.show(getHostActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * The callback is notified before the activity finishes with status 2, which carries the order
     * and purchase data.
     */
    public final void finishWithSuccess() { //回调支付成功
        notifyPaySuccess();
        finishWithResult(2);
    }

    @Override
    public void onPaySuccess() {
        // With no network the result is ignored, with no dialog and no query.
        if (PayUtils.isNetworkUnavailable(getHostActivity())) {
            return;
        }

        // Pay-point mode has no order id in params, so success is confirmed by asking the server;
        // order mode trusts the SDK result and finishes straight away.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            queryOrder();
        } else {
            trackPayResult(true);
            finishWithSuccess();
        }
    }

    @Override
    public void onPayFailed() {
        if (PayUtils.isNetworkUnavailable(getHostActivity())) {
            return;
        }

        // In pay-point mode even a failure is checked against the server, which may still report
        // the order as paid and finish with success.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            queryOrder();
        } else {
            trackPayResult(false);
            showFailDialog();
        }
    }

    @Override
    public void onPayError(String error) {
        // An SDK error only releases the loading; no dialog is shown and nothing is tracked.
        PayUtils.hideLoading();
    }

    @Override
    public void onPayCancel() {
        // As with the other results, a cancel without network is dropped; otherwise it is tracked
        // as a failed payment and the cancel dialog is shown.
        if (PayUtils.isNetworkUnavailable(getHostActivity())) {
            return;
        }
        PayUtils.hideLoading();
        trackPayResult(false);
        showCancelDialog();//取消提示
    }

    public final void payByPaypal() {
        if (payOrderModel != null) {
            // PayPal and ChinaTrust use a URL stored on the order for their method key, with no
            // extra server call; nothing happens before an order exists.
            openPayUrl(payOrderModel.getPayUrlByPayMethod("paypal_app"));
        }
    }

    public final void payByChinaTrust() {
        if (payOrderModel != null) {
            openPayUrl(payOrderModel.getPayUrlByPayMethod("chinatrust"));
        }
    }

    //打开pay url
    public final void openPayUrl(String url) {
        // Only a non-empty URL for the method opens its pay page; the order is queried again on
        // return (handleResume).
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void openCouponPicker() {
        // Sets awaitingResult so the return from the picker doesn't trigger an order query in
        // handleResume.
        awaitingResult = true;
        float payAmount = getPayAmount();
        // Any non-null custom amount is sent to the picker as the price, including 0.01 outside
        // debug.
        if (payParams.getCustomAmount() != null) {
            payAmount = payParams.getCustomAmount();
        }

        Intent intent = new Intent(getHostActivity(), getCouponActivityClass());
        // The price and currency symbol go into the fragment's own arguments bundle, which is then
        // copied into the intent with all the original params.
        arguments.putFloat("KEY_PRICE", payAmount);
        arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(arguments);
        // Request code 785 is the one matched in onActivityResult; the activity is started through
        // the host activity.
        getHostActivity().startActivityForResult(intent, 785);
    }

    /**
     * Overridable so that a subclass can open a different coupon screen with the same extras.
     */
    public Class<?> getCouponActivityClass() {
        return PayCouponActivity.class;
    }

    public final void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback mCallback = payParams.getPayInfoCallback();
            if (mCallback != null && payCallbackModel != null) {
                mCallback.onPaySuccess(payCallbackModel);
            }
        }
        // Loading is released even when there is no callback to notify.
        PayUtils.hideLoading();
    }

    //查询订单支付状态
    public final void queryOrder() {
        LoadingDialog loading = null;
        // The dialog is kept in a final local variable so the callback can dismiss it; it stays
        // null when shouldShowLoading is false.
        if (shouldShowLoading()) {
            loading = new LoadingDialog(getHostActivity());
            loading.show();
        }
        final LoadingDialog dialog = loading;

        String userId;
        if (payParams != null) {
            userId = payParams.getUserId();
        } else {
            userId = "";
        }
        // Reads payOrderModel's id directly, so callers must make sure an order exists; onResume
        // checks this and the listener paths run after an order was created.
        ApiConfig.queryOrder(getHostActivity(), TAG, handler, payOrderModel.getOrderId(), userId, 0, new ModelCallback<PayOrderModel>() {
            public void onResult(PayOrderModel orderModel) {
                if (!isFragmentAlive()) {
                    return;
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The stored order is replaced by the answer even when the answer is null, which
                // then shows as a failed payment.
                payOrderModel = orderModel;
                if (payCallbackModel != null) {
                    payCallbackModel.setPayOrderModel(orderModel);
                }
                // A paid order finishes the screen with success and then records coupon use, but
                // only when a coupon was chosen and a discount amount was shown.
                if (orderModel != null && orderModel.isPay()) {
                    trackPayResult(true);
                    finishWithSuccess();
                    if (selectedCoupon != null && !TextUtils.isEmpty(discountAmount)) {
                        StatisticsUtils.trackCouponUse(getHostActivity(), selectedCoupon, discountAmount);
                    }
                } else {
                    trackPayResult(false);
                    showFailDialog();
                }
            }
        });
    }

    public final void finishWithResult(int state) {
        Intent intent = new Intent();
        // Status 2 is the success case: the order JSON is always attached, and the Play product,
        // the purchase and the channel mark are attached only when they are available.
        if (state == 2) {
            intent.putExtra("pay_order_data", PayProductUtils.toJson(payOrderModel));
            if (skuDetails != null && skuDetails.getProductId() != null) {
                intent.putExtra("pay_sku_data", PayProductUtils.toJson(GmProductDetails.of(skuDetails)));
            }
            if (purchase != null) {
                intent.putExtra("pay_purchase_data", PayProductUtils.toJson(purchase));
            }
            // The size check keeps a stale index from throwing when the channel list shrank.
            if (payChannels != null && payChannels.size() > selectedChannelIndex) {
                intent.putExtra("pay_web_data", payChannels.get(selectedChannelIndex).getMark());
            }
        }
        // The activity result is RESULT_OK for every status; callers tell outcomes apart by
        // pay_status.
        intent.putExtra("pay_status", state);
        if (getHostActivity() != null) {
            getHostActivity().setResult(Activity.RESULT_OK, intent);
            getHostActivity().finish();
        }
    }

    //加载优惠券
    public final void loadCoupons() {
        final String userId = payParams.getUserId();
        String lingjiId;
        // Coupons are fetched for the lingji user id when one is given, and for the normal user id
        // otherwise.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            lingjiId = payParams.getLingjiUserId();
        } else {
            lingjiId = userId;
        }

        ApiConfig.loadCouponList(getHostActivity(), TAG, lingjiId,
                payParams.getCouponAppId(), payParams.getCouponRule(),
                payParams.getCouponExtend(), payParams.getCouponExtend2(),
                payParams.getAdhibitionId(), new ModelCallback<List<CouponModel>>() {
                    public void onResult(List<CouponModel> couponModelList) {
                        if (!isFragmentAlive()) {
                            return;
                        }

                        if (couponModelList == null || couponModelList.isEmpty()) {
                            return;
                        }

                        // Coupon savings are computed against the custom amount when it counts,
                        // else against the pay amount of the current mode.
                        float totalPrice = getPayAmount();
                        if (hasCustomAmount()) {
                            totalPrice = payParams.getCustomAmount();
                        }
                        float lowestPrice = totalPrice;
                        // The first coupon whose threshold fits the total is auto-selected and the
                        // loop stops; later coupons are ignored, so the server's list order
                        // decides which coupon is picked.
                        for (CouponModel couponModel : couponModelList) {
                            CouponModel.ScopeModel scopeModel = couponModel.getScope();
                            float unLimitedPrice = scopeModel.getAmount();
                            // The scope amount works as a minimum spend: a coupon with threshold
                            // 200 is skipped for a total of 150.
                            if (unLimitedPrice > totalPrice) {
                                continue;
                            }
                            String type = couponModel.getType();
                            if ("random".equals(type)) {
                                // The price after a random coupon is the higher of the two
                                // results. Example: total 100, save 10, maxSave 20 gives max(90,
                                // 80) = 90.
                                lowestPrice = Math.max(totalPrice - couponModel.getSave(), totalPrice - couponModel.getMaxSave());
                            } else if ("discount".equals(type)) {
                                float discount = couponModel.getDiscount();
                                if (discount != 0) {
                                    // The discount is in percent: 85 becomes 0.85. Example: total
                                    // 100, maxSave 10 gives max(85, 90) = 90. A zero discount
                                    // stays 0, leaving only the maxSave cap.
                                    discount = discount / 100;
                                }
                                lowestPrice = Math.max(totalPrice * discount, totalPrice - couponModel.getMaxSave());
                                // A positive result below one cent is raised to 0.01, so the final
                                // price never shows as a fraction of a cent.
                                if (lowestPrice > 0 && lowestPrice < 0.01f) {
                                    lowestPrice = 0.01f;
                                }
                            } else if ("save".equals(type)) {
                                // A save coupon uses the same formula as random: total 100, save
                                // 15, maxSave 10 gives max(85, 90) = 90. Any other type leaves the
                                // price at the total, which shows a discount of 0.
                                lowestPrice = Math.max(totalPrice - couponModel.getSave(), totalPrice - couponModel.getMaxSave());
                            }
                            String couponName = "已选择：" + couponModel.getName();
                            couponView.setText(couponName);

                            PayFragment.this.couponId = scopeModel.getCouponId();
                            PayFragment.this.couponName = couponModel.getName();
                            PayFragment.this.couponCode = couponModel.getCode();
                            float basicPrice = getOriginalPrice();
                            float finalPrice = basicPrice;
                            if (hasCustomAmount()) {
                                finalPrice = payParams.getCustomAmount();
                            }
                            // The base is the original price, or the custom amount when one
                            // counts, and the final price is the lowest price computed above.
                            updateDiscountInfo(priceFormat, getCurrency(), finalPrice, lowestPrice, getPriceAdjustmentText());
                            selectedCoupon = couponModel;
                            if (payCallbackModel != null) {
                                payCallbackModel.setCouponModel(couponModel);
                            }
                            break;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's OK result with data is applied; cancelling keeps the previous coupon.
        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String code = data.getStringExtra("KEY_COUPON_CODE");
            String name = data.getStringExtra("KEY_COUPON_TITLE");
            // When the picker sends no price, the pay amount of the current mode is used, which
            // shows a zero discount for an order or a pay point without price adjustment.
            float lowestPrice = data.getFloatExtra("KEY_PRICE",
                    !TextUtils.isEmpty(payParams.getOrderId()) ? payOrderModel.getAmount() : payPointModel.getAmount());
            String couponTitle = "已选择：" + name;
            couponView.setText(couponTitle);

            // The new coupon becomes couponId but not appliedCouponId, so the next confirm applies
            // it to the order or creates a new one.
            this.couponId = couponId;
            this.couponName = name;
            this.couponCode = code;
            float originalAmount = getOriginalPrice();
            float payAmount = originalAmount;
            if (hasCustomAmount()) {
                payAmount = payParams.getCustomAmount();
            }
            updateDiscountInfo(priceFormat, getCurrency(), payAmount, lowestPrice, getPriceAdjustmentText());
            // The full coupon model arrives as JSON in the KEY_MODEL extra and is used for the
            // statistics.
            selectedCoupon = PayProductUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    public final void openVipIntro() {
        // Sets awaitingResult like openService, so returning from the VIP page doesn't re-query
        // the order.
        awaitingResult = true;
        PayHelper helper = PayUtils.getHelper();
        if (helper != null) {
            helper.openVipIntro(getHostActivity());
        }
    }

    public final void updateVipImage() {
        // Visibility follows the params alone, whether or not a custom image URL was stored.
        boolean showVipPic = payParams.isShowVipIntro();
        vipImage.setVisibility(showVipPic ? View.VISIBLE : View.GONE);
    }

    public final void payByGoogle(PayChannelModel payChannel) {
        // The callback is built before the request so that showGmError can route request failures
        // through it; a success stores the purchase and then runs the normal success path.
        gmCallback = new PayCallback() {
            public void onPaySuccess(String orderSn, Purchase purchase2, GmProductDetails productDetails) {
                purchase = purchase2;
                PayFragment.this.onPaySuccess();
            }

            public void onPayFailure(String msg) {
                onPayFailed();
            }

            public void onCancel() {
                onPayCancel();
            }
        };

        final LoadingDialog progressBarDialog = new LoadingDialog(getHostActivity());
        progressBarDialog.show();

        // Asks the server for a Google payment record for this order and channel before opening
        // Play billing.
        ApiConfig.requestPayment(getHostActivity(), "google", payChannel.getId(),
                payOrderModel.getOrderId(), new StringCallback() {
                    public void onError(Response<String> response) {
                        progressBarDialog.dismiss();
                        showGmError(ErrorMessageParser.parse(response).getMessage());
                    }

                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject data = new JSONObject(response.body());

                            // getString throws when the key is missing, which lands in the catch
                            // below and reports the generic charge failure.
                            String productId2 = data.getString("iap_product");//google商品id
                            if (!TextUtils.isEmpty(productId2)) {
                                productId = productId2;
                            }
                            String paymentId = data.getString("payment_id");
                            // The product id may still come from an earlier response if this one
                            // was empty; only a missing product id or payment id stops the
                            // purchase.
                            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(paymentId)) {
                                progressBarDialog.dismiss();
                                showGmError("sku或paymentid为空");
                                return;
                            }
                            progressBarDialog.dismiss();

                            // Subscriptions pass the old sku and token from the params to
                            // paySubscription, while one-time products go through pay; both report
                            // to gmCallback.
                            if (payParams.isGoogleSub()) {
                                PayService.getInstance().paySubscription(getHostActivity(), payOrderModel.getOrderId(), productId, payParams.getOldSubSku(), payParams.getOldToken(), payChannel.getId(), paymentId, payParams.isSkipVerify(), gmCallback);
                            } else {
                                PayService.getInstance().pay(getHostActivity(), payOrderModel.getOrderId(), productId, payChannel.getId(), paymentId, payParams.isSkipVerify(), gmCallback);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBarDialog.dismiss();
                            showGmError(getString(R.string.pay_gm_charge_fail));
                        }
                    }
                });
    }

    public final void showGmError(String msg) {
        // Goes through gmCallback.onPayFailure, which calls onPayFailed: pay-point mode then
        // re-queries the order, and order mode shows the fail dialog. The message is also logged
        // as an analytics event.
        gmCallback.onPayFailure(msg);
        Analytics.logEvent(getHostActivity(), "mmc_gm_pay_info", msg);
    }

    public final void showFailDialog() {
        // Built once and reused; a second failure while it is showing does nothing.
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }

        if (failDialog == null) {
            failDialog = new PayCancelDialog(getHostActivity());
            failDialog.setMessage(R.string.pay_fail_tip);
            failDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();

                    // Confirming the fail dialog opens support and logs the feed click as coming
                    // from the dialog instead of the bottom text.
                    trackFeedClick(false);

                    openService();
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }

        // Only one of the two dialogs is shown: a visible cancel dialog is closed before the fail
        // dialog opens.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }

        failDialog.show();
    }

    public final void showCancelDialog() {
        // Built once and reused; both buttons only close it, and it doesn't close a visible fail
        // dialog.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }

        if (cancelDialog == null) {
            cancelDialog = new PayCancelDialog(getHostActivity());
            cancelDialog.setMessage(R.string.pay_cancel_tip);

            cancelDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }

        cancelDialog.show();
    }

    // for statistics

    public final void trackPayMethod(String channelName) {
        // Every tracking method below sends the same event name and text to Analytics and to
        // StatisticsUtils, so both stay in step.
        Analytics.logEvent(getHostActivity(), "v1024_pay", "支付方式：" + channelName);
        StatisticsUtils.trackEvent("v1024_pay", "支付方式：" + channelName);
    }

    public final void trackPayNow() {
        Analytics.logEvent(getHostActivity(), "v1024_pay_pay", "支付组件-立即支付");
        StatisticsUtils.trackEvent("v1024_pay_pay", "支付组件-立即支付");
    }

    public final void trackCouponClick() {
        Analytics.logEvent(getHostActivity(), "V3_Pay_Coupon", "点击去优惠券");

        Analytics.logEvent(getHostActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");

        StatisticsUtils.trackEvent("V3_Pay_Coupon", "点击去优惠券");
        StatisticsUtils.trackEvent("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    public final void trackEnterPay() {
        Analytics.logEvent(getHostActivity(), "v1024_zhifu", "进入支付页面");
        StatisticsUtils.trackEvent("v1024_zhifu", "进入支付页面");
    }

    public final void trackCouponUse() {
        // Uses the current couponName, so it should be called after a coupon has been chosen.
        String textName = "使用" + couponName + "下单";
        Analytics.logEvent(getHostActivity(), "V3_Pay_Coupon", textName);
        StatisticsUtils.trackEvent("V3_Pay_Coupon", textName);
    }

    public final void trackVipClick() {
        Analytics.logEvent(getHostActivity(), "V3_Vip_Img", "点击去Vip介绍页");
        StatisticsUtils.trackEvent("V3_Vip_Img", "点击去Vip介绍页");
    }

    public final void trackFeedClick(boolean isBottomClick) {
        String action;
        // The flag tells the two entry points to support apart: true for the bottom text, false
        // for the fail dialog.
        if (isBottomClick) {
            action = "底部文字点击";
        } else {
            action = "弹框点击";
        }
        Analytics.logEvent(getHostActivity(), "V3_Pay_Feed", action);
        StatisticsUtils.trackEvent("V3_Pay_Feed", action);
    }

    public final void trackAddOrderResult(boolean isSuccess) {
        String action;
        if (isSuccess) {
            action = "添加订单成功";
        } else {
            action = "添加订单失败";
        }
        Analytics.logEvent(getHostActivity(), "V3_Pay_AddOrder", action);
        StatisticsUtils.trackEvent("V3_Pay_AddOrder", action);
    }

    public final void trackOrderCreated() {
        // Skipped before an order exists; it reads the order's pay module title together with the
        // current coupon and discount text.
        if (payOrderModel != null) {
            StatisticsUtils.trackOrderCreated(
                    payOrderModel.getOrderId(),
                    payOrderModel.getSubject(),
                    String.valueOf(payOrderModel.getAmount()),
                    payOrderModel.getPayModule().getTitle(),
                    selectedCoupon,
                    discountAmount);
        }
    }

    public final void trackPayWay() {
        // Leaves out the event when channels aren't loaded or the selected entry is null.
        if (payChannels == null || payChannels.size() <= 0) {
            return;
        }
        PayChannelModel payChannel = payChannels.get(selectedChannelIndex);
        if (payChannel == null) {
            return;
        }
        String payStyle = payChannel.getMark() + "_" + payChannel.getName();
        Analytics.logEvent(getHostActivity(), "V3_Pay_Way", payStyle);
        StatisticsUtils.trackEvent("V3_Pay_Way", payStyle);
    }

    public final void trackPayResult(boolean isSuccess) {
        if (isSuccess) {
            // Successful payments also log the channel mark under the pay-way event; both calls
            // here read payChannels at selectedChannelIndex directly.
            Analytics.logEvent(getHostActivity(), "V3_Pay_Way", payChannels.get(selectedChannelIndex).getMark());
        }
        if (payOrderModel != null) {
            StatisticsUtils.trackPay(
                    payOrderModel.getOrderId(),
                    payOrderModel.getSubject(),
                    String.valueOf(payOrderModel.getAmount()),
                    payChannels.get(selectedChannelIndex).getMark(),
                    isSuccess,
                    payOrderModel.getPayModule().getTitle(),
                    selectedCoupon,
                    discountAmount);
        }
    }

    public final void payByChannel(final PayChannelModel channel) {
        // Google, PayPal and ChinaTrust take their own paths without asking for a pay URL; every
        // other mark first fetches one from the server for this order, channel and app.
        notifyPayBtnClick();
        if ("google_iap".equals(channel.getMark())) {
            payByGoogle(channel);
            return;
        }
        if ("paypal_app".equals(channel.getMark())) {
            payByPaypal();
            return;
        } else if ("chinatrust".equals(channel.getMark())) {
            payByChinaTrust();
            return;
        }

        final LoadingDialog loading = new LoadingDialog(getHostActivity());
        loading.show();

        ApiConfig.getPayUrl(getHostActivity(), TAG, getOrderId2(), channel.getId(), payParams.getAppId(), new ModelCallback<String>() {
            public void onResult(String result) {
                if (!isFragmentAlive()) {
                    return;
                }

                String mark = channel.getMark();
                loading.dismiss();
                // An empty pay URL ends with the network toast and no SDK call.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(getHostActivity(), R.string.pay_net_error);
                    return;
                }

                // WeChat app, WeChat H5 and Alipay WAP set needsReload so that returning to the
                // screen re-queries the order; Alipay app relies on the listener callbacks alone.
                // An unknown mark only dismisses the loading.
                if ("alipay_app".equals(mark)) {
                    payHelper.payByAlipayApp(getHostActivity(), result, PayFragment.this);
                } else if ("wechat_app".equals(mark)) {
                    needsReload = true;
                    payHelper.payByWechatApp(getHostActivity(), result, PayFragment.this);
                } else if ("wechat_h5".equals(mark)) {
                    needsReload = true;
                    payHelper.payByWechatH5(getHostActivity(), result, PayFragment.this);
                } else if ("alipay_wap".equals(mark)) {
                    needsReload = true;
                    payHelper.payByAlipayWap(getHostActivity(), result, PayFragment.this);
                }
            }

        });
    }

    public final void buildProductIds() {
        if (payParams != null) {
            // The params' product string is parsed as a JSON list, and the ids are joined with
            // "-": three products a, b and c give "a-b-c".
            List<PayParams.Products> tmpList = PayProductUtils.fromJsonType(payParams.getProductString(), new TypeToken<List<PayParams.Products>>() {
            }.getType());
            if (tmpList != null) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < tmpList.size(); i++) {
                    PayParams.Products tmp = tmpList.get(i);
                    if (i != 0) {
                        ids.append("-");
                    }
                    ids.append(tmp.getId());
                }
                productIds = ids.toString();
            }
        }
    }

    public final void loadIntroducer() {
        // A placeholder of 0 is passed, and an empty URL leaves the introducer view untouched.
        ApiConfig.fetchIntroducer(getHostActivity(), TAG, new ModelCallback<String>() {
            @Override
            public void onResult(String imageUrl) {
                if (!isFragmentAlive()) {
                    return;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(getHostActivity(), imageUrl, introducerImage, 0);
                }
            }
        });
    }

    public final void loadChannels() {
        // Shows the channel loading state; an empty or failed answer switches to state 2 with a
        // retry that repeats this call.
        setChannelState(1);
        ApiConfig.queryPayChannels(getHostActivity(), TAG, payParams.getAppId(), new ModelCallback<ResultModel<PayChannelModel>>() {
            public void onResult(ResultModel<PayChannelModel> result) {
                if (!isFragmentAlive()) {
                    return;
                }
                // A null result, a null list and an empty list are all treated as having no
                // channels, and the global loading is released.
                if (result == null || result.getList() == null || result.getList().isEmpty()) {
                    setChannelState(2);
                    PayUtils.hideLoading();
                } else {
                    applyChannelList(result.getList());
                    setChannelState(4);
                }
            }
});
    }

    public final void setChannelState(int state) {
        // Same LoadStateView pattern as the info area, applied to the channel list.
        LoadStateView.updateState(channelListView, channelLoadState, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
    }


    public final void applyChannelList(List<PayChannelModel> list) {
        boolean hasWeSdk = false;
        try {
            // WeChat app pay needs the WeChat SDK class to be present in the app as well as WeChat
            // installed on the device; the class lookup throws when it is missing.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            hasWeSdk = true;
        } catch (Exception e) {
        }
        boolean hasWeixin = PayUtils.isWeixinAvilible(getHostActivity());

        // With no stored setting, WeChat channels are hidden above a price of 3000. A stored JSON
        // sets the hide flag from its "isOpen" value, false when the key is missing, and the limit
        // from "price", 0 when missing; a parse error keeps the defaults.
        String wxSettings = KeyValueStore.getInstance().getString(getHostActivity(), "mmc_pay_weixin_setting", "");
        boolean isWxClose = true;
        int limitPrice = 3000;
        if (!TextUtils.isEmpty(wxSettings)) {
            try {
                JSONObject object = new JSONObject(wxSettings);
                isWxClose = object.optBoolean("isOpen");
                limitPrice = object.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ListIterator<PayChannelModel> iterator = list.listIterator();
        PayChannelModel payChannel;
        // Removes channels in place: WeChat app without SDK or app, WeChat H5 without the app, and
        // both WeChat channels when the price limit applies. Example: with defaults and an
        // original price of 3500, both WeChat channels go.
        while (iterator.hasNext()) {
            payChannel = iterator.next();
            if ("wechat_app".equals(payChannel.getMark()) && (!hasWeSdk || !hasWeixin)) {
                iterator.remove();
            } else if ("wechat_h5".equals(payChannel.getMark()) && !hasWeixin) {
                iterator.remove();
            } else if (isWxClose && (getOriginalPrice() > limitPrice) && ("wechat_app".equals(payChannel.getMark()) || "wechat_h5".equals(payChannel.getMark()))) {
                iterator.remove();
            }
        }

        // The filtered list is stored as payChannels and shared with the adapter, so
        // selectedChannelIndex refers to this list.
        payChannels = list;

        channelAdapter = new PayChannelAdapter(getHostActivity(), payChannels);
        // A header view is added before the adapter is set on the list.
        View header = LayoutInflater.from(getHostActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(header);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        channelAdapter.setOnSelectListener(new PayChannelAdapter.ChannelSelectListener() {
            public void onChannelSelected(int position) {
                // The selected position becomes the index used by confirm, tracking and
                // finishWithResult; a null entry stops here before tracking.
                selectedChannelIndex = position;
                PayChannelModel model = payChannels.get(selectedChannelIndex);
                if (model == null) {
                    return;
                }

                trackPayMethod(model.getName());

                PayUtils.hideLoading();//默认隐藏loading
            }
        });
    }

}
