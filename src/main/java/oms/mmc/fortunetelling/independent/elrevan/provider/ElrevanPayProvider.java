/*
 * Base for an Activity-hosted pay flow that sells the liunian reading and a video item for one
 * person, then records the finished purchase. A caller asks showLiuNianPayDialog for a year. It
 * either reports access already held, or builds a MultiPayDialog whose callback
 * (LiuNianSelectListener or Pay2016SelectListener) turns the chosen items into a product code for
 * the subclass's handlePayResult. The pay library then calls onPaySuccess, onPayFailure or
 * onPayCancel; success stores an order keyed by the person's fingerprint and notifies
 * successListener. Prices come from the shared PayPriceConfig, and isChinaEdition, set in
 * onPayCreate, picks between its two price sets.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayStatusListener;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.pay2.ActivityPayResultBase;
import oms.mmc.user.PersonMap;
import oms.mmc.util.Logger;
import oms.mmc.widget.MultiPayDialog;
import oms.mmc.widget.PayDialog.PayItem;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ElrevanPayProvider extends ActivityPayResultBase implements PayStatusListener {

    /**
     * Chosen once, when the class is initialized, from Logger.DEBUG; changing the debug flag later
     * does not change it.
     */
    public static String appId = Logger.DEBUG ? "5000" : "111226";

    public MultiPayDialog tipDialog;
    private MultiPayDialog payDialog;
    public PaySuccessListener successListener;

    public static final int[] LIUNIAN_YEARS = {2015, 2016};
    public final static int[] displayOrder = new int[]{
            1, 2, 4, 3, 0
    };

    public List<PayItem> payItems;

    /**
     * These are the singleton's own arrays, so an edit through this field is seen by every
     * provider. The float fields below are copies taken when each provider is constructed.
     */
    public float[] priceTable = PayPriceConfig.getInstance().priceTable;
    public float[] discountPriceTable = PayPriceConfig.getInstance().discountPriceTable;

    public float totalPrice = PayPriceConfig.getInstance().totalPrice;
    public float totalPriceCn = PayPriceConfig.getInstance().totalPriceCn;
    public float liunianPrice = PayPriceConfig.getInstance().liunianPrice;
    public float liunianPriceCn = PayPriceConfig.getInstance().liunianPriceCn;
    public float liunianTotalPrice = PayPriceConfig.getInstance().liunianTotalPrice;
    public float liunianTotalPriceCn = PayPriceConfig.getInstance().liunianTotalPriceCn;

    /**
     * Stays true until onPayCreate reads elrevan_is_cn_flag, so a dialog built before that uses
     * the Cn prices.
     */
    public boolean isChinaEdition = true;

    /**
     * Packs the person into JSON for the pay request, with birthday in whole seconds:
     * 1,000,000,123 ms becomes 1,000,000, and parsePerson later turns it back into 1,000,000,000
     * ms. A JSONException is only printed, and the content keeps the keys put before it.
     */
    public static MMCPayController.ServiceContent buildServiceContent(ElrevanPerson person) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", person.name);
            json.put("gender", person.gender);
            json.put("datetype", person.type);
            json.put("birthday", person.calendar.getTimeInMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MMCPayController.ServiceContent(1, json.toString());
    }

    /**
     * Reverse of buildServiceContent: reads the same four keys, scales birthday back to
     * milliseconds and tags the person with APPID_ELREVAN. Returns null if any key is missing or
     * has the wrong type.
     */
    private static PersonMap parsePerson(JSONObject json) {
        PersonMap person = null;
        try {
            person = PersonMap.newInstance(
                    json.getString("name")
                    , json.getInt("gender")
                    , json.getLong("birthday") * 1000L
                    , json.getInt("datetype")
                    , "APPID_ELREVAN"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return person;
    }


    public static PayPriceConfig getPriceConfig() {
        return PayPriceConfig.getInstance();
    }

    public ElrevanPayProvider() {

    }


    /**
     * Dismisses whichever dialogs exist and drops both references, so a second call does nothing.
     */
    private void dismissDialogs() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        tipDialog = null;
        payDialog = null;
    }

    /**
     * After this, PayTitleSelectListener needs payItems set again before a confirm with more than
     * one item, because it reads the list's size.
     */
    public void clearItems() {
        payItems = null;
    }

    @Override
    public void onPayCreate(Bundle savedInstanceState) {
        super.onPayCreate(savedInstanceState);
        // The cast requires the context inherited from the base class to be an Activity.
        isChinaEdition = ((Activity) context).getResources().getBoolean(R.bool.elrevan_is_cn_flag);
        AppLog.log("是否是国内版" + isChinaEdition);
    }

    /**
     * Runs in order: toast, start SaveOrderService, then decode the content and store the order. A
     * pay code with no key items is only logged, so no order is stored and successListener is not
     * called; bad JSON is only printed. Unlike the failure and cancel paths, this one does not
     * dismiss the dialogs.
     */
    @Override
    public final void onPaySuccess(String orderId, String payCode, MMCPayController.ServiceContent content) {
        Toast.makeText(context, R.string.elrevan_plug_pay_success_text, Toast.LENGTH_LONG).show();
        SaveOrderService.start((Activity) context);

        try {
            String content1 = content.content;
            JSONObject json = new JSONObject(content1);

            String items[] = PayProductUtil.getPayKeyItems(payCode);
            if (items == null || items.length == 0)
                Logger.d("item == null || item.length == 0");
            else {
                PersonMap pMap = parsePerson(json);
                // The order key is the fingerprint of the person rebuilt from the request content;
                // the raw content and the pay code are stored with it.
                String fp = pMap.getFingerPrint2();
                OrderMap oMap = OrderMap.newInstance(fp, "APPID_ELREVAN");
                oMap.putString("content", content1);
                oMap.putString("paycode", payCode);
                OrderStore.saveOrder(context, oMap);

                // Ads are hidden and the listener is called only after the order has been saved.
                ElrevanUtils.setAdHidden((Activity) context);
                if (successListener != null) successListener.onSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the person already has access to the requested year; every other path
     * shows a dialog and returns false. Year 2015 is gated by LIUNIAN_DETAIL_ITEM_2014 and 2016 by
     * LIUNIAN_DETAIL_ITEM_2015. Any other year, such as 2017, goes to show2016PayDialog and gets
     * the video message.
     */
    public final boolean showLiuNianPayDialog(final Activity activity,
                                              final ElrevanPerson person, final int year) {
        // Rejects years before the birth year: for someone born in solar year 2016, year 2015
        // gives 2015 - 2016 + 1 = 0, so the error dialog is shown.
        if (year - person.lunar.getSolarYear() + 1 <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.elrevan_plug_tips);
            builder.setMessage(R.string.elrevan_plug_liunian_error_message);
            builder.setPositiveButton(R.string.elrevan_plug_dialog_confirm, null);
            builder.create().show();
            return false;
        }

        if (year == 2015) {
            if (person.hasAccess(PayData.LIUNIAN_DETAIL_ITEM_2014)) {
                return true;
            } else {
                final Resources resources = activity.getResources();
                MobclickAgent.onEvent(activity, "show_pay_dialog", "LiuNianPan");

                final List<PayItem> items = new ArrayList<PayItem>();

                final String name2 = resources.getString(R.string.elrevan_plug_pay_liunian_shop, 2015);
                final float price2 = isChinaEdition ? liunianPriceCn : liunianPrice;
                // Always false here, since this branch runs only after hasAccess for the same item
                // has failed.
                final boolean paid2 = person.hasAccess(PayData.LIUNIAN_DETAIL_ITEM_2014);
                final long tag2 = PayData.LIUNIAN_2014_KEY_CODE;
                PayItem item2 = new PayItem(name2, price2, paid2, tag2);
                items.add(item2);

                final String yunchengName2 = resources.getString(R.string.elrevan_plug_pay_liunian_shop, 2016);
                final boolean yunchengPaid2 = person.hasAccess(PayData.LIUNIAN_DETAIL_ITEM_2015);
                final long yunchengTag2 = PayData.LIUNIAN_2015_KEY_CODE;
                // Both items carry the single-year price. With Cn prices that lists 138 + 138 =
                // 276 while overrideTotal below is 248; otherwise it is 168 + 168 = 336 against
                // 302.
                PayItem yunchengItem2 = new PayItem(yunchengName2, price2, yunchengPaid2, yunchengTag2);
                items.add(yunchengItem2);

                payDialog = new MultiPayDialog(activity);
                payDialog.setTitle(R.string.elrevan_plug_pay_liunian_dialog_title);
                String message = activity.getString(R.string.elrevan_plug_pay_liunian_dialog_message, person.name);
                // Red starts one character past the search character. If that character is absent,
                // indexOf gives -1 and the span starts at 0.
                final int search = message.indexOf(activity.getString(R.string.elrevan_plug_pay_dialog_search_char)) + 1;
                SpannableString msg_name = new SpannableString(message);
                msg_name.setSpan(new ForegroundColorSpan(Color.RED), search,
                        search + person.name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                payDialog.setMessage(msg_name);
                payDialog.setItems(items);
                payDialog.overrideTotal = isChinaEdition ? liunianTotalPriceCn : liunianTotalPrice;
                payDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock),
                        resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
                payDialog.setConfirmFormat(resources.getString(R.string.elrevan_plug_pay_button_single_text));
                payDialog.setItemPayFormat(resources.getString(R.string.elrevan_plug_pay_money_item));
                payDialog.callback = new LiuNianSelectListener(this, person, activity);
                payDialog.show();
            }

        } else {
            if (year == 2016 && person.hasAccess(PayData.LIUNIAN_DETAIL_ITEM_2015)) {
                return true;
            } else {
                show2016PayDialog(activity, person, year);
            }
        }

        return false;
    }

    /**
     * Offers the 2016 reading together with the video item. The year only picks the message: 2016
     * gets the reading text and any other year gets the video text.
     */
    public final void show2016PayDialog(final Activity activity,
                                        final ElrevanPerson person, final int year) {
        final Resources resources = activity.getResources();
        MobclickAgent.onEvent(activity, "show_pay_dialog", "2016LiuNianPan");

        final List<PayItem> items = new ArrayList<PayItem>();

        final String name2 = resources.getString(R.string.elrevan_plug_pay_liunian_shop, 2016);
        final float price2 = isChinaEdition ? liunianPriceCn : liunianPrice;
        final boolean paid2 = person.hasAccess(PayData.LIUNIAN_DETAIL_ITEM_2015);
        final long tag2 = PayData.LIUNIAN_2015_KEY_CODE;
        PayItem item2 = new PayItem(name2, price2, paid2, tag2);
        items.add(item2);

        final String yunchengName2 = resources.getString(R.string.elrevan_plug_pay_video_shop);
        // The video price is fixed here, not in PayPriceConfig. With Cn prices the items list 138
        // + 78 = 216 and overrideTotal is 193; otherwise 168 + 88 = 256 against 228.
        final float yunchengPrice2 = isChinaEdition ? 78f : 88f;
        final boolean yunchengPaid2 = person.hasAccess(PayData.KAIYUN_VIDEO);
        final long yunchengTag2 = PayData.LIUNIAN_2015_VIDEO_KEY_CODE;
        PayItem yunchengItem2 = new PayItem(yunchengName2, yunchengPrice2, yunchengPaid2, yunchengTag2);
        items.add(yunchengItem2);

        payDialog = new MultiPayDialog(activity);
        payDialog.setTitle(R.string.elrevan_plug_pay_2016_dialog_title);
        String message;
        if (year == 2016) {
            message = activity.getString(R.string.elrevan_plug_pay_2016_dialog_message, person.name);
        } else {
            message = activity.getString(R.string.elrevan_plug_pay_2016_video_dialog_message, person.name);
        }

        final int search = message.indexOf(activity.getString(R.string.elrevan_plug_pay_dialog_search_char)) + 1;
        SpannableString msg_name = new SpannableString(message);
        msg_name.setSpan(new ForegroundColorSpan(Color.RED), search,
                search + person.name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        payDialog.setMessage(msg_name);
        payDialog.setItems(items);
        payDialog.overrideTotal = isChinaEdition ? PayPriceConfig.total2016PriceCn : PayPriceConfig.total2016Price;
        payDialog.setIcons(resources.getDrawable(R.drawable.elrevan_plug_pay_lock),
                resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        payDialog.setConfirmFormat(resources.getString(R.string.elrevan_plug_pay_button_single_text));
        payDialog.setItemPayFormat(resources.getString(R.string.elrevan_plug_pay_money_item));
        payDialog.callback = new Pay2016SelectListener(this, person, activity);
        payDialog.show();
    }

    /**
     * The select listeners pass the product code as both xmlData and buyBytes. That code is null
     * when no product matches the chosen items.
     */
    public abstract void handlePayResult(final String xmlData, MMCPayController.ServiceContent content, String buyBytes);


    @Override
    public final void onPayFailure(String orderId, String payCode, MMCPayController.ServiceContent content) {
        // Failure shows a toast and then closes both dialogs.
        Toast.makeText(context, R.string.elrevan_plug_pay_failture_text, Toast.LENGTH_LONG).show();
        dismissDialogs();
    }

    @Override
    public final void onPayCancel(String orderId, String payCode, MMCPayController.ServiceContent content) {
        // Cancel closes the dialogs without any message.
        dismissDialogs();
    }

}
