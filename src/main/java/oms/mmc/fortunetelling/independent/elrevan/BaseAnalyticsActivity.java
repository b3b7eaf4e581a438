/*
 * Activity base that reports screen usage under the local class name. onResume records a page
 * event through pageTracker and resumes MobclickAgent. onPause records an event through
 * AnalyticsHelper.trackEvent and pauses the agent. pageTracker.activity is assigned in onCreate,
 * before either callback passes it to the agent.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.base.AnalyticsHelper;

/**
 * 分析统计的Activity基类
 * 
 */
public class BaseAnalyticsActivity extends AppCompatActivity {

	public AnalyticsHelper pageTracker = new AnalyticsHelper();

	/** The screen's analytics helper; its entity is the helper itself. */
	public AnalyticsHelper getCoreAnalytics() {
		return pageTracker;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageTracker.activity = this;

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.trackEvent(this.getLocalClassName());
		MobclickAgent.onPause(pageTracker.activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		pageTracker.trackPageEvent(this.getLocalClassName());
		MobclickAgent.onResume(pageTracker.activity);
	}
	
}
