/*
 * Base screen for the payment pages. Each page is a full-screen RelativeLayout that takes the
 * shared engine, payment data and popup dialog from its hosting BaseActivity. It builds a header,
 * a scrolling body that opens with an order summary, and a footer frame, and subclasses fill these
 * through hook methods. Navigation pushes new pages onto the activity's page list by integer
 * target, and popPage or backTo unwinds that list. Once a page is attached it becomes the engine
 * listener: onResponse parses each reply and passes it to handleResponse or to the error dialog.
 * exitWithResult reports the final payResult to the caller and finishes the activity.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.global.Styles;
import com.unionpay.mobile.android.languages.strings.Strings;
import com.unionpay.mobile.android.model.PageInfo;
import com.unionpay.mobile.android.model.PayData;
import com.unionpay.mobile.android.nocard.utils.ConfirmChecker;
import com.unionpay.mobile.android.nocard.utils.EngineListener;
import com.unionpay.mobile.android.nocard.utils.NotifyTask;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.resource.DrawableProvider;
import com.unionpay.mobile.android.utils.ColorUtils;
import com.unionpay.mobile.android.utils.DisplayUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.views.order.OrderDetailView;
import com.unionpay.mobile.android.widgets.BackListener;
import com.unionpay.mobile.android.widgets.BaseWidget;
import com.unionpay.mobile.android.widgets.CertIdWidget;
import com.unionpay.mobile.android.widgets.CertTypeWidget;
import com.unionpay.mobile.android.widgets.Cvn2Widget;
import com.unionpay.mobile.android.widgets.EditWidget;
import com.unionpay.mobile.android.widgets.ExpireWidget;
import com.unionpay.mobile.android.widgets.HiddenWidget;
import com.unionpay.mobile.android.widgets.InputField;
import com.unionpay.mobile.android.widgets.LineView;
import com.unionpay.mobile.android.widgets.MobileWidget;
import com.unionpay.mobile.android.widgets.NameWidget;
import com.unionpay.mobile.android.widgets.PanWidget;
import com.unionpay.mobile.android.widgets.PasswordWidget;
import com.unionpay.mobile.android.widgets.PopupDialog;
import com.unionpay.mobile.android.widgets.SectionWidget;
import com.unionpay.mobile.android.widgets.SmsWidget;
import com.unionpay.mobile.android.widgets.StringWidget;
import com.unionpay.mobile.android.widgets.TextInputWidget;
import com.unionpay.mobile.android.widgets.UPPinWidget;
import com.unionpay.mobile.android.widgets.UserNameWidget;
import com.unionpay.mobile.android.widgets.WidgetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page is its own engine, widget and back-key listener, so one object receives server replies,
 * input events and back presses while it is on screen.
 */
