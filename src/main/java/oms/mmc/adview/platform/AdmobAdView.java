package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import oms.mmc.gmad.ad.view.banner.BannerAdView;

/**
 * The AdMob banner of the bottom ad slot (MMCAdView), loaded through the ad library's BannerAdView,
 * which asks AdMob first and Facebook next. No ad network is reachable here, so every request fails
 * and the container stays empty.
 */
public class AdmobAdView implements AdView {
    private BannerAdView banner;

    @Override
    public void loadAd(Context context, ViewGroup container, boolean enabled) {
        if (!enabled) {
            return;
        }
        banner = new BannerAdView(context);
        banner.setUpSettings("YOUR_ADMOB_BANNER_ID", "YOUR_FACEBOOK_BANNER_ID");
        if (context instanceof LifecycleOwner) {
            banner.addLifecycleObserver((LifecycleOwner) context);
        }
        container.addView(banner);
        banner.start();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy(ViewGroup container) {
        if (banner != null) {
            banner.destroy();
        }
        container.removeAllViews();
    }
}
