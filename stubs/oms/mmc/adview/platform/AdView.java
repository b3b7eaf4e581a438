package oms.mmc.adview.platform;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the company ad library's banner platforms (AdMob, AdsMogo), which are not served:
 * a platform loads its banner into the container it is given.
 */
public interface AdView {
    void loadAd(Context context, ViewGroup container, boolean enable);
}