public abstract class BasePage extends RelativeLayout
        implements WebSettingsHolder, EngineListener, WidgetListener, BackListener {
    /**
     * Shared per-activity payment state, read and written by navigation, the order summary, the
     * error paths and exitWithResult; all pages of one activity see the same object.
     */
    protected PayData payData = null;
    protected PopupDialog dialog = null;
    protected DrawableProvider drawables = null;

    protected Context context = null;

    protected UPPayEngine engine = null;

    /**
     * PageInfo handed in by the caller; it stays null when the single-argument constructor is
     * used.
     */
    protected PageInfo callback = null;

    /**
     * Both fields are filled by onResponse from the "resp" and "msg" keys of the last parsed
     * reply, and getErrorMessage shows respMsg for codes 3 and 17.
     */
    protected String respCode = null;

    protected String respMsg = null;

    /**
     * goBack pops the page only while this is true, and onResponse sets it back to true on every
     * reply.
     */
    protected boolean pending = true;

    protected RelativeLayout header = null; // top
    /**
     * Vertical LinearLayout inside the scroll area, assigned by buildLayout just before
     * buildOrderDetail, which adds to it and so needs it set first.
     */
    protected ViewGroup container = null;
    protected RelativeLayout footer = null; // bottom

    protected SectionWidget widget = null;

    protected ScrollView scrollView = null;

    /**
     * Matched by backTo when unwinding the page list; it stays 0 unless a subclass assigns it.
     */
    protected int pageId = 0;

    public BasePage(Context context) {
        this(context, null);
    }

    public BasePage(Context context, PageInfo d) {
        super(context);
        this.context = context;
        callback = d;

        // The context must be a BaseActivity or these casts throw; components are looked up by
        // class-name keys, while the payment data uses a null key.
        engine = (UPPayEngine) ((BaseActivity) context)
                .getComponent(UPPayEngine.class.toString());
        payData = (PayData) ((BaseActivity) context)
                .getComponent(null);
        dialog = (PopupDialog) ((BaseActivity) context)
                .getComponent(PopupDialog.class.toString());
        drawables = DrawableProvider.getInstance(context);

        // Every page gets the same view id, and each fills its parent.
        setId(8888);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        Logger.info("uppayEx", "UPViewBase:" + toString());
    }

    /**
     * A page counts as active until payData.disabled is set.
     */
    protected final boolean isActive() {
        return !payData.disabled;
    }

    /**
     * Maps an error code to display text: codes 3 and 17 reuse the server message from the last
     * reply, and any unlisted code falls back to the default text. For example, 21 gives
     * seTimeoutError and 1 gives defaultError. onResponse passes a non-zero transport state
     * straight to showError, so those states are looked up in this same table.
     */
    protected final String getErrorMessage(int msgCode) {
        String msg;

        switch (msgCode) {
            case 17:
            case 3:
                msg = respMsg;
                break;
            case 2:
                msg = Strings.msgFormatError;
                break;
            case 4:
                msg = Strings.createOrderError;
                break;
            case 5:
                msg = Strings.userError;
                break;
            case 6:
                msg = Strings.addressError;
                break;
            case 7:
                msg = Strings.creditsError;
                break;
            case 8:
                msg = Strings.couponError;
                break;
            case 9:
                msg = Strings.pluginRequestError;
                break;
            case 16:
                msg = Strings.promotionsError;
                break;
            case 21:
                msg = Strings.seTimeoutError;
                break;
            case 19:
                msg = Strings.seExpiredError;
                break;
            case 18:
                msg = Strings.seAbnormalError;
                break;
            case 20:
                msg = Strings.seFrozenError;
                break;
            default:
                msg = Strings.defaultError;
                break;
        }

        return msg;
    }

    /**
     * Plain notice: the OK handler is built with errForward false.
     */
    protected final void showMessage(String message) {
        showErrorMessage(message, false);
    }

    /**
     * Hides the soft keyboard, stores the entered name and value in payData for the next page,
     * then pushes target 14, which navigateTo turns into a new CouponPage.
     */
    protected final void finishInput(String variable, String value) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);

        payData.inputValue = value;
        payData.inputName = variable;

        navigateTo(14);
    }

    /**
     * True when only a new card may be used or no saved cards exist; target 6 then always opens
     * CardInputPage.
     */
    protected final boolean isOrderEmpty() {
        return payData.newCardOnly
                || (null == payData.cards || payData.cards.size() == 0);
    }

    protected final void dismissDialog() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The alert's only listener is a PanEventHandler that carries errForward, so what happens on
     * OK depends on that flag. Unlike dismissDialog, this does not check dialog for null.
     */
    protected final void showErrorMessage(String errorMessage, boolean errForward) {
        PanEventHandler errorHandler = new PanEventHandler(BasePage.this,
                errForward);
        Logger.debug("uppay", " showErrDialog(msg, boolean)  ");
        dialog.setListeners(errorHandler, null);
        dialog.showAlert(Strings.dialogTitle, errorMessage,
                Strings.okText);
    }

    /**
     * Codes other than 17, 8 and 19 show their message with errForward false and leave payResult
     * unchanged.
     */
    public void showError(int msgCode) {
        // These errors end the payment as failed.
        if ((17 == msgCode)
                || (8 == msgCode)
                || (19 == msgCode)) {
            payData.resultInfo.payResult = "fail";
            Logger.debug("uppay", "showErrDialog 1");
            showErrorMessage(getErrorMessage(msgCode), true);
        } else {
            Logger.debug("uppay", "showErrDialog 2");
            showErrorMessage(getErrorMessage(msgCode), false);
        }
    }

    protected final boolean isDialogShowing() {
        boolean bShowing = false;

        if ((null != dialog) && dialog.isShowing()) {
            bShowing = true;
        }

        Logger.debug("uppay", " dialog showing:" + bShowing);

        return bShowing;
    }

    /**
     * resultInfo.payResult must not be null, since its length is read first. An empty result skips
     * all result delivery, but the activity still finishes.
     */
    public final void exitWithResult() {
        Context context = this.context;
        PayData msg = payData;

        Logger.info("uppay", "exit() +++");
        Logger.debug("uppay", "reqId=" + msg.resultInfo.reqId);

        BaseActivity activity = (BaseActivity) context;

        if (msg.resultInfo.payResult.length() > 0) {
            Logger.debug("uppay", "result=" + msg.resultInfo.payResult);
            // reqId selects how the result is delivered; a reqId outside 0–4 and 1000 delivers
            // nothing, and the activity only finishes.
            switch (msg.resultInfo.reqId) {
                case 0:
                case 2: {

                    Logger.info("uppay", "notifyAppResult() +++");

                    Intent intent = new Intent();
                    intent.putExtra("pay_result", msg.resultInfo.payResult);
                    // The notify URL and message go back to the caller only when both are
                    // non-empty and notifyBySelf is false; when it is true, the notification is
                    // posted from a background thread further down instead.
                    if (null != msg.notifyUrl && msg.notifyUrl.length() > 0
                            && null != msg.notifyMsg
                            && msg.notifyMsg.length() > 0 && !msg.notifyBySelf) {
                        intent.putExtra("notify_url", msg.notifyUrl);
                        intent.putExtra("notify_msg", msg.notifyMsg);
                    }

                    // -1 is Activity.RESULT_OK, so every delivered result uses the OK code and the
                    // outcome travels in the "pay_result" extra.
                    activity.setResult(-1, intent);

                    Logger.info("uppay", "notifyAppResult() ---");

                    break;
                }

                case 3: { //notify tencent jar
                    Logger.info("uppay", "notifyTencentJarResult() +++");

                    // This result carries payResult together with the account and card fields held
                    // in resultInfo.
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", msg.resultInfo.payResult);
                    intent.putExtra("tencentWID", msg.resultInfo.tencentWid);
                    intent.putExtra("tencentUID", msg.resultInfo.tencentUid);
                    intent.putExtra("bankInfo", msg.resultInfo.bankInfo);
                    intent.putExtra("cardType", msg.resultInfo.cardType);
                    intent.putExtra("cardNo", msg.resultInfo.cardNo);

                    activity.setResult(-1, intent);

                    Logger.info("uppay", "notifyTencentJarResult() ---");

                    break;
                }
                case 1:
                case 4:
                case 1000: {
                    Logger.info("uppay", " notifyBrowserResult() +++ ");

                    Intent resultIntent = null;
                    String result = null;
                    // The text result becomes a numeric code, ignoring case: "fail" gives "1",
                    // "cancel" gives "-1", and anything else, such as "success", gives "0".
                    if (msg.resultInfo.payResult.equalsIgnoreCase("fail")) {
                        result = "1";
                    } else if (msg.resultInfo.payResult.equalsIgnoreCase("cancel")) {
                        result = "-1";
                    } else
                        result = "0";

                    // reqId 4 first broadcasts an "inactive" state and then uses a fixed result
                    // action, while reqId 1 uses resultInfo.resultAction. reqId 1000 leaves
                    // resultIntent null because it takes the VIEW branch below.
                    switch (msg.resultInfo.reqId) {
                        case 4:
                            Intent inactiveIntent = new Intent(
                                    "com.UCMobile.PluginApp.ActivityState");
                            inactiveIntent.putExtra("ActivityState", "inactive");
                            inactiveIntent.addCategory("android.intent.category.DEFAULT");
                            activity.sendBroadcast(inactiveIntent);
                            resultIntent = new Intent(
                                    "com.unionpay.uppay.resultURL");
                            Logger.info("uppay", " uc browser ");
                            break;
                        case 1:
                            resultIntent = new Intent(
                                    msg.resultInfo.resultAction);
                            Logger.info("uppay", " other browser ");
                            Logger
                                    .debug("uppay",
                                            " result Action=" + msg.resultInfo.resultAction);
                            break;
                    }

                    // Plain concatenation, so resultUrl must already end where the code belongs;
                    // for example, resultUrl "X" with a failed payment gives "X1".
                    String url = msg.resultUrl
                            + result;

                    Logger.debug("uppay", "result URL= " + url);
                    // reqId 1000 opens the URL in a browser with a BROWSABLE VIEW intent, and the
                    // other two reqIds broadcast it in the "ResultURL" extra.
                    if (1000 == msg.resultInfo.reqId) {
                        Uri u = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW",
                                u);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        activity.startActivity(intent);
                    } else {
                        resultIntent.putExtra("ResultURL", url);
                        Logger.debug("browser", "" + resultIntent.toURI());
                        activity.sendBroadcast(resultIntent);
                    }
                    Logger.info("uppay", " notifyBrowserResult() --- ");
                    break;
                }
            }
        }

        // Runs whatever payResult holds; the notification is posted on its own thread only when
        // notifyBySelf is true.
        if (null != msg.notifyUrl && msg.notifyUrl.length() > 0 && null != msg.notifyMsg && msg.notifyMsg.length() > 0) {
            boolean isSSl = msg.notifyBySelf;
            String url = msg.notifyUrl;
            String notifyMsg = msg.notifyMsg;

            if (isSSl) {
                // The thread is not waited for, so finish below runs while the notification may
                // still be in flight.
                new Thread(new NotifyTask(url,
                        notifyMsg)).start();
            }
        }

        activity.finish();
        Logger.info("uppay", "exit() +++");
    }

    /**
     * Overridable back behaviour; the default removes this page from the list only while pending
     * is true.
     */
    public void goBack() {
        if (pending) {
            popPage();
        }
    }

    /**
     * Final, so subclasses change back handling by overriding goBack.
     */
    @Override
    public final void onBackPressed() {
        goBack();
    }

    /**
     * With a header, the ScrollView is placed below it and stretches to the bottom margin; without
     * one it fills the page. The returned RelativeLayout is the ScrollView's only child, and all
     * scrolling content is added to it.
     */
    private final RelativeLayout createScrollArea() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (null != header) {
            layoutParams.addRule(RelativeLayout.BELOW, header.getId());
            layoutParams.bottomMargin = Dimens.bottomMargin;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }
        scrollView = new ScrollView(context);
        addView(scrollView, layoutParams);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(0xFFFEFBFA);
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_LEFT, -1);
        rp.addRule(ALIGN_PARENT_RIGHT, -1);
        scrollView.addView(relativeLayout, rp);
        return relativeLayout;
    }

    /**
     * Null and "" both count as empty.
     */
    protected static boolean isNotEmpty(String str) {
        boolean result = false;
        if (null != str && str.length() > 0) {
            result = true;
        }
        return result;
    }

    protected static ColorStateList getButtonColors() {
        return ColorUtils.createColorStateList(Styles.buttonNormalColor,
                Styles.buttonPressedColor, Styles.buttonPressedColor, Styles.buttonDisabledColor);
    }

    /**
     * The hashCode id gives the panel an id that createScrollArea can use as its BELOW anchor.
     */
    protected final RelativeLayout createHeader() {
        RelativeLayout panel = new RelativeLayout(getContext());
        panel.setId(panel.hashCode());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        addView(panel, lp);
        return panel;
    }

    /**
     * Replaces footer with the content area of another scroll view added to this page.
     */
    protected void initFooter() {
        footer = createScrollArea();
    }

    /**
     * The order matters: the header is created first so createScrollArea sees it and anchors below
     * it, and onPreBuild runs once the header exists but before the body. onLayoutReady runs last,
     * when header, container and footer are all set.
     */
    protected final void buildLayout() {
        header = createHeader();
        onPreBuild();

        ViewGroup c = createScrollArea();

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setId(l.hashCode());
        l.setBackgroundColor(0xFFEEFFFE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        c.addView(l, lp);
        container = l;
        container.setBackgroundColor(0x00);
        buildOrderDetail();

        // The container's hashCode id from above anchors the footer frame below the order summary
        // inside the same scrolling RelativeLayout.
        int relativeId = container.getId();
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.bottomMargin = Dimens.bottomMargin;
        lp.addRule(ALIGN_PARENT_BOTTOM, -1);
        lp.addRule(BELOW, relativeId);
        lp.leftMargin = lp.rightMargin = Styles.sideMargin;
        RelativeLayout frame = new RelativeLayout(context);
        c.addView(frame, lp);
        footer = frame;

        onLayoutReady();
    }

    protected void onPreBuild() {
    }

    protected void onLayoutReady() {
    }

    /**
     * Adds three parts to container in order: a block with title and description, the
     * OrderDetailView of order items, and a 2dp tear-line strip.
     */
    protected void buildOrderDetail() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFF7A7F);
        int margin = DisplayUtils.dp2px(context, 10);
        layout.setPadding(margin, margin, margin, margin);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        container.addView(layout, params);

        // Title and description are joined by a newline only when both are present: title "A" and
        // description "B" give "A\nB", description alone gives "B", and with neither the block is
        // set to GONE.
        String orderInfo = "";
        if (isNotEmpty(payData.orderTitle)) {
            orderInfo += payData.orderTitle;
        }
        if (isNotEmpty(payData.orderDesc)) {
            if (isNotEmpty(orderInfo)) {
                orderInfo += "\n";
            }

            orderInfo += payData.orderDesc;
        }

        if (isNotEmpty(orderInfo)) {
            TextView orderInfoTv = new TextView(context);
            orderInfoTv.setTextColor(Color.WHITE);
            orderInfoTv.setText(orderInfo);
            orderInfoTv.setTextSize(Styles.textSizeNormal);

            layout.addView(orderInfoTv);
        } else {
            layout.setVisibility(GONE);
        }

        OrderDetailView detailView = new OrderDetailView(context);
        Drawable bgHead = drawables.getDrawable(1003, -1, -1);
        Drawable bgDetail = drawables.getDrawable(1001, -1, -1);
        detailView.headDrawable = bgHead;
        detailView.bodyDrawable = bgDetail;
        boolean isOnInit = this instanceof InitPage;
        JSONArray orders = payData.orderItems;
        JSONObject detail = payData.orderExtra;

        detailView.content.removeAllViews();
        if (null != detailView.bodyDrawable) {
            detailView.body.setBackgroundDrawable(detailView.bodyDrawable);
        }
        // Number of order items shown before the detail is expanded
        int shownCount = 1;
        // No items means nothing is shown. InitPage shows up to two items and other pages show
        // one: three items on InitPage show two and hide one, while three items elsewhere show one
        // and hide two.
        if (null == orders || orders.length() == 0) {
            shownCount = 0;
        }
        if (isOnInit && null != orders) {
            if (orders.length() > 2) {
                shownCount = 2;
            } else {
                shownCount = orders.length();
            }
        }
        if (null != orders && 0 != shownCount) {
            LinearLayout shownItems = OrderItems.build(detailView.context, orders, 0, shownCount);
            LinearLayout.LayoutParams itemsParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            detailView.content.addView(shownItems, itemsParams);
            int length = orders.length();
            // The hidden part holds the items from shownCount to the end. When orderExtra exists
            // it also gets a separator line and a StringWidget, and it stays GONE until expanded.
            // With one item it is built from an empty range.
            detailView.moreLayout = OrderItems.build(detailView.context, orders, shownCount, length);
            if (null != detail) {
                LineView line = new LineView(detailView.context, 0xFFB7CBE4);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, Dimens.lineHeight);
                int lineMargin = Dimens.margin;
                lineParams.setMargins(lineMargin, lineMargin, lineMargin, lineMargin);
                detailView.moreLayout.addView(line, lineParams);
                StringWidget detailWidget = new StringWidget(detailView.context, detail);
                detailView.moreLayout.addView(detailWidget);
            }
            detailView.moreLayout.setVisibility(GONE);
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            detailView.content.addView(detailView.moreLayout, moreParams);
        } else {
            // Reached when there are no order items; the OrderDetailView is still added below,
            // with empty content.
            Logger.error("uppay", "init order detail = null!!!");
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(detailView, layoutParams);

        // The tear line is 2dp high, and its background is set only when the drawable is found.
        Drawable bgL = drawables.getDrawable(1022, -1, -1);
        LinearLayout tearLine = new LinearLayout(context);
        if (null != bgL) {
            tearLine.setBackgroundDrawable(bgL);
        }
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(context, 2));
        container.addView(tearLine, params);
    }

    /**
     * The top page is the last list entry. When removing it empties the list, the content view is
     * left as it was.
     */
    public final void popPage() {
        BaseActivity activity = (BaseActivity) context;
        int len = activity.pages.size();
        if (len > 0) {
            activity.pages.remove(len - 1);
            len = activity.pages.size();
            if (len != 0) {
                activity.setContentView(activity.pages.get(len - 1));
            }
        }
    }

    /**
     * Same target table as navigateTo, but pageData goes to InitPage, CardInputPage and
     * AddressPage; other targets ignore it, and an unknown target pushes nothing.
     */
    protected final void navigateWithData(int target, PageInfo pageData) {
        BasePage page = null;
        BaseActivity activity = (BaseActivity) context;

        switch (target) {
            case 2:
                page = new InitPage(context, pageData);
                break;
            case 6:
                // When cards exist, cardIndex must be a valid index. A selected card of mode 0, or
                // an empty order, opens CardInputPage; otherwise the activity builds page 6.
                int selectedCardIdx = 0;
                if (payData.cards != null && payData.cards.size() > 0) {
                    selectedCardIdx = payData.cards.get(payData.cardIndex).getMode();
                }
                if (isOrderEmpty() || 0 == selectedCardIdx) {
                    page = new CardInputPage(context, pageData);
                } else {
                    page = activity.createPage(6);
                }
                break;
            case 14:
                page = new CouponPage(context);
                break;
            case 13:
                page = new AddressPage(context, pageData);
                break;
            case 8:
                page = new UserPage(context);
                break;
            case 11:
                page = new CreditPage(context);
                break;
            case 10:
                page = new SePage(context);
                break;
            case 5:
                page = new AccountPage(context);
                break;
            // Both targets are built by the activity, and a null page from it means nothing is
            // pushed.
            case 15:
            case 16:
                page = activity.createPage(target);
                break;
            case 12:
                page = new BindCardPage(context);
                break;
            default:
                break;
        }

        if (null != page) {
            activity.pushPage(page);
        }
    }

    /**
     * Navigation without page data: InitPage and AddressPage get a null PageInfo, and
     * CardInputPage uses its single-argument constructor.
     */
    protected final void navigateTo(int target) {
        BasePage page = null;
        BaseActivity activity = (BaseActivity) context;

        switch (target) {
            case 2:
                page = new InitPage(context, null);
                break;
            case 6:
                int selectedCardIdx = 0;
                if (payData.cards != null && payData.cards.size() > 0) {
                    selectedCardIdx = payData.cards.get(payData.cardIndex).getMode();
                }
                if (isOrderEmpty() || 0 == selectedCardIdx) {
                    page = new CardInputPage(context);
                } else {
                    page = activity.createPage(6);
                }
                break;
            case 14:
                page = new CouponPage(context);
                break;
            case 13:
                page = new AddressPage(context, null);
                break;
            case 8:
                page = new UserPage(context);
                break;
            case 11:
                page = new CreditPage(context);
                break;
            case 10:
                page = new SePage(context);
                break;
            case 5:
                page = new AccountPage(context);
                break;
            case 15:
                page = activity.createPage(15);
                break;
            case 16:
                page = activity.createPage(16);
                break;
            case 12:
                page = new BindCardPage(context);
                break;
            default:
                break;
        }

        if (null != page) {
            activity.pushPage(page);
        }
    }

    /**
     * Walks down from the top, removing each page whose pageId differs, until a match is shown and
     * kept. With ids [2, 6, 14], backTo(6) removes 14 and shows 6. If nothing matches, the list
     * ends up empty and the screen is unchanged.
     */
    public final void backTo(int pageId) {
        BaseActivity activity = (BaseActivity) context;
        for (int i = activity.pages.size() - 1; i >= 0; --i) {
            BasePage page = activity.pages.get(i);
            if (page.pageId == pageId) {
                activity.setContentView(page);
                break;
            } else {
                activity.pages.remove(i);
            }
        }
    }

    /**
     * State 0 means a reply arrived and its body is parsed. Any other state goes straight to
     * showError as an error code.
     */
    @Override
    public final void onResponse(int state, String message) {
        pending = true;

        Logger.debug("uppay", " " + toString());

        if (0 == state) {
            Logger.debug("uppay",
                    "parserResponseMesage() +++");

            int errCode = 0;

            JSONObject params = null;
            // An empty or null body counts as a format error (code 2), and params stays null.
            if (null == message || message.length() == 0) {
                Logger.debug("uppay", " ERROR_MSG_FORMAT");
                errCode = 2;
            } else {
                try {
                    JSONObject jsonRoot = new JSONObject(message);
                    respCode = JsonUtils.getString(jsonRoot, "resp");
                    respMsg = JsonUtils.getString(jsonRoot, "msg");
                    params = JsonUtils.getObject(jsonRoot, "params");

                    // "00" is success. "21" maps to 17, which showError treats as a failed
                    // payment; any other code maps to 3 and shows the server's msg. For example,
                    // "05" gives 3 and leaves payResult unchanged.
                    if (!respCode.equalsIgnoreCase("00")) {

                        if (respCode.equalsIgnoreCase("21")) {
                            errCode = 17;
                            Logger.debug("uppay", " ERROR_ORDER_TIMEOUT");
                        } else {
                            errCode = 3;
                            Logger.debug("uppay", " ERROR_TRANSACTION");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.debug("uppay", " ERROR_MSG_FORMAT");
                    errCode = 2;
                }
            }

            if (0 != errCode) {
                // A subclass returns true from handleResponseError to suppress the default dialog;
                // params may be null here.
                if (!handleResponseError(respMsg, params)) {
                    showError(errCode);
                }
            } else {
                handleResponse(params);
            }

            Logger.debug("uppay",
                    "parserResponseMesage() ---");
        } else {
            showError(state);
        }
    }

    protected void onDataParsed(String name, JSONObject params) {
    }

    /**
     * Default: no page-specific handling, so the standard error dialog is shown.
     */
    protected boolean handleResponseError(String msg, JSONObject params) {
        return false;
    }

    /**
     * Returns true when ConfirmChecker asks for confirmation and the dialog has been shown, so the
     * caller can stop its normal flow.
     */
    protected final boolean handleOrder(JSONObject jsonObject) {
        boolean handled = false;
        if (ConfirmChecker.needsConfirm(payData, jsonObject)) {
            bindConfirmDialog(jsonObject);
            handled = true;
        }
        return handled;
    }

    /**
     * Both buttons get this page and the same params; the dialog text comes from the confirm
     * fields in payData.
     */
    protected final void bindConfirmDialog(JSONObject params) {
        ConfirmClickListener confirmHandler = new ConfirmClickListener(this, params);
        PaySliderEventHandler cancelHandler = new PaySliderEventHandler(this, params);
        dialog.setListeners(confirmHandler, cancelHandler);
        dialog.showDialog(payData.confirmTitle,
                payData.confirmMessage, payData.confirmOk,
                payData.confirmCancel);
    }

    /**
     * The caller's text appears as the dialog message, under the fixed dialog title with OK and
     * cancel labels.
     */
    protected final void showConfirmDialog(String title, View.OnClickListener confirm,
                                           View.OnClickListener cancel) {
        dialog.setListeners(confirm, cancel);
        dialog.showConfirm(Strings.dialogTitle, title, Strings.okText,
                Strings.cancelText, false);
    }

    /**
     * Builds an input widget from its JSON "type", matched ignoring case; a missing or unknown
     * type returns null. The width is the screen width less four paddings, so 720 and 20 give 640.
     * "pwd" needs engine to hold a pinHandle.
     */
    protected final BaseWidget createWidget(JSONObject json) {
        BaseWidget widget = null;

        String type = JsonUtils.getString(json, "type");
        int width = Dimens.screenWidth - Dimens.padding * 4;

        if ("pan".equalsIgnoreCase(type)) {
            widget = new PanWidget(context, width, json);
        } else if ("mobile".equalsIgnoreCase(type)) {
            widget = new MobileWidget(context, width, json);
        } else if ("sms".equalsIgnoreCase(type)) {
            widget = new SmsWidget(context, width, json);
        } else if ("cvn2".equalsIgnoreCase(type)) {
            widget = new Cvn2Widget(context, width, json);
        } else if ("expire".equalsIgnoreCase(type)) {
            widget = new ExpireWidget(context, width, json);
        } else if ("pwd".equalsIgnoreCase(type)) {
            widget = new UPPinWidget(context, engine.pinHandle, width, json);
        } else if ("text".equalsIgnoreCase(type)) {
            widget = new TextInputWidget(context, width, json);
        } else if ("string".equalsIgnoreCase(type)) {
            widget = new StringWidget(context, json);
        } else if ("cert_id".equalsIgnoreCase(type)) {
            widget = new CertIdWidget(context, width, json);
        } else if ("cert_type".equalsIgnoreCase(type)) {
            widget = new CertTypeWidget(context, json);
        } else if ("name".equalsIgnoreCase(type)) {
            widget = new NameWidget(context, width, json);
        } else if ("hidden".equalsIgnoreCase(type)) {
            widget = new HiddenWidget(context, json);
        } else if ("user_name".equalsIgnoreCase(type)) {
            widget = new UserNameWidget(context, width, json);
        } else if ("password".equalsIgnoreCase(type)) {
            widget = new PasswordWidget(context, width, json);
        }

        // Only EditWidget instances report back to this page.
        if ((null != widget) && (widget instanceof EditWidget)) {
            ((EditWidget) widget).listener = this;
        }

        return widget;
    }

    /**
     * Registering on attach means the page most recently attached gets engine replies; a page
     * pushed on top takes over, and setContentView back to an earlier page re-attaches it and
     * reclaims the listener.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.info("uppayEx", toString() + " onAttachedToWindow()");
        super.onAttachedToWindow();

        // Engine responses are delivered to the attached page.
        engine.listener = this;
    }

    /**
     * Final and empty, so input changes reported here have no effect on any page.
     */
    @Override
    public final void onWidgetChanged(InputField widget, String s) {
    }
}
