package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.support.v7.app.c;

import com.umeng.analytics.b;

import oms.mmc.app.base.AnalyticsHelper;

/**
 * 分析统计的Activity基类
 * 
 */
public class BaseAnalyticsActivity extends c {

	/**
	 * Its activity is set in onCreate. Pause and resume report under the local class name.
	 */
	public AnalyticsHelper pageTracker = new AnalyticsHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageTracker.activity = this;

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.trackEvent(this.getLocalClassName());
		b.a(pageTracker.activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		pageTracker.trackPageEvent(this.getLocalClassName());
		b.b(pageTracker.activity);
	}
	
}
