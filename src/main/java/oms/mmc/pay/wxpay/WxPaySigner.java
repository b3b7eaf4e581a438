/*
 * Builds a payment signature. It joins the parameters as name=value& pairs in list order, appends
 * key= with the WX_API_KEY meta-data read through the activity field, and upper-cases the hex
 * digest from SignDigest. activity must therefore be set before buildSign is called.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import oms.mmc.util.AppInfoUtil;

import org.apache.http.NameValuePair;

/**
 * 生成微信支付签名
 */
public final class WxPaySigner {

	public com.b.a.a.c.a apiRequest;
	
	public Activity activity;
	
	/**
	 * 是否可用
	 */
	public boolean enabled;
	
	/**
	 * 生成SIGN
	 * @param params 参数列表
	 */
	public final String buildSign(List<NameValuePair> params){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(AppInfoUtil.getMetaData(activity, "WX_API_KEY"));
		String s = SignDigest.hexDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", s);
		return s;
	}
}
