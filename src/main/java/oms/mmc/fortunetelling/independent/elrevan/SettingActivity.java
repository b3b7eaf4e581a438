/*
 * Settings screen that sends taps on six rows to web pages, the feedback screen, notification
 * settings or app rating, and manages a red-dot badge on the consultation row. onCreate wires
 * every row to this activity's onClick and finds the badge view. onResume asks DailyShowChecker,
 * with two preference keys, whether the badge should show. Tapping the consultation row writes
 * today's date and a clicked flag under those same keys and hides the badge, so the next onResume
 * reads the updated values.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.util.DailyShowChecker;
import oms.mmc.fortunetelling.independent.elrevan.util.EditorCompat;
import oms.mmc.util.AppInfoUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Badge on the consultation row; assigned in onCreate and then used by both onResume and
	 * onClick.
	 */
	ImageView redDotView;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Shared intent that only carries the "title" extra for the web-page branches; the
		// feedback and notification branches build their own intents.
		Intent intent = new Intent();
		if (id == R.id.elrevan_plug_setting_about_us) {
			intent.putExtra("title", getString(R.string.elrevan_plug_setting_about_us));
			ActionBarBrower.openUrl(this ,"http://m.elrevan-app.example/Index/aboutus", intent);
		} else if (id == R.id.elrevan_plug_setting_dashi) {
			intent.putExtra("title", getString(R.string.elrevan_plug_setting_qingsuan));
			ActionBarBrower.openUrl(this,"http://m.elrevan-app.example/Qinsuan/masterServer/id/21", intent);
			// The badge check runs after the page has been opened, so a visible badge is cleared
			// by the same tap that opens the consultation page.
			boolean isShow = DailyShowChecker.shouldShow(
					this, "zaixian_red_dot_time", "zaixian_red_dot_is_click");
			if (isShow) {
				Date currentDate = new Date();
				// Formats the day as eight digits (year, month, day) in the default locale; this
				// string is what later badge checks read back under "zaixian_red_dot_time".
				String currentDatestr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentDate);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString("zaixian_red_dot_time", currentDatestr);
				editor.putBoolean("zaixian_red_dot_is_click", true);
				// The date and the clicked flag are saved in one editor, so both keys change
				// together.
				EditorCompat.applyEditor(editor);
				redDotView.setVisibility(View.INVISIBLE);
			}
		} else if (id == R.id.elrevan_plug_setting_feelback) {
			
             Intent localIntent = new Intent(this, ElreVanFeedBackActivity.class);
             // The feedback screen gets the id of the Umeng FeedbackAgent's default conversation
             // under "conversation_id".
             String convId = new com.umeng.fb.FeedbackAgent(this).getDefaultConversation().getId();
             localIntent.putExtra("conversation_id", convId );
             startActivity(localIntent);
             
		} else if (id == R.id.elrevan_plug_setting_main_zhe) {
			intent.putExtra("title", getString(R.string.elrevan_plug_setting_main_zhe));
			ActionBarBrower.openUrl(this ,"http://m.elrevan-app.example/Index/pronouncement", intent);
		} else if (id == R.id.elrevan_plug_setting_notify) {
			Intent yunchengnotifyintent = new Intent(this, YunChengSettingActivity.class);
			startActivity(yunchengnotifyintent);
		} else if (id == R.id.elrevan_plug_setting_pinfen) {
			AppInfoUtil.rateApp(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_activity_setting);
		setActionBarTitleRes(R.string.elrevan_plug_setting);

		findViewById(R.id.elrevan_plug_setting_about_us).setOnClickListener(this);
		findViewById(R.id.elrevan_plug_setting_dashi).setOnClickListener(this);
		findViewById(R.id.elrevan_plug_setting_feelback).setOnClickListener(this);
		findViewById(R.id.elrevan_plug_setting_main_zhe).setOnClickListener(this);
		findViewById(R.id.elrevan_plug_setting_notify).setOnClickListener(this);
		findViewById(R.id.elrevan_plug_setting_pinfen).setOnClickListener(this);
		redDotView = (ImageView) findViewById(R.id.red_point);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The badge is recomputed on every resume, so it reflects a tap made before leaving and
		// coming back; INVISIBLE keeps the row's layout space.
		boolean isShow = DailyShowChecker.shouldShow(this, "zaixian_red_dot_time", "zaixian_red_dot_is_click");
		if (isShow) {
			redDotView.setVisibility(View.VISIBLE);
		} else {
			redDotView.setVisibility(View.INVISIBLE);
		}
	}
}
