/*
 * Decides what paid chart content a person may see and sells the rest. It builds JSON order
 * content, checks unlocks, and shows purchase dialogs. A month, year or video counts as unlocked
 * when the person is a sample, when a pay item is set on the person, when UnlockManager reports
 * it, or when a stored order covers it. Purchase dialogs turn the chosen items into product lists
 * and pass them to the abstract pay(Person, List). Subclasses carry out the payment. The
 * MMCPayController callbacks then save the order, notify the data-change listener and set a
 * preference flag on success, or dismiss open dialogs on failure or cancel. The isCN flag, read in
 * onCreate, selects CN or HK prices, the currency text, and whether items can be selected.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import ae.LunarUtils;
import ae.YearConfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import app.chart.StarScore;

import dialog.CancelButtonDialog;
import dialog.LiuyuePayDialog;
import dialog.TipsDialog;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import app.lunar.ActivityUtils;
import app.lunar.DebugConfig;

import pay.version.PayVersionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lunar.LunarCalendarHelper;
import me.OrderHelper;
import oms.mmc.app.MMCApplication;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.numerology.Lunar;
import oms.mmc.order.OrderMap;
import oms.mmc.pay.MMCPayController;
import oms.mmc.user.PersonMap;
import oms.mmc.widget.PayDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply both pay methods. The Activity-bound lifecycle calls onCreate and onDestroy,
 * and the payment controller calls the three listener methods declared below.
 */
public abstract class BaseElreVanPayVersionManager extends PayVersionManager implements MMCPayController.PayListener {

    /**
     * Static and not final, so any code can reassign it at runtime.
     */
    public static String ELREVAN_PRODUCT_ID = "111226";


    public final static String ELREVAN_VERSION_MANAGER_KEY = "elrevan_pay_version_manager";

    /**
     * 紫微斗数付费逻辑实现子类
     */
    public static BaseElreVanPayVersionManager newInstance(Activity activity) {
        // Two casts happen here: the application must be an MMCApplication, and the object
        // getPayVersion returns must be a subclass of this class. Otherwise a ClassCastException
        // is thrown.
        return (BaseElreVanPayVersionManager) ((MMCApplication) activity.getApplication()).getAppServices().getPayVersion(activity);
    }

    public static final String LIUNIAN_DETAIL_ITEM = "liunian_detail";//流年详批

    public static final String LIUNIAN_DETAIL_ITEM_2016 = "liunian_detail_2016";//2016年流年流月流日
    public static final String LIUNIAN_DETAIL_ITEM_2017 = "liunian_detail_2017";//2017年流年流月流日
    public static final String LIUNIAN_DETAIL_ITEM_2018 = "liunian_detail_2018";//2018年流年流月流日
    public static final String LIUNIAN_DETAIL_ITEM_2019 = "liunian_detail_2019";//2019年流年流月流日
    public static final String LIUNIAN_DETAIL_ITEM_2015 = "liunian_detail_2015";//2015年流年流月流日
    public static final String LIUNIAN_DETAIL_ITEM_2014 = "liunian_detail_2014";//2014年流年流月流日
    public static final String LIUNIAN_YUNCHENG_ITEM = "liunian_yunshi";//流年运程
    public static final String LIUNIAN_YUNCHENG_GENERAL_YEAR = "liunianyuncheng_single_year";//liunian yuncheng single year
    public static final String ZINU_ZHUANGKUANG_ITEM = "zinu_zhuangkuang";
    public static final String FUMU_GUANXI_ITEM = "fumu_guanxi";
    public static final String XIONGDI_GUANXI_ITEM = "xiongdi_guanxi";
    public static final String SHIYE_FAZHAN_ITEM = "shiye_fazhan";
    public static final String CAIYUN_ZHUANGKUANG_ITEM = "caiyun_zhuangkuang";
    public static final String JIANKANG_ZHUYI_ITEM = "jiankang_zhuyi";
    public static final String ZISHEN_ZHUANGKUANG_ITEM = "zishen_zhuangkuang";
    public static final String QIANYI_FAZHAN_ITEM = "qianyi_fazhan";
    public static final String TIANZHAI_JIAJING_ITEM = "tianzhai_jiajing";
    public static final String DASHI_ZENGYAN_ITEM = "dashi_zengyan";
    public static final String RENJI_GUANXI_ITEM = "renji_guanxi";
    public static final String JINGSHEN_PINWEI_ITEM = "jingshen_pinwei";
    public static final String HUNYIN_GANQING_ITEM = "hunyin_ganqing";
    /**
     * These price fields are read once from the price manager singleton when the instance is
     * built, before onCreate sets isCN. Both CN and HK values are therefore kept, and each dialog
     * picks one when it is shown.
     */
    public float[] PAY_MONEY_HK = getPriceMananger().getPayMoneyHk();
    public float[] PAY_MONEY_CN = getPriceMananger().getPayMoneyCn();
    public float PAY_ALL_MONEY_HK = getPriceMananger().getPayAllMoneyHk();
    public float PAY_ALL_MONEY_CN = getPriceMananger().getPayAllMoneyCn();
    public float LIUNIAN_YUNCHENG_MONEY_HK = getPriceMananger().getLiunianYunchengMoneyHk();
    public float LIUNIAN_YUNCHENG_MONEY_CN = getPriceMananger().getLiunianYunchengMoneyCn();
    public float LIUNIAN_YUNCHENG_2016_MONEY_HK = getPriceMananger().get2016LiunianYunchengMoneyHk();
    public float LIUNIAN_YUNCHENG_2016_MONEY_CN = getPriceMananger().get2016LiunianYunchengMoneyCn();
    public float LIUNIAN_YUNCHENG_MONEY_GENERAL_CN = getPriceMananger().getLiunianYunchengMoneyCn();
    public float LIUNIAN_YUNCHENG_MONEY_GENERAL_HK = getPriceMananger().getLiunianYunchengGeneralMoneyHk();
    public float PAY_ALL_LIUNIAN_MONEY_HK = getPriceMananger().getPayAllLiunianMoneyHk();
    public float PAY_ALL_LIUNIAN_MONEY_CN = getPriceMananger().getPayAllLiunianMoneyCn();

