package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The AdsMogo banner. No ad network is reachable here, so it loads no ad and leaves the container
 * empty.
 */
public class AdsMogoAdView implements AdView {
    @Override
    public void loadAd(Context context, ViewGroup container, boolean enabled) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy(ViewGroup container) {
        container.removeAllViews();
    }
}
