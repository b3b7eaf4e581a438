/*
 * Handles the WeChat pay button. When WeChat is installed, it switches the InlandPay flow to
 * WeChat, closes the chooser dialog, and requests an order built from the InlandPay fields, with
 * WxOrderCallback handling the reply. Otherwise it shows a prompt that offers to install WeChat.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.b;

import oms.mmc.pay.wxpay.WxPaySigner;
import oms.mmc.util.AppInfoUtil;

/**
 * 微信支付按钮点击事件
 */
final class WeChatPayClickListener implements View.OnClickListener {
    final InlandPay pay;

    WeChatPayClickListener(InlandPay inlandPay) {
        pay = inlandPay;
    }

    @Override
    public final void onClick(View view) {
        boolean isInstalled = AppInfoUtil.isWeChatInstalled(pay.activity);

        if (isInstalled) {
            b.a(pay.activity, "pay_type", "微信支付");
            pay.flow = InlandPay.Flow.WECHAT; // 流程改为微信流程

            pay.dialog.dismiss();

            // The InlandPay fields are read only after the flow switch and the dialog dismissal.
            InlandPay inlandpay = pay;
            MMCPayController controller = inlandpay.payController;
            Activity activity = inlandpay.activity;
            WxPaySigner wxPaySigner = inlandpay.wxPaySigner;
            String productId = inlandpay.productId;
            String serverId = inlandpay.serverId;
            MMCPayController.ServiceContent serviceContent = inlandpay.serviceContent;
            String extraInfo = inlandpay.extraInfo;
            String price = inlandpay.price;
            boolean isTest = inlandpay.isTest;
            // The order data string is built once and passed to both requestOrder and the
            // callback, so the reply is handled against the same order text.
            String orderData = controller.buildOrderData(productId, serverId, serviceContent.toJsonString(), extraInfo, price, isTest);
            controller.requestOrder(activity, orderData, new WxOrderCallback(controller, activity, orderData, wxPaySigner, isTest));
        } else {// 微信没有安装
            b.b(pay.activity, "remind_weixin_number");

            InlandPay inlandpay = pay;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(inlandpay.activity);
            // One WechatInstallClickListener instance serves both the install button and the
            // cancel button.
            WechatInstallClickListener wci = new WechatInstallClickListener(inlandpay);
            builder.setTitle("提示！");
            builder.setMessage("安装微信？");
            builder.setNeutralButton("安装", wci);
            builder.setNegativeButton("取消", wci);
            AlertDialog ad = builder.create();
            ad.show();
        }
    }
}
