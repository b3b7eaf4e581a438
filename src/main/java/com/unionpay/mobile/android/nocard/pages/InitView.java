/*
 * Runs the first step of a payment session. It reads launch parameters from the host Activity's
 * intent into PayData, sends an init request through UPPayEngine, and handles the JSON replies in
 * parserParamJsonObj, moving state from 1 to 2 when a user id needs a second lookup. Two readiness
 * signals, one from the constructor and one from createScrollArea, must both arrive before
 * showContentView2 filters and labels the card list and goes to page 2. Upgrade types divert the
 * flow into a dialog, and fetchData with onDownloadResult save a downloaded package and open the
 * installer.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.config.Colors;
import com.unionpay.mobile.android.config.UIConfig;
import com.unionpay.mobile.android.model.BankCard;
import com.unionpay.mobile.android.model.CardItem;
import com.unionpay.mobile.android.model.PageData;
import com.unionpay.mobile.android.model.PayData;
import com.unionpay.mobile.android.net.HttpRequest;
import com.unionpay.mobile.android.nocard.utils.IntentParser;
import com.unionpay.mobile.android.nocard.utils.RulesParser;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.resource.Strings;
import com.unionpay.mobile.android.ui.BaseActivity;
import com.unionpay.mobile.android.utils.DeviceUtil;
import com.unionpay.mobile.android.utils.DownloadTask;
import com.unionpay.mobile.android.utils.FileUtil;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.LogUtil;
import com.unionpay.mobile.android.utils.TaskListener;
import com.unionpay.mobile.android.utils.TerminalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitView extends BasePage implements TaskListener {
    /**
     * Created by initFooter; hidden each time an error message is shown.
     */
    private ProgressBar progressBar;
    /**
     * Upgrade type from the init reply: "02" stops the flow and makes createScrollArea exit, "00"
     * continues normally, and any other value shows the upgrade dialog first. It stays null until
     * the init reply is parsed.
     */
    private String upgradeType;
    /**
     * Optional label overrides read by index: 0 debit, 1 credit, 2 other, 3 saved. When null, the
     * Strings defaults are used.
     */
    private JSONArray cardLabels;
    /**
     * Page data from the user info reply, passed to gotoPage; it stays null when that second
     * request is not made.
     */
    private PageData pageData;
    /**
     * Which reply parserParamJsonObj expects: 0 before any request, 1 for the init reply, 2 for
     * the user info reply.
     */
    private int state = 0;
    /**
     * Counts readiness signals. The constructor adds one and each createScrollArea call adds one,
     * so the normal show path is taken when it reaches exactly 2.
     */
    private volatile int readyCount = 0;
    /**
     * Set on the first full pass through showContentView2, so the list is built and the page
     * changed once.
     */
    private boolean shown = false;
    /**
     * Cards from the init reply's "cards" array; it stays null when that array is empty.
     */
    public List<CardItem> bankCards = null;
    /**
     * Used as the whole list in card mode "0" and appended before bankCards in modes other than
     * "0" and "1". In mode "0" it is filtered in place, because payData.cards then refers to this
     * same list.
     */
    public List<CardItem> userCards = null;
    /**
     * Set by createScrollArea. While readyCount is not 2, it gates the show path together with the
     * card mask check.
     */
    private boolean initDone = false;

    /**
     * Builds the page, parses the launching intent and starts the init request. The Context must
     * be the host Activity, since it is cast to read its intent.
     */
    public InitView(Context context) {
        super(context);
        // This reset has to stay ahead of initFooter, which creates the progress bar; placed after
        // it, the reset would leave progressBar null for showErrorPage.
        this.progressBar = null;
        this.upgradeType = null;
        this.pageId = 1;
        initFooter();
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        PayData data = this.payData;
        // Records whether the intent carried enough to start: a non-blank tn for ids 0 and 2, a tn
        // plus tencentWID for id 3, or a successful parse for ids 1, 4 and 1000.
        boolean valid = false;
        if (intent != null) {
            LogUtil.verbose("uppay", " ===>" + intent.toString());
            String dataString = intent.getDataString();
            Bundle extras = intent.getExtras();
            // An explicit reqOriginalId extra selects the caller type. Without it, a non-empty
            // data string selects id 1000; otherwise the id keeps its existing value.
            if (extras != null && extras.containsKey("reqOriginalId")) {
                LogUtil.verbose("uppay", " bundle===>" + extras.toString());
                data.request.originalId = extras.getInt("reqOriginalId");
                LogUtil.info("uppay", "reqID:" + data.request.originalId);
                data.request.invokedByPlugin = extras.getBoolean("invokedbyplugin");
            } else if (dataString != null && dataString.length() > 0) {
                data.request.originalId = 1000;
                LogUtil.info("uppay", "nativeBrowser data:" + dataString);
            }
            // Without extras, the default bar and divider colors are used and dialog style is off.
            if (extras != null) {
                data.dialogStyle = extras.getBoolean("dlgstyle", false);
                UIConfig.navBarColor = extras.getInt("navbargb", -15171651);
                UIConfig.dividerColor = extras.getInt("divlinecolor", -13268007);
            } else {
                data.dialogStyle = false;
                UIConfig.navBarColor = -15171651;
                UIConfig.dividerColor = -13268007;
            }
            // Dialog style also overrides text and button colors globally through Colors.
            if (data.dialogStyle) {
                Colors.textColor = -1;
                Colors.buttonColor = -2513882;
                Colors.buttonPressedColor = -6745;
            }
            switch (data.request.originalId) {
                // Ids 0 and 2 read the tn, app id, server mode and result URL from extras. A null
                // appID becomes "", and noFrontNotify is true when frontNotifyByPlugin is missing
                // or empty.
                case 0:
                case 2:
                    data.request.serverMode = extras.getString("ex_mode");
                    LogUtil.debug("uppay", "mServerIdentifier = " + data.request.serverMode);
                    data.tn = IntentParser.getTn(extras);
                    data.appId = extras.getString("appID");
                    if (data.appId == null) {
                        data.appId = "";
                    }
                    String string = extras.getString("frontNotifyByPlugin");
                    data.noFrontNotify = string == null || string.length() == 0;
                    if (data.tn != null && data.tn.trim().length() > 0) {
                        LogUtil.debug("uppay", "tn from bundle:" + data.tn);
                        // The tn's last character picks the format. A tn ending in "2" gives
                        // isNewTypeTn false and version "1.4"; any other ending gives true and
                        // "1.7". Either way, valid ends up true for a non-blank tn.
                        if (!"2".equalsIgnoreCase(data.tn.substring(data.tn.length() - 1))) {
                            valid = true;
                        }
                        data.isNewTypeTn = valid;
                        LogUtil.debug("uppay", "dw.isNewTypeTn=" + data.isNewTypeTn);
                        valid = true;
                    }
                    data.resultUrl = extras.getString("ResultURL");
                    LogUtil.debug("uppay", "result URL:" + data.resultUrl);
                    break;
                // Id 1 parses the uppayuri extra into PayData and keeps the action name for the
                // result intent.
                case 1:
                    String string2 = extras.getString("uppayuri");
                    data.request.resultAction = extras.getString("resultIntentAction");
                    LogUtil.debug("uppay", " result Action=" + data.request.resultAction);
                    valid = IntentParser.parseUri(string2, data);
                    break;
                // Id 3 is valid only with both a non-blank tn and a non-blank tencentWID.
                case 3:
                    data.request.serverMode = extras.getString("ex_mode");
                    data.request.tencentUid = extras.getString("tencentUID");
                    data.request.tencentWid = extras.getString("tencentWID");
                    data.tn = IntentParser.getTn(extras);
                    if (data.tn != null && data.tn.trim().length() > 0) {
                        if (data.request.tencentWid != null && data.request.tencentWid.trim().length() > 0) {
                            valid = true;
                            break;
                        }
                    }
                    break;
                // Id 4 decodes the paydata extra with IntentParser.decode before parsing it.
                case 4:
                    String string3 = extras.getString("paydata");
                    LogUtil.info("PluginEx", " paydata=" + string3);
                    valid = IntentParser.parsePayData(IntentParser.decode(string3), data);
                    break;
                case 1000:
                    valid = IntentParser.parseUri(dataString, data);
                    break;
            }
            // Only ids 2 and 3 run in plugin mode; the same ids also send terminal type "2" in the
            // init message.
            if (data.request.originalId == 2 || data.request.originalId == 3) {
                data.request.pluginMode = true;
            }
            data.version = data.isNewTypeTn ? "1.7" : "1.4";
        }
        // In dialog style the page itself is hidden (GONE), and only the loading dialog shows
        // until the card list is ready.
        if (this.payData.dialogStyle) {
            setVisibility(8);
            this.dialog.showLoading(Strings.current.initLoadingText);
        }
        // This is the first readiness signal. With readyCount at 1 and initDone false, the call
        // below returns at once.
        this.readyCount++;
        showContentView2();
        this.initDone = false;
        UPPayEngine payEngine = this.engine;
        // Maps the server mode string to an index: "01" to 1, "02" to 2, "98", "99" and "95" to
        // themselves, and anything else to 0. The index and the tn type together pick the server
        // URL.
        int idx = payEngine.payData.request.serverMode.equalsIgnoreCase("01") ? 1 : payEngine.payData.request.serverMode.equalsIgnoreCase("02") ? 2 : payEngine.payData.request.serverMode.equalsIgnoreCase("98") ? 98 : payEngine.payData.request.serverMode.equalsIgnoreCase("99") ? 99 : "95".equalsIgnoreCase(payEngine.payData.request.serverMode) ? 95 : 0;
        LogUtil.debug("uppay", "idx  is : " + idx + ", isNewTypeTn :" + payEngine.payData.isNewTypeTn);
        String serverUrl = payEngine.getServerUrl(payEngine.payData.isNewTypeTn ? 1 : 0, idx);
        LogUtil.debug("uppay", "url  is : " + serverUrl);
        payEngine.httpRequest = new HttpRequest(serverUrl);
        // Integer.decode reads a leading 0 as octal, which still turns "01" and "02" into 1 and 2.
        // A return of 0 or -1 means no usable native handle.
        long initJNIEnv = this.engine.initJNIEnv(activity, this.payData.isNewTypeTn ? 1 : 0, Integer.decode(this.payData.request.serverMode).intValue(), this.payData.request.pluginMode, this.payData.version);
        // The init request is sent only with valid input and a usable handle. A -1 handle is
        // reported as error 7 ahead of any input problem, which is reported as error 5.
        if (valid && initJNIEnv != 0 && initJNIEnv != -1) {
            this.state = 1;
            this.engine.handle = initJNIEnv;
            UPPayEngine initEngine = this.engine;
            String tn = this.payData.tn;
            long handle = initEngine.handle;
            Context engineContext = initEngine.context;
            PayData engineData = initEngine.payData;
            // Terminal type is "2" for caller ids 2 and 3 and "1" otherwise, including when
            // request is null.
            String terminalType = (engineData.request == null || !(engineData.request.originalId == 2 || engineData.request.originalId == 3)) ? "1" : "2";
            String appId = initEngine.payData.appId;
            LogUtil.verbose("functionEx", DeviceUtil.getFunctionInfo(engineContext));
            Object[] args = new Object[12];
            args[0] = tn;
            // When /system/bin/su exists, the MAC address is sent as the user value instead of the
            // telephony device id. A null or empty value falls back to DeviceUtil.getUid.
            boolean rooted = new File("/system/bin/su").exists();
            String deviceId = rooted ? TerminalInfo.getMacAddress(engineContext) : ((TelephonyManager) engineContext.getSystemService("phone")).getDeviceId();
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = DeviceUtil.getUid(engineContext);
            }
            LogUtil.debug("uppay", "user=" + deviceId);
            args[1] = deviceId;
            // Any default locale starting with "zh" is sent as "zh_CN"; all others are sent as
            // "en_US".
            args[2] = Locale.getDefault().toString().startsWith("zh") ? "zh_CN" : "en_US";
            args[3] = TerminalInfo.getVersion(engineContext);
            // Resolution is sent as width*height, for example 1080*1920.
            args[4] = (UIConfig.screenWidth + "*" + UIConfig.screenHeight).trim();
            args[5] = "android";
            args[6] = Build.VERSION.RELEASE.trim();
            // Spaces are removed from the model, so a model "AB 12" is sent as "AB12".
            String model = Build.MODEL.trim();
            if (model != null) {
                model = model.replace(" ", "");
            }
            args[7] = model;
            args[8] = terminalType;
            args[9] = appId;
            args[10] = DeviceUtil.getUid(engineContext);
            args[11] = TerminalInfo.getMacAddress(engineContext);
            // The twelve values fill a JSON member list without braces; the engine combines it
            // with the handle, and the result becomes the request body.
            String initMessage = initEngine.initMessage(handle, String.format("\"tn\":\"%s\",\"user\":\"%s\",\"locale\":\"%s\",\"terminal_version\":\"%s\",\"terminal_resolution\":\"%s\",\"os_name\":\"%s\",\"os_version\":\"%s\",\"device_model\":\"%s\",\"terminal_type\":\"%s\",\"appId\":\"%s\", \"uid\":\"%s\",\"mac\":\"%s\"", args));
            initEngine.httpRequest.setBody(initMessage);
            // The request carries a single header, secret, holding the key the engine returns for
            // this handle.
            HashMap hashMap = new HashMap(1);
            hashMap.put("secret", initEngine.retrieveInitializeKey(initEngine.handle));
            initEngine.httpRequest.headers = hashMap;
            initEngine.postCommand("init");
            // Registers this page as the engine's listener after the init command has been posted.
            this.engine.listener = this;
        } else if (initJNIEnv == -1) {
            showErrorPage(7, null);
        } else if (!valid) {
            showErrorPage(5, null);
        }
    }

    /**
     * Both branches wire the same listeners: UpgradeClickListener gets the download URL, and
     * ContentClickListener resumes through createScrollArea. Type "01" gets the tip title; every
     * other type, including "02", gets the notice title.
     */
    private void showUpgradeDialog(String type, String desc, String url) {
        UpgradeClickListener upgradeListener = new UpgradeClickListener(this, url);
        ContentClickListener contentClickListener = new ContentClickListener(this);
        if (type.equalsIgnoreCase("01")) {
            this.dialog.setListeners(upgradeListener, contentClickListener);
            this.dialog.showDialog(Strings.current.upgradeTipTitle, desc, Strings.current.confirmText, Strings.current.cancelText);
        } else {
            this.dialog.setListeners(upgradeListener, contentClickListener);
            this.dialog.showDialog(Strings.current.upgradeNoticeTitle, desc, Strings.current.confirmText, Strings.current.cancelText);
        }
    }

    /**
     * A null or empty result leaves request.result unchanged. The progress bar is hidden before
     * the message for the code is shown.
     */
    private void showErrorPage(int code, String result) {
        if (result != null && result.length() > 0) {
            this.payData.request.result = result;
        }
        this.progressBar.setVisibility(4);
        showErrorMessage(getErrorMessage(code), true);
    }

    // Bit 2 of the card type mask marks payData as allowing another card.
    private boolean checkOtherCard(int mask) {
        // Setting otherCardAllowed is a side effect of every call, so the show gate and the
        // no-card check also set it; nothing here clears it. For example, mask 6 returns true and
        // mask 4 returns false.
        if ((mask & 2) == 0) {
            return false;
        }
        this.payData.otherCardAllowed = true;
        return true;
    }

    /**
     * True only when cardLabels has a non-empty entry at index 3 that is not the text "null". A
     * missing entry throws JSONException, which is logged and yields false.
     */
    private boolean hasSavedCardLabel() {
        boolean z = false;
        try {
            String label = this.cardLabels != null ? this.cardLabels.getString(3) : null;
            if (label != null && label.length() > 0 && !"null".equalsIgnoreCase(label)) {
                z = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return z;
    }

    // Shows the card list once initialisation is complete; runs at most once.
    private synchronized void showContentView2() {
        // When readyCount is 2 the list is shown. Otherwise the method continues only with
        // initDone set and either card mode "1" or a mask that passes checkOtherCard and shares no
        // bit with 69889; every other case returns. A later createScrollArea call that pushes
        // readyCount past 2 goes through this gate, and shown still prevents a second display.
        boolean blocked = true;
        LogUtil.verbose("uppay", "showContentView() +++" + this.readyCount);
        if (this.readyCount != 2) {
            boolean notReady = !this.initDone;
            if (this.initDone && !"1".equalsIgnoreCase(this.payData.cardMode)) {
                int mask = this.payData.cardTypeMask;
                if (checkOtherCard(mask) && (mask & 69889) == 0) {
                    blocked = false;
                }
            } else {
                blocked = false;
            }
            if (notReady || blocked) {
                return;
            }
        }
        if (!this.shown) {
            this.shown = true;
            if (this.payData.dialogStyle) {
                this.dialog.hide();
            }
            int mask = this.payData.cardTypeMask;
            // Card mode "1" uses bankCards without filtering and "0" uses userCards. Other modes
            // append userCards and then bankCards to the existing payData.cards list.
            if ("1".equalsIgnoreCase(this.payData.cardMode)) {
                this.payData.cards = this.bankCards;
            } else {
                if ("0".equalsIgnoreCase(this.payData.cardMode)) {
                    this.payData.cards = this.userCards;
                } else {
                    if (this.userCards != null && this.userCards.size() > 0) {
                        this.payData.cards.addAll(this.userCards);
                    }
                    if (this.bankCards != null && this.bankCards.size() > 0) {
                        this.payData.cards.addAll(this.bankCards);
                    }
                }
                // Cards of type 0 always stay. Any other card is removed when its type shares no
                // bit with the mask; for example, mask 12 keeps types 4 and 8 and drops type 16.
                if (this.payData.cards != null && this.payData.cards.size() > 0) {
                    Iterator<CardItem> it = this.payData.cards.iterator();
                    while (it.hasNext()) {
                        CardItem card = it.next();
                        if (card.getType() != 0 && (card.getType() & mask) == 0) {
                            it.remove();
                        }
                    }
                }
            }
            // In card mode "0", with no cards left and no other card allowed, the request result
            // becomes fail and noCardMessage is shown instead of the next page.
            if ("0".equalsIgnoreCase(this.payData.cardMode) && (this.payData.cards == null || this.payData.cards.size() <= 0) && !checkOtherCard(mask)) {
                String message = this.payData.noCardMessage;
                if ("fail".length() > 0) {
                    this.payData.request.result = "fail";
                }
                this.progressBar.setVisibility(4);
                showErrorMessage(message, true);
            } else {
                // Labels are set only outside card mode "1": type 1 gets the saved label, 4
                // credit, 8 debit and 16 other, other nonzero types get an empty label, and type 0
                // keeps its own. A JSONException from cardLabels skips the labelling, but the page
                // still changes.
                if (!"1".equalsIgnoreCase(this.payData.cardMode)) {
                    try {
                        String debitLabel = this.cardLabels != null ? this.cardLabels.getString(0) : Strings.current.debitCardLabel;
                        String creditLabel = this.cardLabels != null ? this.cardLabels.getString(1) : Strings.current.creditCardLabel;
                        String otherLabel = this.cardLabels != null ? this.cardLabels.getString(2) : Strings.current.otherCardLabel;
                        // Index 3 is used only when hasSavedCardLabel accepts it, so an empty or
                        // "null" entry falls back to the default saved label.
                        String savedLabel = hasSavedCardLabel() ? this.cardLabels.getString(3) : Strings.current.savedCardLabel;
                        if (this.payData.cards != null) {
                            for (CardItem card : this.payData.cards) {
                                if (card.getType() != 0) {
                                    String label = "";
                                    switch (card.getType()) {
                                        case 1:
                                            label = savedLabel;
                                            break;
                                        case 4:
                                            label = creditLabel;
                                            break;
                                        case 8:
                                            label = debitLabel;
                                            break;
                                        case 16:
                                            label = otherLabel;
                                            break;
                                    }
                                    card.setLabel(label);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // pageData is null unless the user info reply has been handled.
                gotoPage(2, this.pageData);
                LogUtil.verbose("uppay", "showContentView() ---");
            }
        }
    }

    /**
     * Reports a task error with the request result set to "fail".
     */
    @Override // com.unionpay.mobile.android.utils.TaskListener
    public final void showError(int code) {
        LogUtil.debug("uppay", toString() + "doErrHappended() +++");
        showErrorPage(code, "fail");
        LogUtil.debug("uppay", toString() + "doErrHappended() ---");
    }

    /**
     * A nonzero status shows its error but does not return, so any bytes received are still
     * handled. Saving requires mounted external storage, otherwise error 9 is shown; a failed save
     * shows error 21.
     */
    @Override
    public final void onDownloadResult(int status, byte[] data) {
        boolean mounted;
        dismissDialog();
        if (status != 0) {
            showErrorPage(status, null);
        }
        LogUtil.debug("uppay", "status = " + status);
        if (data != null) {
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                mounted = false;
            } else {
                mounted = true;
            }
            if (!mounted) {
                showErrorPage(9, null);
            } else if (FileUtil.saveApk(data)) {
                // Opens the saved file at <external storage>/UPPay/UPPayPluginEx.apk with the
                // package installer, started from the host BaseActivity with request code 100.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StringBuilder sb = new StringBuilder();
                sb.append(File.separator).append("UPPay").append(File.separator).append("UPPayPluginEx.apk");
                String apkPath = sb.toString();
                LogUtil.debug("uppay", "apk path:" + externalStorageDirectory + apkPath);
                intent.setDataAndType(Uri.fromFile(new File(String.valueOf(externalStorageDirectory) + apkPath)), "application/vnd.android.package-archive");
                ((BaseActivity) this.context).startActivityForResult(intent, 100);
            } else {
                showErrorPage(21, null);
            }
        }
    }

    /**
     * Shows the loading dialog and runs a DownloadTask for the given URL on a new thread, with
     * this page as its listener; onDownloadResult dismisses the dialog.
     */
    public final void fetchData(String str) {
        this.dialog.showLoading(Strings.current.loadingText);
        new Thread(new DownloadTask(str, this)).start();
    }

    /**
     * Handles a reply according to state. A null reply reports error 2, and a state other than 1
     * or 2 does nothing.
     */
    @Override
    public final void parserParamJsonObj(JSONObject json) {
        JSONObject upgradeInfo;
        LogUtil.debug("uppay", "init.parserParamJsonObj() +++");
        if (json == null) {
            showError(2);
        } else {
            switch (this.state) {
                case 1:
                    // The init reply's secret becomes the engine's session key before any other
                    // field is read.
                    String secret = JsonUtil.getString(json, "secret");
                    JsonUtil.getString(json, "sec_sign");
                    UPPayEngine payEngine = this.engine;
                    payEngine.setSessionKey(payEngine.handle, secret);
                    upgradeInfo = JsonUtil.getObject(json, "upgrade_info");
                    this.upgradeType = JsonUtil.getString(upgradeInfo, "type");
                    String desc = JsonUtil.getString(upgradeInfo, "desc");
                    String url = JsonUtil.getString(upgradeInfo, "url");
                    // Type "02" shows the upgrade dialog without filling PayData, and
                    // createScrollArea later exits for that type.
                    if (this.upgradeType.equalsIgnoreCase("02")) {
                        showUpgradeDialog(this.upgradeType, desc, url);
                        break;
                    } else {
                        this.payData.title = JsonUtil.getString(json, "title");
                        this.payData.initButton = JsonUtil.getObject(json, "init_button");
                        this.payData.order = JsonUtil.getArray(json, "order");
                        this.payData.riskInfo = JsonUtil.getObject(json, "risk_info");
                        // Each card entry is an array whose first three strings build a BankCard.
                        // bankCards is allocated only for a non-empty list, so it stays null
                        // otherwise.
                        List cardList = JsonUtil.getArrayList(json, "cards");
                        if (cardList.size() > 0) {
                            this.bankCards = new ArrayList<>(cardList.size());
                        }
                        for (int i = 0; i < cardList.size(); i++) {
                            this.bankCards.add(new BankCard(JsonUtil.getStringAt((JSONArray) cardList.get(i), 0), JsonUtil.getStringAt((JSONArray) cardList.get(i), 1), JsonUtil.getStringAt((JSONArray) cardList.get(i), 2), '\0'));
                        }
                        this.payData.bankUrl = JsonUtil.getString(json, "bank_url");
                        this.payData.inputInfo = JsonUtil.getArray(json, "input_info");
                        this.payData.accountInfo = JsonUtil.getObject(json, "account_info");
                        this.payData.otherCardInfo = JsonUtil.getObject(json, "other_card_info");
                        this.payData.userId = JsonUtil.getString(json, "user_id");
                        this.engine.sessionId = JsonUtil.getString(json, "sid");
                        // A non-empty uid is stored in the private preference file
                        // UnionPayPluginEx.pref; commit writes it synchronously.
                        String uid = JsonUtil.getString(json, "uid");
                        if (!(uid == null || TextUtils.isEmpty(uid))) {
                            SharedPreferences.Editor edit = this.context.getSharedPreferences("UnionPayPluginEx.pref", Context.MODE_PRIVATE).edit();
                            edit.putString("uid", uid);
                            edit.commit();
                        }
                        this.payData.ad = JsonUtil.getString(json, "ad");
                        this.payData.payTip = JsonUtil.getString(json, "pay_tip");
                        this.payData.findPwdUrl = JsonUtil.getObject(json, "find_pwd_url");
                        this.payData.regUrl = JsonUtil.getObject(json, "reg_url");
                        // Type "00" with a user id sends a second request and waits in state 2;
                        // without a user id it goes straight to createScrollArea. Any other type
                        // shows the upgrade dialog, whose ContentClickListener resumes the flow.
                        if (this.upgradeType.equalsIgnoreCase("00")) {
                            if (isNotEmpty(this.payData.userId)) {
                                this.state = 2;
                                this.engine.postMessage(String.format("\"user_id\":\"%s\"", this.payData.userId));
                                break;
                            } else {
                                createScrollArea();
                                break;
                            }
                        } else {
                            showUpgradeDialog(this.upgradeType, desc, url);
                            break;
                        }
                    }
                // For the user info reply, user data is parsed first. A zero check result stores
                // the page data and continues; any other code is reported through showError.
                case 2:
                    RulesParser.parseUserInfo(this.payData, json);
                    int errorCode = RulesParser.checkResult(this.payData, json);
                    if (errorCode == 0) {
                        this.pageData = RulesParser.parsePageData(json);
                        createScrollArea();
                        break;
                    } else {
                        showError(errorCode);
                        break;
                    }
            }
            LogUtil.debug("uppay", "init.parserParamJsonObj() ---");
        }
    }

    /**
     * Adds the loading layout: a half-width image centered 30% down the screen, the progress bar
     * centered below it, and two centered white footer texts pinned to the bottom. On a
     * 1920-pixel-high screen, the image's top margin is 576.
     */
    @Override // com.unionpay.mobile.android.nocard.pages.BasePage
    protected final void initFooter() {
        super.initFooter();
        this.footer.setBackgroundColor(-1);
        int i = UIConfig.screenWidth / 2;
        setBackgroundDrawable(this.drawables.getDrawable(3008, -1, -1));
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(this.drawables.getDrawable(1023, i, -1));
        imageView.setId(imageView.hashCode());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, -2);
        layoutParams.addRule(14);
        layoutParams.leftMargin = UIConfig.margin;
        layoutParams.topMargin = (int) (0.3f * ((float) UIConfig.screenHeight));
        addView(imageView, layoutParams);
        // showErrorPage and showContentView2 hide this bar, so it must exist before either of them
        // runs.
        this.progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(14, -1);
        layoutParams2.addRule(3, imageView.getId());
        layoutParams2.topMargin = UIConfig.padding * 3;
        addView(this.progressBar, layoutParams2);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams3.addRule(14, -1);
        layoutParams3.addRule(12, -1);
        layoutParams3.bottomMargin = UIConfig.bottomMargin;
        addView(linearLayout, layoutParams3);
        TextView textView = new TextView(this.context);
        textView.setText(Strings.current.footerText);
        textView.setTextColor(-1);
        textView.setTextSize(14.0f);
        textView.setGravity(1);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams4.gravity = 1;
        linearLayout.addView(textView, layoutParams4);
        TextView textView2 = new TextView(getContext());
        textView2.setText(Strings.current.footerSubText);
        textView2.setTextColor(-1);
        textView2.setTextSize(16.0f);
        textView2.setGravity(1);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams5.gravity = 1;
        linearLayout.addView(textView2, layoutParams5);
    }

    /**
     * This is the second readiness signal. It needs upgradeType, so it only makes sense after the
     * init reply; for type "02" it exits with a result instead. Each call raises readyCount, so
     * repeated calls pass through the gate in showContentView2.
     */
    public final void createScrollArea() {
        if (this.upgradeType.equalsIgnoreCase("02")) {
            exitWithResult();
            return;
        }
        this.readyCount++;
        this.initDone = true;
        showContentView2();
    }

    /**
     * Back requests have no effect on this page.
     */
    @Override // com.unionpay.mobile.android.utils.TaskListener
    public final void goBack() {
    }
}
