/*
 * Tab listener that moves LiuNianDetailActivity's view pager to the index of the selected tab. It
 * is the counterpart of the pager adapter's a_, which selects the tab matching the page.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.a;
import android.support.v7.app.b;

final class LiuNianDetailTabListener implements b {
    final LiuNianDetailActivity activity;

    LiuNianDetailTabListener(LiuNianDetailActivity liuNianDetailActivity) {
        activity = liuNianDetailActivity;
    }

    public final void a(a tab) {
        activity.viewPager.setCurrentItem(tab.a());
    }
}
