/*
 * Shows one AdInfo as a translucent dialog sized to part of the screen, with the ad's cached image
 * file as its background. The open button always records the ad through AdManager.saveShowAction;
 * the close button records it only when the checkbox is ticked.
 */
package oms.mmc.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.util.AppInfoUtil;

/**
 * <p>Title: 广告弹框</p>
 * <p>
 * 采用Dialog显示启动广告信息
 * </p>
 */
public final class AdDialog extends Dialog implements View.OnClickListener {

	final AdManager manager;
	CheckBox closeBox;
	Context context;
	AdInfo ad;

	public AdDialog(AdManager manager, Context context, AdInfo ad) {
		super(context, R.style.OMSMMCTRANSLUCENTDialog);
		this.manager = manager;
		this.context = context;
		this.ad = ad;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_goNewlingji) {
			AppInfoUtil.openApp(context, ad.packageName);
			com.umeng.analytics.b.b(context, "gotonewlingji");
			dismiss();
			manager.saveShowAction(ad.rawJson);
		} else if (id == R.id.btn_colse) {
			dismiss();
			// closeBox is bound in onCreate, which runs before the dialog can get clicks, so it is
			// non-null here.
			if (closeBox.isChecked()) {
				manager.saveShowAction(ad.rawJson);
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oms_mmc_new_lingji_ad);
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// The window takes 90% of screen width and 75% of height, truncated; a 1080x1920 screen
		// gives 972x1440.
		lParams.width = (int) (displayMetrics.widthPixels * 0.9);
		lParams.height = (int) (displayMetrics.heightPixels * 0.75);
		getWindow().setAttributes(lParams);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_bg);
		try {
			// createFromPath gives null for a missing or undecodable file, which keeps the
			// layout's own background; any other failure is swallowed so the dialog still shows.
			Drawable drawable = Drawable.createFromPath(ad.imageFile.getAbsolutePath());
			if (drawable != null) {
				linearLayout.setBackgroundDrawable(drawable);
			}
		} catch (Exception e) {
		}

		setCanceledOnTouchOutside(true);
		// This runs last, so the back key does not cancel the dialog; the two buttons dismiss it.
		setCancelable(false);
		closeBox = (CheckBox) this.findViewById(R.id.checkBox1);
		this.findViewById(R.id.btn_colse).setOnClickListener(this);
		this.findViewById(R.id.btn_goNewlingji).setOnClickListener(this);
	}

}
