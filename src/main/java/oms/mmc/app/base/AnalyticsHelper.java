/*
 * Wraps Umeng's MobclickAgent: init makes page reporting manual, trackPageEvent starts a page and
 * counts an event under the same tag, and the static trackEvent ends that page. activity must be
 * set before trackPageEvent or getMmcApplication runs.
 */
package oms.mmc.app.base;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.MMCApplication;
import util.AppInitializer;

/**
 * <p>Title: MMC统计辅助类</p>
 */
public final class AnalyticsHelper {
	public Activity activity;

	/**
	 * <p>统计页面浏览次数</p>
	 */
	public final void trackPageEvent(String tag) {
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onEvent(activity, tag);
	}

	public final AnalyticsHelper getEntity() {
		return this;
	}

	/** Umeng's pages are reported by hand, from onResume and onPause. */
	public final void init() {
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
	}

	public final MMCApplication getMmcApplication() {
		Application application = activity.getApplication();
		// Returns null when the application is not an MMCApplication.
		return (application instanceof MMCApplication) ? (MMCApplication) application : null;
	}

	/**
	 * <p>事件统计</p>
	 */
	public static void trackEvent(String tag) {
		MobclickAgent.onPageEnd(tag);
	}

}