    public final static String SERVERCONTENT_KEY_SKU = "sku";
    public final static String SERVERCONTENT_KEY_NAME = "name";
    public final static String SERVERCONTENT_KEY_GENDER = "gender";
    public final static String SERVERCONTENT_KEY_DATETYPE = "datetype";
    public final static String SERVERCONTENT_KEY_BIRTHDAY = "birthday";
    public final static String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_START = "liuyue_pay_time1";
    public final static String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_END = "liuyue_pay_time2";
    public final static String SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_MONTH = "liuyue_pay_effective_month";
    public final static String SERVERCONTENT_KEY_LIUNIAN_GENERAL_YEAR = "liunian_pay_general_year";
    /**
     * ARGB colour for the person's name span when the application is in debug mode. Otherwise the
     * dialogs use 0xffff0000.
     */
    public final static int GOLD = 0xffff8d00;
    /**
     * Preference key set to true at the end of onPaySuccessed, unless that method returns early
     * because no product items were found.
     */
    public final static String payKey = "isPayAnything";
    /**
     * Each single-item dialog method replaces this field. dismissDialog therefore only reaches the
     * most recently shown dialog.
     */
    private PayDialog mSinglePayDialog;
    private PayDialog mMultiPayDialog;

    /**
     * Builds order content holding the person's name, gender, date type and birthday. The birthday
     * is stored in whole seconds: for example, 1600000000123 ms becomes 1600000000. No sku key is
     * written. A JSONException is only logged, so a partly filled object can still be returned.
     */
    public static MMCPayController.ServiceContent getServiceContent(Person person, String sku) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(SERVERCONTENT_KEY_NAME, person.getName());
            obj.put(SERVERCONTENT_KEY_GENDER, person.getGender());
            obj.put(SERVERCONTENT_KEY_DATETYPE, person.getType());
            obj.put(SERVERCONTENT_KEY_BIRTHDAY, person.getCalendar().getTimeInMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MMCPayController.ServiceContent content = new MMCPayController.ServiceContent(1, obj.toString());
        return content;
    }

    /**
     * Builds order content for month purchases. getCurrentMonthPayStatus later compares the start
     * and end values directly with a millisecond timestamp, so both must be epoch milliseconds for
     * its range check to match.
     */
    public static MMCPayController.ServiceContent getServiceContent2(Person person, long startDate, long endDate, String sku, String liuyueEffectiveMonth) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(SERVERCONTENT_KEY_SKU, sku);
            obj.put(SERVERCONTENT_KEY_NAME, person.getName());
            obj.put(SERVERCONTENT_KEY_GENDER, person.getGender());
            obj.put(SERVERCONTENT_KEY_DATETYPE, person.getType());
            obj.put(SERVERCONTENT_KEY_BIRTHDAY, person.getCalendar().getTimeInMillis() / 1000);
            obj.put(SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_START, startDate);
            obj.put(SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_END, endDate);
            obj.put(SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_MONTH, liuyueEffectiveMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MMCPayController.ServiceContent content = new MMCPayController.ServiceContent(1, obj.toString());
        return content;
    }

