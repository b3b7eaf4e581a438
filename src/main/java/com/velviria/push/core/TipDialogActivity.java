/*
 * Shows a dialog-styled screen with a title, content text and a flow layout of buttons, all taken
 * from the TipActivityInfo that DefaultPushAction.showTipDialog passes in the "data" extra.
 */
package com.velviria.push.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velviria.push.core.model.TipActivityInfo;
import com.velviria.push.core.view.flowlayout.TagFlowLayout;

/**
 * 弹一个提示框
 *
 */
public class TipDialogActivity extends Activity {

	/**
	 * Package-private so the adapter and click listener can read the layout, inflater and tip
	 * data.
	 */
	TagFlowLayout tagLayout;
	LayoutInflater inflater;
	TipActivityInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_tip_dialog);

		Intent intent = getIntent();
		info = intent.getParcelableExtra("data");

		inflater = LayoutInflater.from(this);

		TextView titleView = (TextView) findViewById(R.id.id_title);
		TextView contentView = (TextView) findViewById(R.id.id_content);
		tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		titleView.setText(info.title);
		contentView.setText(info.content);

		// inflater and tagLayout must already be set here, since the adapter inflates its views
		// from them.
		tagLayout.setAdapter(new TipDialogAdapter(this, info.buttons));
		tagLayout.setOnTagClickListener(new TipTagClickListener(this));
	}
}
