/*
 * Reacts to payment service events for one MMCPayController. onReady marks the controller ready
 * and runs a deferred GM payment. onPurchaseResult either stores a GM purchase locally or signs it
 * and sends it to the order server, then dispatches service content. The two content methods look
 * up the JSON the controller keeps per order id and split it into product id, server id and
 * ServiceContent, for the controller or for its status listener.
 */
package oms.mmc.pay;

import android.text.TextUtils;

import java.util.HashMap;

import oms.mmc.http.HttpRequest2;
import oms.mmc.signature.Base64Codec;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付服务的回调
 */
public final class PayServiceCallback implements PayEventListener {

  final MMCPayController controller;

  private PayServiceCallback(MMCPayController controller) {
    this.controller = controller;
  }

  @Override
  public final void onReady() {
    controller.ready = true;

    /**
     * 处理未完成支付的任务.
     */
    if (controller.pendingTask != null) {
      PayTask2 newTask = controller.pendingTask;
      // Only a task tagged "5" (GmPayRetryTask) runs here; a ServerPayRetryTask tagged "3" stays
      // pending.
      boolean equals = newTask.tag == null ? false : newTask.tag.equals("5");
      if (equals) {
        controller.pendingTask.run();
        // Cleared only after run returns, so a task that throws stays pending.
        controller.pendingTask = null;
      }
    }
  }

  @Override
  public final void onInitError(String errorMsg) {
    // Both branches report the same way, and the message itself is not passed on.
    if (errorMsg == null) {
      controller.reportInitError();
    } else {
      controller.reportInitError();
    }
  }

  @Override
  public final void onPurchaseResult(String packageName, int responseCode, String signedData, String signature) {
    boolean debug = Logger.debug;

    JSONObject json = JsonUtils.parse(signedData);
    String developerPayload = json.optString("developerPayload");
    // This is contains, not startsWith: "gm" anywhere in the payload selects local storage instead
    // of the server upload.
    if (developerPayload.contains("gm")) {
      // GM 支付: 保存支付数据
      JSONObject gmcontent = new JSONObject();
      JsonUtils.put(gmcontent, "INAPP_PURCHASE_DATA", Base64Codec.encode(signedData.getBytes()));
      JsonUtils.put(gmcontent, "INAPP_DATA_SIGNATURE", signature);
      JsonUtils.put(gmcontent, "RESPONSE_CODE", responseCode);

      // 支付包内容
      JSONObject serviceContent = new JSONObject();
      JsonUtils.put(serviceContent, "gmcontent", gmcontent.toString());

      String serviceContentJson = controller.getServiceContentJson(developerPayload);
      if (!TextUtils.isEmpty(serviceContentJson)) {
        JsonUtils.put(serviceContent, "ordercontent", serviceContentJson);
      }

      // The record is keyed by developerPayload and holds gmcontent, plus the stored order JSON
      // when the controller has it.
      MMCPayController.saveOrderRecord(controller.orderStore, developerPayload, serviceContent.toString());
    } else {
      // 发送支付数据到服务端
      OrderManager orderManager = controller.orderManager;
      if (Logger.debug) {
        new StringBuilder("send data to server:").append(signedData).append(" ").append(signature);
      }
      JSONObject data = new JSONObject();
      try {
        data.put("INAPP_PURCHASE_DATA", Base64Codec.encode(signedData.getBytes()));
        data.put("INAPP_DATA_SIGNATURE", signature);
        data.put("RESPONSE_CODE", responseCode);
      } catch (JSONException e) {
        // A put failure is only printed, and the request still goes out with whatever fields were
        // added.
        e.printStackTrace();
      }
      // The whole JSON is encoded again, and the signature covers that encoded string, so the
      // server gets content and sign over the same text.
      String content = Base64Codec.encode(data.toString().getBytes());
      String sign = OrderSigner.sign(content);
      boolean debugEnabled = Logger.debug;
      HashMap<String, String> params = new HashMap<>();
      params.put("appkey", OrderManager.getAppKey());
      params.put("content", content);
      params.put("sign", sign);
      HttpRequest2 httpRequest = new HttpRequest2(params);
      orderManager.httpClient.send(OrderManager.getServerUrl(), httpRequest, new HttpCallbackAdapter(new SendDataCallback(orderManager, params)));
    }

    // Runs after both branches, with packageName used as the lookup key.
    dispatchServiceContent(packageName);
  }

  @Override
  public final void onServiceContentResult(String orderId, String payload) {
    String serviceContentJson = controller.getServiceContentJson(orderId);
    // With no stored JSON, the controller is still notified, with all three values null.
    if (serviceContentJson == null) {
      boolean debug = Logger.debug;
      controller.notifyServiceContent(null, null, null);
    } else {
      try {
        JSONObject o = new JSONObject(serviceContentJson);
        // A missing "productid", "serverid" or "servicecontent" throws here, so the controller is
        // not notified at all.
        String productId = o.getString("productid");
        String serverId = o.getString("serverid");
        MMCPayController.ServiceContent serviceContent = MMCPayController.ServiceContent.fromJson(o.getString("servicecontent"));

        controller.notifyServiceContent(productId, serverId, serviceContent);
      } catch (JSONException e) {
        Logger.error(e.getMessage() + ":" + payload, e);
      }
    }
  }

  @Override
  public final void dispatchServiceContent(String orderId) {
    boolean debug = Logger.debug;
    String serviceContentJson = controller.getServiceContentJson(orderId);
    if (serviceContentJson == null) {
      Logger.warn("serviceContent is null!");
    } else {
      try {
        JSONObject o = new JSONObject(serviceContentJson);
        String productId = o.getString("productid");
        String serverId = o.getString("serverid");

        MMCPayController.ServiceContent serviceContent = MMCPayController.ServiceContent.fromJson(o.getString("servicecontent"));

        // 内部使用的监听不回调
        if (controller.statusListener != null && !(controller.statusListener instanceof InternalStatusListener)) {
          // Reached only when all three fields parsed; a missing stored JSON or a parse failure
          // reports nothing to the status listener.
          controller.statusListener.onPaySuccess(productId, serverId, serviceContent);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
