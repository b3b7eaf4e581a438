/*
 * Base for payment hooks tied to an Activity. The static setPayResult turns a payment screen's
 * result intent into calls on an MMCPayController order-result callback. Instance methods relay
 * outcomes to an optional PayVersionListener, and subclasses supply onActivityResult.
 */
package pay.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.lunar.DebugConfig;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

public abstract class PayVersionManager extends VersionManagerBase {

    public final static String TAG = "b";

    /**
     * Stays null until setVersionPayListener is called.
     */
    public PayVersionListener mVersionPayListener;
    public void onCreate(Bundle bundle){

    }

    /**
     * Result codes 1001, 1002 and 1003 map to success, failure and cancel; any other code with
     * valid data triggers no callback. Extended callbacks also receive extraParams. For example,
     * resultCode 1003 with params sent to a plain callback calls onPayCancel(orderId, productId,
     * productContent).
     */
    public static void setPayResult(int resultCode, Intent data, MMCPayController.OnOrderResult onOrderResult){
        if (onOrderResult==null){
            throw new IllegalArgumentException("onOrderResult是空的");
        }
        // With no intent nothing is known about the order, so failure is reported with all-null
        // arguments.
        if (data==null){
            if (onOrderResult instanceof MMCPayController.OnOrderResultExtended){
                ((MMCPayController.OnOrderResultExtended) onOrderResult).onPayFailureWithParams(null,null,null,null);
            }else{
                onOrderResult.onPayFailture(null,null,null);
            }
            return;
        }
        // A missing parcelable under this extra key is handled like a missing intent, with an
        // extra log line that includes the result code.
        PayIntentParams payIntentParams = data.getParcelableExtra("com_velviria_pay_intent_params");
        if (payIntentParams==null){
            DebugConfig.log(TAG,"支付界面返回的数据为空,resultCode="+resultCode);
            if (onOrderResult instanceof MMCPayController.OnOrderResultExtended){
                ((MMCPayController.OnOrderResultExtended) onOrderResult).onPayFailureWithParams(null,null,null,null);
            }else{
                onOrderResult.onPayFailture(null,null,null);
            }
            return;
        }
        if (resultCode == 1001) {
            if (onOrderResult instanceof MMCPayController.OnOrderResultExtended){
                ((MMCPayController.OnOrderResultExtended) onOrderResult).onPaySuccessWithParams(payIntentParams.extraParams,payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }else{
                onOrderResult.onPaySuccessed(payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }
        } else if (resultCode == 1002) {
            if (onOrderResult instanceof MMCPayController.OnOrderResultExtended){
                ((MMCPayController.OnOrderResultExtended) onOrderResult).onPayFailureWithParams(payIntentParams.extraParams,payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }else{
                onOrderResult.onPayFailture(payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }
        } else if (resultCode == 1003) {
            if (onOrderResult instanceof MMCPayController.OnOrderResultExtended){
                ((MMCPayController.OnOrderResultExtended) onOrderResult).onPayCancelWithParams(payIntentParams.extraParams,payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }else{
                onOrderResult.onPayCancel(payIntentParams.orderId, payIntentParams.productId,payIntentParams.productContent);
            }

        }

    }

    public void setVersionPayListener(PayVersionListener versionPayListener) {
        this.mVersionPayListener = versionPayListener;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Each relay method does nothing when no listener is set.
     */
    public void onPaySuccess(String response){
        if (mVersionPayListener!=null){
            mVersionPayListener.onPaySuccess(response);
        }
    }

    public void onPayFailture(){
        if (mVersionPayListener!=null){
            mVersionPayListener.onPayFailure();
        }
    }

    public void onPayCancel(){
        if (mVersionPayListener!=null){
            mVersionPayListener.onPayCancel();
        }
    }

    @Override
    public void setConext(Context context) {
        if (!(context instanceof Activity)) {
            throw new  IllegalArgumentException("context must from activity");
        }
        super.setConext(context);
    }
    public Activity getActivity(){
        return (Activity) mContext;
    }

    public void onDestroy(){

    }
}
