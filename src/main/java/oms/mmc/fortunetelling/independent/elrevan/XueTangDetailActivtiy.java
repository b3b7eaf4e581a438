/*
 * Detail screen that shows the text for one study item chosen through intent extras, plus a share
 * action in the menu. onCreate reads the title and the group and child positions. For groups 0 to
 * 3 it hides the image and shows the matching detail string; otherwise the layout stays as
 * inflated. The share item plays a sound, shows a toast and starts ShareRunnable on a new thread.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class XueTangDetailActivtiy extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = null;
		setContentView(R.layout.elrevan_plug_activity_xuetang_deatail);
		// Expects the launching intent to carry extras, since getExtras returns null when there
		// are none and the next call reads from it.
		Bundle extra = getIntent().getExtras();
		// 标题
		int group = -1;
		int child = -1;
		setTitle(extra.getString("detail_title"));
		// -1 marks a missing position, and with either one missing, no text is set.
		group = extra.getInt("group_position", -1);
		child = extra.getInt("child_position", -1);
		if (group != -1 && child != -1) {
			String[] infotexts = null;
			// Only groups 0 to 3 have detail arrays here; any other group returns early, leaving
			// the image visible and the text unset.
			switch (group) {
			case 0:
				infotexts = getResources().getStringArray(R.array.elrevan_plug_base_detail);
				break;
			case 1:
				infotexts = getResources().getStringArray(R.array.elrevan_plug_zhuxing_detail);
				break;
			case 2:
				infotexts = getResources().getStringArray(R.array.elrevan_plug_fuxing_detail);
				break;
			case 3:
				infotexts = getResources().getStringArray(R.array.elrevan_plug_yixing_detail);
				break;
			default:
				return;
			}
			// 图片
			v = findViewById(R.id.dashi_bg_img);
			v.setVisibility(View.GONE);
			// 说明
			((TextView) findViewById(R.id.analysis_info_data_txt)).setText(infotexts[child]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.liunian_daily_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
			// The sound, the toast and the share thread all start together; the share work runs
			// off the UI thread while the sound plays.
			MediaPlayer player = MediaPlayer.create(this, R.raw.elrevan_plug_share);
			player.setOnCompletionListener(new ShareCompletionListener(this));
			player.start();
			Toast.makeText(this, R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
			new Thread(new ShareRunnable(this)).start();
		}
		// Even after handling share, the item is still passed to the superclass and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
}
