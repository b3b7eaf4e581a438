package oms.mmc.app.base;

import android.app.Activity;
import android.app.Application;

import oms.mmc.app.MMCApplication;

/**
 * <p>Title: MMC统计辅助类</p>
 */
public final class AnalyticsHelper {
	public Activity activity;

	/**
	 * <p>统计页面浏览次数</p>
	 */
	public final void trackPageEvent(String tag) {
		com.umeng.analytics.b.a(tag);
		com.umeng.analytics.b.c(activity, tag);
	}

	public final MMCApplication getMmcApplication() {
		Application application = activity.getApplication();
		return (application instanceof MMCApplication) ? (MMCApplication) application : null;
	}

	/**
	 * <p>事件统计</p>
	 */
	public static void trackEvent(String tag) {
		com.umeng.analytics.b.b(tag);
		com.umeng.analytics.b.c(tag);
	}

}
