/*
 * Starts an Alipay payment off the calling thread and hands the result back through an
 * AliPayHandler. The constructor fires onStart right away. pay2 then runs the blocking PayTask
 * call on a new thread and posts its result as message what = 1, with the order id in the bundle
 * under action_id.
 */
package pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import payment.PayCallback;

public class AliPayManager {

    public static final String TAG = "a";

    public PayCallback listener;
    public Handler handler;

    public AliPayManager(Activity mContext, PayCallback listener) {
        super();
        this.listener = listener;
        // Handler's no-argument constructor binds to the current thread's Looper. The manager must
        // therefore be built on a thread that has one, and the result callbacks run on that
        // thread.
        handler = new AliPayHandler(mContext, this.listener);
        notifyStart();
    }

    public void notifyStart() {
        PayCallback l = listener;
        if (l != null)
            l.onStart();
    }

    /**
     * 支付宝支付
     *
     * @param orderId   本次支付的唯一ID
     */
    public void pay2(final Activity activity, final String orderId, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // task对象
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口获取支付结果
                String result = alipay.pay(orderInfo, true);

                new StringBuilder().append("[AliPay] alipay orderid 订单ID : ").append(orderId);
                new StringBuilder().append("[AliPay] alipay orderinfo 订单信息 : ").append(orderInfo);

                Message msg = new Message();
                msg.what = 1;// 支付完成发消息给handler 处理回调
                msg.obj = result;
                Bundle b = new Bundle();
                b.putString("action_id", orderId);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
