/*
 * Reads the AD_TYPE manifest meta-data, picks an ad provider for it, and lets that provider fill
 * an inner container set to the ad height dimension and added as a child. A zero height, a missing
 * or unknown type, or any exception hides the view instead.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.adview.platform.AdView;
import oms.mmc.adview.platform.AdmobAdView;
import oms.mmc.adview.platform.AdsMogoAdView;

/** 广告模块 */
public class MMCAdView extends LinearLayout {

	public Context context;
	public AdView adView = null;
	private boolean enableAd = true;

	public AdView getAdView() {
		return adView;
	}

	public ViewGroup adContainer = null;

	public MMCAdView(Context context) {
		this(context, null);
	}

	public MMCAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MMCAdViewStyle);
		// Ads default to enabled when the first styleable attribute is not set.
		enableAd = a.getBoolean(0, true);
		a.recycle();

		this.context = context;
		int dimension = (int) context.getResources().getDimension(
				R.dimen.oms_mmc_ad_heigh);
		// A zero height skips the manifest lookup entirely, so adView stays null.
		if (dimension == 0) {
			this.setVisibility(GONE);
		} else {
			try {
				ApplicationInfo applicationInfo = context
						.getPackageManager().getApplicationInfo(
								context.getPackageName(),
								PackageManager.GET_META_DATA);
				// With no manifest meta-data, metaData is null and the catch below hides the view.
				String AdType = applicationInfo.metaData.getString("AD_TYPE");
				if (TextUtils.isEmpty(AdType)) {
					this.setVisibility(View.GONE);
				} else {
					if (AdType.equals("ADMOB")) {
						adView = new AdmobAdView();
					} else if (AdType.equals("ADSMOGO")) {
						adView = new AdsMogoAdView();
					}
					// AD_TYPE must match one of the two values exactly, case included.
					if (adView == null) {
						this.setVisibility(View.GONE);
					} else {
						LinearLayout adContainer = new LinearLayout(context);
						LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								dimension);
						adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
						adView.loadAd(context, adContainer, enableAd);
						this.addView(adContainer, adParams);
						// Only set on success, so this field stays null otherwise.
						this.adContainer = adContainer;
					}
				}
			} catch (Exception e) {
				this.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

}
