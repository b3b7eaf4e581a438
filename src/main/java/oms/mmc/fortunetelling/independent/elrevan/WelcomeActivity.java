/*
 * Splash screen that starts app services and then, after a two-second delay, moves on to the main
 * screen. onCreate runs update checks, analytics, push reminders, first-run preference setup,
 * signature checking, usage reporting and order syncing, and posts jumpTask to a Handler. Back
 * presses and onDestroy remove that same task so the jump cannot fire after the user has left.
 * goToMain forwards the person-ids extra to MainActivityNew and finishes the splash.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import oms.mmc.signature.SignatureVerifier;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.provider.OrderSyncer;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;
import oms.mmc.fortunetelling.independent.elrevan.util.UsageReporter;
import oms.mmc.push.RemindReceiver;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Created in onCreate; onBackPressed and onDestroy use it to cancel the pending jump.
	 */
	private Handler handler = null;
	/**
	 * A single instance that is both posted and removed, so removeCallbacks matches the exact task
	 * that was scheduled.
	 */
	private Runnable jumpTask = new JumpToMainTask(this);

	// Opens the main screen, passing on the person ids, unless already finishing
	void goToMain() {
		// If back was already pressed and the activity is finishing, the main screen is not
		// opened.
		if (!isFinishing()) {
			Intent intent = new Intent(this, MainActivityNew.class);
			// The extra is passed on unchanged, and is null when the splash was launched without
			// it.
			intent.putExtra("main_yuncheng_person_ids", getIntent().getStringExtra("main_yuncheng_person_ids"));
			startActivity(intent);
			finish();
		}
	}

	@Override
	public final void onSplashShown() {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to onBackPressed so the delayed jump is cancelled; returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		handler.removeCallbacks(jumpTask);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseElreVanApplication baseApp = (BaseElreVanApplication) getApplication();
		// Update checking is enabled only when the application does not report isGm.
		if (!baseApp.isGm()) {
			enableUpdateCheck();
			checkUpdate();
		}
		AppLog.log("isgm:" + baseApp.isGm());
		
		getCoreAnalytics().getEntity().init();
		
		// 设置无阴影
		hideShadowView();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Assigning replaces every existing window flag with fullscreen plus layout-in-screen.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		setContentView(R.layout.elrevan_plug_activity_welcome);
		
		// 开启推送服务
		Intent apiIntent = new Intent();
		RemindReceiver.remind(this, apiIntent);
		baseApp.initComponents();

		// 2秒后跳转到Main
		handler = new Handler();
		// 2000 ms delay before jumpTask runs on this activity's handler.
		handler.postDelayed(jumpTask, 2000);
		
		// 运程通知
		boolean isOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("yuncheng_notify_setup", false);
		// First-run setup: the setup flag and the first-launch timestamp are written once, and
		// later launches skip this block because the flag is already true.
		if (!isOpen) {
			// 给本地Preference加入第一次安装时间
			PreferenceManager.getDefaultSharedPreferences(WelcomeActivity.this).edit().putBoolean("yuncheng_notify_setup", true).commit();
			PreferenceManager.getDefaultSharedPreferences(WelcomeActivity.this).edit().putLong("yuncheng_notify_first", System.currentTimeMillis())
					.commit();
		}
		SignatureVerifier.startCheck(getApplicationContext());
		
		ElreVanRemindReceiver.sendRemindBroadcast(getApplicationContext());
		ElreVanRemindReceiverUser.sendUserRemindBroadcast(getApplicationContext());
		
		Context applicationContext = getApplicationContext();
		new Thread(new UsageReporter(applicationContext)).start();
		
		final OrderSyncer syncer = OrderSyncer.getInstance(this);
		// The data-init thread starts only when the syncer reports that no update is needed.
		if (!syncer.needsUpdate()) {
			new Thread(new DataInitTask(this, syncer)).start();
		}
	}
	
	@Override
	public void onDestroy() {
		handler.removeCallbacks(jumpTask);
		super.onDestroy();
	}

}
