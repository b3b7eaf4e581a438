/*
 * Turns each tip button into a TextView labelled with its title for the flow layout.
 */
package com.velviria.push.core;

import android.view.View;
import android.widget.TextView;

import com.velviria.push.core.model.TipActivityInfo;
import com.velviria.push.core.view.flowlayout.TagAdapter;

import java.util.List;

final class TipDialogAdapter extends TagAdapter<TipActivityInfo.DicBtn> {

	final TipDialogActivity activity;

	TipDialogAdapter(TipDialogActivity activity, List<TipActivityInfo.DicBtn> mDatas) {
		super(mDatas);
		this.activity = activity;
	}

	@Override
	public View getView(TipActivityInfo.DicBtn button) {
		// Inflated against the flow layout to get its layout params but not attached, leaving
		// attachment to the layout.
		TextView tv = (TextView) activity.inflater.inflate(R.layout.tv,
				activity.tagLayout, false);
		tv.setText(button.title);
		return tv;
	}

}
