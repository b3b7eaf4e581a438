package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

/** One ad network's banner as MMCAdView and BaseLayout drive it. */
public interface AdView {
    void loadAd(Context context, ViewGroup container, boolean enabled);

    void pause();

    void resume();

    void destroy(ViewGroup container);
}