    /**
     * Builds order content for a single-year purchase. getCurrentYearPayStatus reads the year back
     * with getInt and compares it with ==, so it must be the same year number the caller later
     * asks about.
     */
    public static MMCPayController.ServiceContent getServiceContent3(Person person, int year, String sku) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(SERVERCONTENT_KEY_SKU, sku);
            obj.put(SERVERCONTENT_KEY_NAME, person.getName());
            obj.put(SERVERCONTENT_KEY_GENDER, person.getGender());
            obj.put(SERVERCONTENT_KEY_DATETYPE, person.getType());
            obj.put(SERVERCONTENT_KEY_BIRTHDAY, person.getCalendar().getTimeInMillis() / 1000);
            obj.put(SERVERCONTENT_KEY_LIUNIAN_GENERAL_YEAR, year);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MMCPayController.ServiceContent content = new MMCPayController.ServiceContent(1, obj.toString());
        return content;
    }

    /**
     * Returns 1 when the month is viewable (sample person, a month order that UnlockManager finds,
     * or a stored month order covers the date), 0 when the date has already passed, and -1
     * otherwise. An alert is also shown and -1 returned when the lunar year comparison is zero or
     * less.
     */
    public int getCurrentMonthPayStatus(Activity activity, Person person, Calendar date) {
        Lunar lunar = LunarCalendarHelper.toLunar(date);
        Lunar vipYear = person.getLunar();
        int dateYear = lunar.getLunarYear();
        int result = LunarUtils.compareLunarYear(vipYear, dateYear);
        if (result <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.elrevan_plug_tips);
            builder.setMessage(R.string.elrevan_plug_liunian_error_message);
            builder.setPositiveButton(R.string.elrevan_plug_dialog_confirm, null);
            builder.create().show();
            return -1;
        }
        // The raw lunar month is passed here, so a leap month is looked up in its month-plus-12
        // form. The normalised values below are not used for this check.
        if (person.isSample() || UnlockManager.getInstance().isMonthUnlocked(person, lunar.getLunarYear(), lunar.getLunarMonth())) {
            return 1;
        } else {
            // Adds 86,399,999 ms, one less than the 86,400,000 in a day. A date at midnight thus
            // compares as the last millisecond of that same day.
            long compareDate = date.getTimeInMillis() + 86399999;
            Calendar rightnow = Calendar.getInstance();
            Lunar currentDate = LunarCalendarHelper.toLunar(rightnow);
            // Leap months are stored as month + 12. Subtracting 12 compares them as their plain
            // month, so 18 becomes 6.
            int currentDateMonth = currentDate.getLunarMonth() > 12 ? currentDate.getLunarMonth() - 12 : currentDate.getLunarMonth();
            int currentDateYear = currentDate.getLunarYear();
            int lunarDateMonth = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
            int lunarDateYear = lunar.getLunarYear();
            boolean isPersonPayforOneMonth = false;
            // Only the one-month and three-month items lead to the stored-order scan. Without
            // either of them, the result can only be 0 or -1.
            if (person.isPayItem("liuyue_detail_one_month") || person.isPayItem("liuyue_detail_three_month")) {
                isPersonPayforOneMonth = true;
            }

            if (!isPersonPayforOneMonth) {
                if ((compareDate < rightnow.getTime().getTime())) {
                    // Both the date and the current time have passed their day. Returns 0 when the
                    // date's lunar year is earlier, or its month number is lower, than now.
                    // Example: now in month 5 and a past date in month 3 gives 0.
                    if((lunarDateYear < currentDateYear) || lunarDateMonth<currentDateMonth){
                        return 0;
                    }
                }
            } else {
                // Reads every stored order for the person's fingerprint and parses its content
                // JSON. Content without a sku key throws JSONException at getString; the catch
                // logs it and moves on to the next order.
                List<OrderMap> orderMaps = OrderHelper.getOrders(activity, person.getFingerPrint());
                int size = orderMaps.size();
                for (OrderMap order : orderMaps) {
                    String content = order.getString("content");
                    try {
                        JSONObject object = new JSONObject(content);
                        String sku = object.getString(SERVERCONTENT_KEY_SKU);
                        if (sku.equals("liuyue_detail_one_month")||sku.equals("liuyue_detail_three_month")) {
                            long startDate = object.getLong(SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_START);
                            long endDate = object.getLong(SERVERCONTENT_KEY_LIUYUE_EFFECTIVE_END);
                            // Inclusive range check, and the first covering order wins. Example:
                            // start 1000, end 5000 and compareDate 5000 returns 1.
                            if (compareDate >= startDate && compareDate <= endDate) {
                                return 1;
                            }
                            // This 0 exit can fire inside the loop before later orders are
                            // examined. The result therefore depends on the order in which
                            // OrderHelper returns the stored orders.
                            if((compareDate < rightnow.getTime().getTime())){
                                if( (lunarDateYear < currentDateYear) || lunarDateMonth<currentDateMonth){
                                    return 0;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Returns true for sample persons. Otherwise it returns true only when the person has the
     * single-year item and a stored order with that sku carries exactly this year. Any order that
     * fails to parse is logged and skipped.
     */
    public boolean getCurrentYearPayStatus(Activity activity, Person person, int year) {
        if (person.isSample()) {
            return true;
        }
        if(person.isPayItem(LIUNIAN_YUNCHENG_GENERAL_YEAR)){
            List<OrderMap> orderMaps = OrderHelper.getOrders(activity, person.getFingerPrint());
            int size = orderMaps.size();
            for (OrderMap order : orderMaps) {
                String content = order.getString("content");
                try {
                    JSONObject object = new JSONObject(content);
                    String sku = object.getString(SERVERCONTENT_KEY_SKU);
                    if (sku.equals(LIUNIAN_YUNCHENG_GENERAL_YEAR)) {
                        int payYear = object.getInt(SERVERCONTENT_KEY_LIUNIAN_GENERAL_YEAR);
                        if(year == payYear){
                            return true;
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the requested year is already paid. When it is not, a purchase or
     * tips dialog is shown and false is returned. Years before 2013 return false with no dialog.
     */
    public boolean isPayLiuNian(Activity activity, Person person, int year) {
        int compareDate = LunarUtils.compareLunarYear(person.getLunar(), year);
        if (compareDate <= 0) {
            // 如果人的年运还没有出现，则不能显示。

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.elrevan_plug_tips);
            builder.setMessage(R.string.elrevan_plug_liunian_error_message);
            builder.setPositiveButton(R.string.elrevan_plug_dialog_confirm, null);
            builder.create().show();
            return false;
        } else {
            boolean payFlag = false;
            // Each year from 2013 to 2017 checks one pay item. From 2018 to 2020, a stored
            // single-year order or the year's pay item is enough. From 2021 on, only the stored
            // single-year order counts.
            if (year == 2013) {
                payFlag = person.isPayItem(PayData.LIUNIAN_YUNCHENG_GM_CODE);
            } else if (year == 2014) {
                payFlag = person.isPayItem(LIUNIAN_DETAIL_ITEM_2014);
            } else if (year == 2015) {
                payFlag = person.isPayItem(LIUNIAN_DETAIL_ITEM_2015);
            } else if (year == 2016) {
                payFlag = person.isPayItem(LIUNIAN_DETAIL_ITEM_2016);
            } else if (year == 2017) {
                payFlag = person.isPayItem(LIUNIAN_DETAIL_ITEM_2017);
            } else if (year == 2018) {
                boolean payFlag2 = getCurrentYearPayStatus(getActivity(), person, 2018);
                payFlag = payFlag2 || person.isPayItem(LIUNIAN_DETAIL_ITEM_2018);
            } else if (year == 2019) {
                boolean payFlag2 = getCurrentYearPayStatus(getActivity(), person, 2019);
                payFlag = payFlag2 || person.isPayItem(LIUNIAN_DETAIL_ITEM_2019);
            } else if (year == 2020) {
                boolean payFlag2 = getCurrentYearPayStatus(getActivity(), person, 2020);
                payFlag = payFlag2 || person.isPayItem("liunian_detail_2020");
            } else if (year >= 2021) {
                payFlag = getCurrentYearPayStatus(getActivity(), person, year);
            } else {
                return false;
            }
            if (payFlag) {
                return true;
            } else {
                // An unpaid year from 2021 on opens the general single-item dialog. 2013 to 2018
                // get a tips dialog only. 2019 and 2020 open the two-item reading and video
                // dialog, with isVideo false.
                if (year >= 2021) {
                    showGeneralLiuNianPayDialog(activity, person, year);// 点’购买‘按钮出来的dialog
                } else {
                    if (year < 2019) {
                        TipsDialog tipsDialog = new TipsDialog(activity);
                        tipsDialog.setTitle(activity.getString(R.string.elrevan_year_pay_tips_title));
                        tipsDialog.setMessage(activity.getString(R.string.elrevan_year_pay_tips_msg));
                        tipsDialog.show();
                        return false;
                    } else {
                        showVideoPayDialog(activity, person, year,false);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns true when the year's video item is paid. Years other than 2017 to 2020 check the
     * generic kaiyun_video item. Otherwise it shows the reading and video purchase dialog with
     * isVideo true and returns false.
     */
    public boolean isVideoPay(Activity activity, Person person, int year) {
        int compareDate = LunarUtils.compareLunarYear(person.getLunar(), year);
        // The same lunar-year comparison as isPayLiuNian is made here, but the alert uses fixed
        // text instead of string resources.
        if (compareDate <= 0) {
            // 如果人的年运还没有出现，则不能显示。

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("很抱歉，没有您的视频资料");
            builder.setPositiveButton("确定", null);
            builder.create().show();
            return false;
        } else {
            boolean payFlag = person.isPayItem("kaiyun_video");
            if (year == 2017) {
                payFlag = person.isPayItem("kaiyun_video_2017");
            } else if (year == 2018){
                payFlag = person.isPayItem("kaiyun_video_2018");
            } else if(year == 2019){
                payFlag = person.isPayItem("kaiyun_video_2019");
            } else if(year == 2020){
                payFlag = person.isPayItem("kaiyun_video_2020");
            }

            if (payFlag) {
                return true;
            } else {
                // 点’购买‘按钮出来的dialog
                showVideoPayDialog(activity, person, year,true);
            }
        }
        return false;
    }

    /**
     * Only cleared in onDestroy; no method here fills it.
     */
    private List<PayDialog.PayItem> mMultiPayData;


    /**
     * Reads the debug flag from the application, which must be a BaseElreVanApplication.
     */
    private boolean isGM() {
        // Throws ClassCastException when the application is not a BaseElreVanApplication.
        BaseElreVanApplication app = (BaseElreVanApplication) getActivity().getApplication();
        return app.isDebugMode();
    }

    /**
     * 流月运程付费
     */
    public void showLiuyueDetailDialog(Activity context, Person person, Calendar currentDate) {
        Lunar lunar = LunarCalendarHelper.toLunar(currentDate);
        String s = context.getString(R.string.elrevan_plug_pay_liuyue_dialog_message, person.getName());
        boolean isGM = isGM();
        // In debug mode the highlight starts at the name. Otherwise it starts one past the first
        // occurrence of the search-character string. If that string is absent, indexOf gives -1
        // and the highlight starts at 0.
        int index = isGM ? s.indexOf(person.getName()) : s.indexOf(context.getString(R.string.elrevan_plug_pay_dialog_search_char)) + 1;
        SpannableString personInfo = new SpannableString(s);
        personInfo.setSpan(new ForegroundColorSpan(GOLD), index, index + person.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same lunar date is formatted twice: false gives the one-month label and true the
        // three-month label.
        String oneMonth = LunarUtils.formatLunarDate(lunar, false);
        String threeMonth = LunarUtils.formatLunarDate(lunar, true);

        String pay_item1 = context.getString(R.string.elrevan_plug_app_name) + context.getString(R.string.elrevan_plug_pay_liuyue_dialog_shop_name);
        String pay_item2 = context.getString(R.string.elrevan_plug_pay_liuyue_dialog_shop_content_head);
        boolean isCN = this.isCN;
        // The month prices are static constants on the price manager class, not the instance
        // fields read at construction.
        float pay_item3 = isCN ? BaseElreVanPriceMananger.LIUYUE_YUNCHENG_ONE_MONTH :
                BaseElreVanPriceMananger.LIUYUE_YUNCHENG_ONE_MONTH_GM;
        float pay_item4 = isCN ? BaseElreVanPriceMananger.LIUYUE_YUNCHENG_THREE_MONTH :
                BaseElreVanPriceMananger.LIUYUE_YUNCHENG_THREE_MONTH_GM;
        LiuyuePayDialog dialog = new LiuyuePayDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPersonInfo(personInfo);
        dialog.setOneMonthDate("（" + oneMonth + "）");
        dialog.setThreeMonthDate("（" + threeMonth + "）");
        if (isCN) {
            dialog.setOneMonthMoney("￥" + pay_item3);
            dialog.setThreeMonthMoney("￥" + pay_item4);
        } else {
            // The HK branch still sets the money text but hides both price views.
            dialog.setOneMonthMoney("HK$" + pay_item3);
            dialog.setThreeMonthMoney("HK$" + pay_item4);
            dialog.setOneMonthMoneyVisible(false);
            dialog.setThreeMonthMoneyVisible(false);
        }
        dialog.setListener(new LiuyuePayDialog.PayCallback() {
            @Override
            public void payOneMonth() {
                // The product parameter is "lunarYear-lunarMonth", for example "2019-11". A leap
                // month keeps its stored form, such as "2025-18".
                String monthData = lunar.getLunarYear() + "-" + lunar.getLunarMonth();
                PayParams.Products products = new PayParams.Products();
                products.setId("102630005");
                JsonObject object = new JsonObject();
                object.addProperty("month", monthData);
                products.setParameters(object);
                Log.d("payOneMonth ", object.toString());
                pay(person, Collections.singletonList(products));
            }

            @Override
            public void payThreeMonth() {
                int year = lunar.getLunarYear();
                int month = lunar.getLunarMonth();
                StringBuilder builder = new StringBuilder();
                builder.append(year).append("-").append(month).append(",");
                // Appends the two months after the current one, rolling month 12 over to month 1
                // of the next year. For example 2019-11 gives "2019-11,2019-12,2020-1". A leap
                // month (month + 12) is followed by the plain next month: 2025-18 gives
                // "2025-18,2025-7,2025-8".
                for (int i = 0; i < 2; i++) {
                    if (month % 12 == 0) {
                        month = 1;
                        year = year + 1;
                    } else {
                        month = month % 12 + 1;
                    }
                    builder.append(year).append("-").append(month);
                    if (i != 1) {
                        builder.append(",");
                    }
                }

                // The three-month list is logged only when DebugConfig.DEBUG is set.
                if (DebugConfig.DEBUG)
                    Log.d("monthData ", builder.toString());

                PayParams.Products products = new PayParams.Products();
                products.setId("102630006");
                JsonObject object = new JsonObject();
                object.addProperty("month", builder.toString());
                products.setParameters(object);
                pay(person, Collections.singletonList(products));
            }
        });

        dialog.show();
    }


    public final static int[] DIALOG_PAY_ITEM_POSTION = new int[]{1, 2, 4, 3, 0};

    public final static int[] DEFAULT_LIUNIAN = {2016,2017,2018,2019,2020};

    public void showMultipayDialog(Activity activity, Person person) {
        // Analytics event recorded each time this dialog opens, before any purchase.
        MobclickAgent.onEvent(activity, "show_pay_dialog", "MingpanFenXing");
        if (isCN) {
            mMultiPayDialog = new CancelButtonDialog(activity);
        } else {
            mMultiPayDialog = new CancelButtonDialog(activity, false);
        }

        String personStr = activity.getResources().getString(R.string.elrevan_plug_pay_dialog_message, person.getName());
        SpannableString personInfo = new SpannableString(personStr);
        // Outside debug mode the name highlight starts at a fixed offset chosen by display type.
        // In debug mode it is replaced by the name's real position, and the colour by GOLD.
        int index = ActivityUtils.getDisplayType(activity) == 0 ? 17 : 20;
        int color = 0xffff0000;
        boolean isGM = isGM();
        if (isGM) {
            index = personStr.indexOf(person.getName());
            color = GOLD;
        } else {
            mMultiPayDialog.setTitle(R.string.elrevan_plug_pay_dialog_title);
        }
        personInfo.setSpan(new ForegroundColorSpan(color), index, index + person.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(personInfo);
        // The hide-ad option appears only while StarScore reports that the ad has not been shown.
        // onPaySuccessed calls StarScore.markAdShown after saving an order.
        if(!StarScore.isAdShown(activity)){
            mMultiPayDialog.setHideAdText(R.string.elrevan_plug_pay_dialog_hidead);
            mMultiPayDialog.setHideAdVisible(true);
        }
        mMultiPayDialog.setMessageBuilder(builder);
        Resources resources = activity.getResources();
        String[] payItemTitle = resources.getStringArray(R.array.elrevan_plug_pay_item_title);
        // The product ids and the UnlockManager service keys are parallel arrays. Position i in
        // each describes the same item, so their order must stay aligned with the title resource
        // array.
        String[] payItemId = new String[]{"102630007", "102630008", "102630009", "102630010", "102630011"};
        String[] payServiceItemId = new String[]{"marriage", "cause", "fortune", "health", "master"};
        List<PayDialog.PayItem> payData = new ArrayList<PayDialog.PayItem>();
        // The loop runs over a fixed five items, so the title array resource must hold at least
        // five entries.
        for (int i = 0; i < 5; i++) {
            boolean isPay = false;
            isPay = UnlockManager.getInstance().isServiceUnlocked(person, payServiceItemId[i]);
            // Each item is given the price 1.0f, while the total shown comes from PAY_ALL_MONEY_CN
            // or PAY_ALL_MONEY_HK.
            PayDialog.PayItem item = new PayDialog.PayItem(payItemTitle[i], 1.0f, isPay, payItemId[i]);
            // Outside CN, items cannot be selected, so the confirm list can only contain items the
            // dialog itself supplies.
            if(!isCN){
                item.setSelectable(false);
            }
            payData.add(item);
        }
        mMultiPayDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock), resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        mMultiPayDialog.setItems(payData);
        float money = isCN ? PAY_ALL_MONEY_CN : PAY_ALL_MONEY_HK;
        mMultiPayDialog.setTotalMoney(money);
        String singleText = resources.getString(R.string.elrevan_plug_pay_button_multi_text);
        mMultiPayDialog.setSubmitText(singleText);
        mMultiPayDialog.setMoneyItemText(resources.getString(R.string.elrevan_plug_pay_money_item));
        mMultiPayDialog.setOnConfirmListener(new PayDialog.OnConfirmListener() {
            @Override
            public void onConfirm(List<PayDialog.PayItem> valueList) {
                // An empty selection sends nothing to pay.
                if (valueList.isEmpty()) {
                    return;
                }

                List<PayParams.Products> wares = new ArrayList<>(valueList.size());

                for (PayDialog.PayItem item : valueList) {
                    PayParams.Products purchase = new PayParams.Products();
                    // Ids were set as String values above, so this cast holds. Multi-item products
                    // carry no parameters.
                    purchase.setId(((String) item.getId()));
                    wares.add(purchase);
                }

                pay(person, wares);
            }
        });
        mMultiPayDialog.show();
    }

    /**
     * 流年运程与开运视频付费
     */
    public void showVideoPayDialog(Activity context, Person person, int year,boolean isVideo) {
        Resources resources = context.getResources();
        MobclickAgent.onEvent(context, "show_pay_dialog", year + "LiuNianPan");
        // The current Gregorian year from the device clock. It decides which reading product id is
        // used.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        List<PayDialog.PayItem> payItems = new ArrayList<PayDialog.PayItem>();
        //普通运程
        String title = resources.getString(R.string.elrevan_plug_pay_liunian_shop, String.valueOf(year));
        boolean isPay = UnlockManager.getInstance().isYearUnlocked(person, year);
        float money = isCN ? LIUNIAN_YUNCHENG_MONEY_GENERAL_CN : LIUNIAN_YUNCHENG_MONEY_GENERAL_HK;
        // Example: when nowYear is 2024, year 2024 gives 102630003 and year 2025 gives 102630004.
        String id = (year <= nowYear) ? "102630003" : "102630004";
        PayDialog.PayItem yearPayItem = new PayDialog.PayItem(title, money, isPay, id);

        //开运视频
        String videoTitle = resources.getString(R.string.elrevan_plug_pay_video_shop, "" + year);
        // The video price is fixed here rather than taken from the price manager: 78 for CN, 88
        // for HK.
        float videoMoney = isCN ? 78.0f : 88.0f;
        boolean isVideoPay = UnlockManager.getInstance().isVideoUnlocked(person, year);
        // The video product id depends on whether the year equals YearConfig's special year.
        String videoId = (year == YearConfig.getInstance().getSpecialYear()) ? "102630012" : "102630002";
        PayDialog.PayItem videoPayItem = new PayDialog.PayItem(videoTitle, videoMoney, isVideoPay, videoId);
        if (!isCN) {
            yearPayItem.setSelectable(false);
            videoPayItem.setSelectable(false);
        }
        payItems.add(yearPayItem);
        payItems.add(videoPayItem);

        // Replaces any earlier single dialog without dismissing it.
        if (isCN) {
            mSinglePayDialog = new CancelButtonDialog(context);
        } else {
            mSinglePayDialog = new CancelButtonDialog(context, false);
        }

        String s = "";
        if(!isVideo){
            s = context.getResources().getString(R.string.elrevan_plug_pay_2016_dialog_message, person.getName(), String.valueOf(year));
        }else{
            s = context.getResources().getString(R.string.elrevan_plug_pay_2016_video_dialog_message, person.getName(), "" +year);
        }
        // The format string must contain the name. Otherwise index is -1 and setSpan throws.
        int index = s.indexOf(person.getName());
        int color = isGM() ? GOLD : 0xffff0000;
        SpannableString personInfo = new SpannableString(s);
        personInfo.setSpan(new ForegroundColorSpan(color), index, index + person.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSinglePayDialog.setMessage(personInfo);
        mSinglePayDialog.setItems(payItems);
        // The total shown comes from the PAY_ALL_2016 constants, not from adding up the two item
        // prices.
        mSinglePayDialog.setTotalMoney(isCN ? BaseElreVanPriceMananger.PAY_ALL_2016_MONEY_CN : BaseElreVanPriceMananger.PAY_ALL_2016_MONEY_HK);
        mSinglePayDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock), resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        mSinglePayDialog.setSubmitText(resources.getString(R.string.elrevan_plug_pay_button_single_text));
        mSinglePayDialog.setMoneyItemText(resources.getString(R.string.elrevan_plug_pay_money_item));
        mSinglePayDialog.setOnConfirmListener(new PayDialog.OnConfirmListener() {
            @Override
            public void onConfirm(List<PayDialog.PayItem> valueList) {
                if (valueList.isEmpty()) {
                    return;
                }

                List<PayParams.Products> wares = new ArrayList<>(valueList.size());

                for (PayDialog.PayItem item : valueList) {
                    PayParams.Products purchase = new PayParams.Products();
                    purchase.setId(((String) item.getId()));
                    JsonObject object = new JsonObject();
                    // Every selected product, video included, carries the same year parameter as a
                    // string.
                    object.addProperty("year", String.valueOf(year));
                    purchase.setParameters(object);
                    wares.add(purchase);
                }

                pay(person, wares);
            }
        });
        mSinglePayDialog.show();
    }

    /**
     * 流年运程付费，视频商品按 videoMoneyYear 计年
     */
    public void showVideoPayDialog(Activity context, Person person, int year, int videoMoneyYear, boolean isVideo) {
        Resources resources = context.getResources();
        MobclickAgent.onEvent(context, "show_pay_dialog", year + "LiuNianPan");
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        List<PayDialog.PayItem> payItems = new ArrayList<PayDialog.PayItem>();
        //普通运程
        String title = resources.getString(R.string.elrevan_plug_pay_liunian_shop, String.valueOf(year));
        boolean isPay = UnlockManager.getInstance().isYearUnlocked(person, year);
        float money = isCN ? LIUNIAN_YUNCHENG_MONEY_GENERAL_CN : LIUNIAN_YUNCHENG_MONEY_GENERAL_HK;
        // The same rule as the other dialogs: a year up to the current Gregorian year gets
        // 102630003, and a later year gets 102630004.
        String id = (year <= nowYear) ? "102630003" : "102630004";
        PayDialog.PayItem yearPayItem = new PayDialog.PayItem(title, money, isPay, id);
        if (!isCN) {
            yearPayItem.setSelectable(false);
        }
        payItems.add(yearPayItem);

        if (isCN) {
            mSinglePayDialog = new CancelButtonDialog(context);
        } else {
            mSinglePayDialog = new CancelButtonDialog(context, false);
        }

        String s = "";
        if(!isVideo){
            s = context.getResources().getString(R.string.elrevan_plug_pay_2016_dialog_message, person.getName(), String.valueOf(year));
        }else{
            s = context.getResources().getString(R.string.elrevan_plug_pay_2016_video_dialog_message, person.getName(), "" +year);
        }
        int index = s.indexOf(person.getName());
        int color = isGM() ? GOLD : 0xffff0000;
        SpannableString personInfo = new SpannableString(s);
        personInfo.setSpan(new ForegroundColorSpan(color), index, index + person.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSinglePayDialog.setMessage(personInfo);
        mSinglePayDialog.setItems(payItems);
        mSinglePayDialog.setTotalMoney(isCN ? BaseElreVanPriceMananger.PAY_ALL_2016_MONEY_CN : BaseElreVanPriceMananger.PAY_ALL_2016_MONEY_HK);
        mSinglePayDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock), resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        mSinglePayDialog.setSubmitText(resources.getString(R.string.elrevan_plug_pay_button_single_text));
        mSinglePayDialog.setMoneyItemText(resources.getString(R.string.elrevan_plug_pay_money_item));
        mSinglePayDialog.setOnConfirmListener(new PayDialog.OnConfirmListener() {
            @Override
            public void onConfirm(List<PayDialog.PayItem> valueList) {
                if (valueList.isEmpty()) {
                    return;
                }

                List<PayParams.Products> wares = new ArrayList<>(valueList.size());

                for (PayDialog.PayItem item : valueList) {
                    PayParams.Products purchase = new PayParams.Products();
                    String payId = (String) item.getId();
                    purchase.setId(payId);
                    JsonObject object = new JsonObject();
                    // Reading ids receive the year. The video ids receive videoMoneyYear. Any
                    // other id is sent with an empty parameters object.
                    if(payId.equals("102630003") || payId.equals("102630004")){
                        object.addProperty("year", String.valueOf(year));
                    }
                    if(payId.equals("102630012") || payId.equals("102630002")){
                        object.addProperty("year", String.valueOf(videoMoneyYear));
                    }
                    purchase.setParameters(object);
                    wares.add(purchase);
                }

                pay(person, wares);
            }
        });
        mSinglePayDialog.show();
    }



    /**
     * 通用流年，类似2016
     */
    public void showGeneralLiuNianPayDialog(Activity context, Person person, int year) {
        // The dialog is created first, so mSinglePayDialog is replaced before any other setup.
        if (isCN) {
            mSinglePayDialog = new CancelButtonDialog(context);
        } else {
            mSinglePayDialog = new CancelButtonDialog(context, false);
        }
        Resources resources = context.getResources();
        // Unlike the two-item dialogs, this event label carries no year.
        MobclickAgent.onEvent(context, "show_pay_dialog", "LiuNianPan");
        List<PayDialog.PayItem> payItems = new ArrayList<PayDialog.PayItem>();
        String title = resources.getString(R.string.elrevan_plug_pay_liunian_shop, "" +year);
        float money = isCN ? LIUNIAN_YUNCHENG_MONEY_GENERAL_CN : LIUNIAN_YUNCHENG_MONEY_GENERAL_HK;
        boolean isPay = UnlockManager.getInstance().isYearUnlocked(person, year);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        String id = (year <= nowYear) ? "102630003" : "102630004";
        PayDialog.PayItem payItem = new PayDialog.PayItem(title, money, isPay, id);
        if(!isCN){
            payItem.setSelectable(false);
        }
        payItems.add(payItem);
        String s = context.getResources().getString(R.string.elrevan_plug_pay_liunian_dialog_message,person.getName());
        // The name highlight starts at a fixed offset of 12. The formatted message must reach at
        // least 12 + the name's length, or setSpan throws.
        int index = 12;
        int color = 0xffff0000;
        SpannableString personInfo = new SpannableString(s);
        personInfo.setSpan(new ForegroundColorSpan(color), index, index + person.getName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSinglePayDialog.setMessage(personInfo);
        mSinglePayDialog.setItems(payItems);
        // The total equals the single item's price, because this dialog offers one item.
        mSinglePayDialog.setTotalMoney(money);
        mSinglePayDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock), resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        mSinglePayDialog.setSubmitText(resources.getString(R.string.elrevan_plug_pay_button_single_text));
        mSinglePayDialog.setMoneyItemText(resources.getString(R.string.elrevan_plug_pay_money_item));
        mSinglePayDialog.setOnConfirmListener(new PayDialog.OnConfirmListener() {
            @Override
            public void onConfirm(List<PayDialog.PayItem> valueList) {
                if (valueList.isEmpty()) {
                    return;
                }

                List<PayParams.Products> wares = new ArrayList<>(valueList.size());

                for (PayDialog.PayItem item : valueList) {
                    PayParams.Products purchase = new PayParams.Products();
                    purchase.setId(((String) item.getId()));
                    JsonObject object = new JsonObject();
                    // The year parameter is the requested year, not the current one.
                    object.addProperty("year", String.valueOf(year));
                    purchase.setParameters(object);
                    wares.add(purchase);
                }

                pay(person, wares);
            }
        });
        mSinglePayDialog.show();
    }

    /**
     * The field initialisers also call this during construction, so the singleton must be usable
     * before onCreate.
     */
    public BaseElreVanPriceMananger getPriceMananger() {
        return BaseElreVanPriceMananger.getInstance();
    }

    /**
     * Low-level purchase entry that subclasses implement. No method in this class calls it.
     */
    public abstract void pay(String productId, String productName, MMCPayController.ServiceContent serviceContent, float price,
            String productContent, String payCode, boolean isGM, String extraData);

    /**
     * Every purchase dialog here ends in this call with one or more products. The subclass
     * performs the actual payment, whose result comes back through the MMCPayController listener
     * methods.
     */
    public abstract void pay(Person person, List<PayParams.Products> wares);

    /**
     * Stored in the public field mOnPayCallback.
     */
    public void setOnPayCallback(OnPayCallback mOnPayCallback) {
        this.mOnPayCallback = mOnPayCallback;
    }

    public static PersonMap readPersonFromJson(JSONObject persons) {
        try {
            // Inverse of getServiceContent's birthday encoding: seconds are multiplied back to
            // milliseconds, so 1600000000 becomes 1600000000000. Any exception, including a
            // missing key, yields null.
            return PersonMap.newInstance(persons.getString("name"), persons.getInt("gender"),
                    persons.getLong("birthday") * 1000, persons.getInt("datetype"), "APPID_ELREVAN");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dismisses whichever dialogs are still referenced, then drops both references so a second
     * call does nothing.
     */
    private void dismissDialog() {
        if (mMultiPayDialog != null) {
            mMultiPayDialog.dismiss();
        }
        if (mSinglePayDialog != null) {
            mSinglePayDialog.dismiss();
        }

        mMultiPayDialog = null;
        mSinglePayDialog = null;
    }

    public OnPayCallback mOnPayCallback;

    /**
     * Stays true until onCreate reads the resource flag. A dialog shown before onCreate therefore
     * uses CN prices and selectable items.
     */
    private boolean isCN = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resource = getActivity().getResources();
        // A resource boolean selects CN or HK pricing, currency text and selectability for every
        // dialog shown afterwards.
        isCN = resource.getBoolean(R.bool.elrevan_is_cn_flag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the list is released here. The dialog references are cleared by dismissDialog,
        // which runs on failure or cancel.
        mMultiPayData = null;
    }

    public void setOnPayDataChangeListener(OnPayDataChangeListener l) {
        mOnPayDataChangeListener = l;
    }

    private OnPayDataChangeListener mOnPayDataChangeListener;

    public interface OnPayCallback {
        void onPaySuccess(String payCode);

        void onPayFailure();

        void onPayCancel();
    }

    public interface OnPayDataChangeListener {
        void onPayChange(String[] item);
    }

    @Override
    public void onPaySuccessed(String out_trade_no, String quantity, MMCPayController.ServiceContent serviceContent) {
        // The quantity argument is used as the pay code, first for the inherited success hook,
        // then for product lookup and the stored order.
        onPaySuccess(quantity);
        Toast.makeText(getContext(), R.string.elrevan_plug_pay_success_text, Toast.LENGTH_LONG).show();

        JSONObject ob = null;
        try {
            String cotent = serviceContent.getContent();
            ob = new JSONObject(cotent);
            // When the pay code maps to no product items, the method returns at this point. The
            // order is not saved, the listener is not told, and the isPayAnything flag is not
            // written.
            String[] item = CodeBuilderUtil.getProductItem(quantity);
            if (item == null || item.length == 0) {
                DebugConfig.log("item == null || item.length == 0");
                return;
            }

            PersonMap map = BaseElreVanPayVersionManager.readPersonFromJson(ob);
            // The order is keyed by the fingerprint rebuilt from the service content, not by a
            // Person object.
            String fp = map.getFingerPrint2();

            OrderMap order = OrderMap.newInstance(fp, "APPID_ELREVAN");
            // The full content JSON is stored so that the month and year status checks can later
            // read sku, dates and year from it.
            order.putString("content", cotent);
            order.putString("paycode", quantity);

            OrderHelper.saveOrder(getContext(), order);
            // Marks the ad as shown after an order is saved. showMultipayDialog's hide-ad option
            // depends on StarScore.isAdShown.
            StarScore.markAdShown(getActivity());

            if (mOnPayDataChangeListener != null) {
                // Receives the product items for this pay code so that callers can refresh what is
                // unlocked.
                mOnPayDataChangeListener.onPayChange(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both a normal save and a JSONException. The dialogs stay open on success,
        // because dismissDialog is only called on failure or cancel.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(payKey, true).apply();
    }

    @Override
    public void onPayFailture(String out_trade_no, String quantity, MMCPayController.ServiceContent serviceContent) {
        // Runs the inherited failure hook, then closes whichever purchase dialogs are still held.
        onPayFailture();
        dismissDialog();
    }

    @Override
    public void onPayCancel(String out_trade_no, String quantity, MMCPayController.ServiceContent serviceContent) {
        // Runs the inherited cancel hook, then closes whichever purchase dialogs are still held.
        onPayCancel();
        dismissDialog();
    }
}
