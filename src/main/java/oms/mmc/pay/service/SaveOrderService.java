/*
 * Background service that resends orders kept on the device. onHandleIntent reads the order map
 * from MMCPayController and posts each non-empty body through OrderManager.postEncrypted. The
 * endpoint depends on whether the body has a "gmcontent" key, and each reply is turned into a
 * BaseData by parseResult. Orders answered with status 1 are collected and, after the loop,
 * overwritten with the string "null", which the loop skips on later runs. The first failed reply
 * ends the loop, so orders not yet reached stay untouched until the next start().
 */
package oms.mmc.pay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderManager;
import oms.mmc.pay.BaseData;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存订单Service
 */
public class SaveOrderService extends IntentService{
    
    public SaveOrderService() {
        super(SaveOrderService.class.getSimpleName());
    }
    
    /**
     * 解析返回数据
     * @param content 内容
     */
    private static BaseData parseResult(String content){
        BaseData result = null;

        // Never returns null, so callers can read status directly. Empty input gives status 0 with
        // "Empty Error!". Input that is not JSON, or lacks "status" or "content", gives status 0
        // with the raw text as content.
        if (!SystemUtil.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                result = new BaseData();
                result.status = json.getInt("status");
                result.content = json.getString("content");
            } catch (JSONException e) {
                Logger.error(e.getMessage(), e);
                result = new BaseData();
                result.status = 0;
                result.content = content;
            }
        } else {
            result = new BaseData();
            result.status = 0;
            result.content = "Empty Error!";
        }
        return result;
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        // 确保OrderManager已初始化
        OrderManager.getInstance(context);
        Map<String, String> orders = MMCPayController.getOrders(context);
        if (orders != null && orders.size() != 0) {
            // 提交订单成功
            List<String> successOrderIds = new ArrayList<String>();
            for(String orderId : orders.keySet()){
                String body = orders.get(orderId);
                // Bodies already cleared to the string "null" by an earlier run, or empty ones,
                // are skipped and count as neither success nor failure.
                if(!TextUtils.isEmpty(body) && !"null".equals(body)){
                    JSONObject data = JsonUtils.toJsonObject(body);
                    BaseData result;
                    // Both branches post the same body and differ only in the endpoint, chosen by
                    // the presence of "gmcontent".
                    if(data.has("gmcontent")){
                        result = parseResult(OrderManager.postEncrypted(body, OrderManager.decodeString(new int[]{97, 72, 82, 48, 99, 68, 111, 118, 76, 50, 57, 109, 90, 109, 120, 112, 98, 109,
                                85, 117, 89, 88, 66, 119, 99, 71, 70, 53, 76, 109, 120, 112, 98, 109, 100, 111, 97, 88, 81, 117,
                                89, 50, 57, 116, 76, 50, 70, 119, 97, 83, 57, 80, 90, 109, 90, 77, 97, 87, 53, 108, 88, 50, 100,
                                118, 98, 50, 100, 115, 90, 86, 66, 104, 101, 85, 57, 109, 90, 107, 120, 112, 98, 109, 85, 61})));
                    }else{
                        result = parseResult(OrderManager.postEncrypted(body, OrderManager.decodeString(new int[]{97, 72, 82, 48, 99, 68, 111, 118, 76, 50, 70, 119, 99, 72, 66, 104, 101, 83, 53,
                                115, 97, 87, 53, 110, 97, 71, 108, 48, 76, 109, 78, 118, 98, 83, 57, 104, 99, 71, 107, 118, 84,
                                50, 90, 109, 84, 71, 108, 117, 90, 86, 57, 122, 89, 88, 90, 108, 84, 51, 74, 107, 90, 88, 73,
                                61})));
                    }
                    // Only status 1 counts as success; every other value, including the 0 that
                    // parseResult gives on bad replies, ends the batch.
                    if(result.status == 1){
                        // 提交订单成功
                        successOrderIds.add(orderId);
                    }else{
                        new StringBuilder("[order] [save] save fail, results=").append(result);
                        // Orders added to successOrderIds before the failure are still cleared
                        // below.
                        break;
                    }
                }
            }
            
            // 移除提交成功的订单
            for(String orderId : successOrderIds){
                // Writes the same "null" marker that the loop above skips.
                MMCPayController.setOrder(context, orderId, "null");
            }
        }
    }
    
    /**
     * IntentService handles queued start requests one at a time, so calling this repeatedly does
     * not run two batches at once.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, SaveOrderService.class);
        context.startService(intent);
    }
}
