/*
 * A web fragment that exposes a payment-capable JavaScript object to its page under the name
 * "lingjiWebApp". newInstance stores the optional WebIntentParams in the arguments.
 * initJsInterfaces requires the host activity to implement PayActivityProvider and throws
 * IllegalArgumentException otherwise. It reuses the pay handler held by PayJsCallHolder,
 * re-pointed at this activity and web view, or builds a new GotoJsCallJava when the holder has
 * none.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.os.Bundle;

import app.base.ui.WebFragment;
import app.jsbridge.GotoJsCallJava;

import pay.PayActivityProvider;
import webcore.PayJsCallJava;
import holder.PayJsCallHolder;

import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.WebIntentParams;

/**
 * WebApp网页片段，提供支付的JS接口
 */
public class WebAppFragment extends WebFragment {

    /**
     * 实例化一个WebApp网页片段
     */
    public static WebAppFragment newInstance(WebIntentParams webIntentParams) {
        WebAppFragment webAppFragment = new WebAppFragment();
        Bundle args = new Bundle();
        // With null params no arguments bundle is set at all.
        if (webIntentParams != null) {
            args.putParcelable("com_velviria_web_intent_params", webIntentParams);
            webAppFragment.setArguments(args);
        }
        return webAppFragment;
    }


    @Override
    public void initJsInterfaces() {
        PayJsCallJava payJsCallJava;
        if (!(getActivity() instanceof PayActivityProvider)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        Class clazz = ((PayActivityProvider) getActivity()).getPayActClass();
        // A newly built GotoJsCallJava is not put into the holder here. A held instance is
        // reconfigured through setup for the current activity, pay class, web view and params.
        if (PayJsCallHolder.getInstance().getPayJsCall() == null) {
            payJsCallJava = new GotoJsCallJava(getActivity(), clazz, webView, params);
        } else {
            payJsCallJava = PayJsCallHolder.getInstance().getPayJsCall();
            payJsCallJava.setup(getActivity(), clazz, webView, params);
        }
        // The pay handler is wrapped in MMCJsCallJava, and that wrapper is the object the page
        // reaches through the bridge name.
        MMCJsCallJava jsCallJava = new MMCJsCallJava(payJsCallJava);
        webBridge.addJavascriptInterface(jsCallJava, "lingjiWebApp");
    }
}
