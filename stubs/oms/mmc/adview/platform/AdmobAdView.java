package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for the company ad library's AdMob banner platform: plain, loads no ad. */
public class AdmobAdView implements AdView {
    @Override
    public void loadAd(Context context, ViewGroup container, boolean enable) {
    }
}
