package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * The AdMob banner of the bottom ad slot (MMCAdView). No ad network is reachable here, so its
 * request fails and the container stays empty.
 */
public class AdmobAdView implements AdView {
    private com.google.android.gms.ads.AdView banner;

    @Override
    public void loadAd(Context context, ViewGroup container, boolean enabled) {
        if (!enabled) {
            return;
        }
        banner = new com.google.android.gms.ads.AdView(context);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("YOUR_ADMOB_BANNER_ID");
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void pause() {
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void resume() {
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void destroy(ViewGroup container) {
        if (banner != null) {
            banner.destroy();
        }
        container.removeAllViews();
    }
}
