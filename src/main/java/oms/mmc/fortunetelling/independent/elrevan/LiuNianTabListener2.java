/*
 * Moves the activity's viewPager to the item index that the tab's a() returns whenever a(tab) is
 * called.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.a;
import android.support.v7.app.b;

final class LiuNianTabListener2
implements b {
    final LiuNianDetailActivity2015 activity;

    LiuNianTabListener2(LiuNianDetailActivity2015 activity) {
        this.activity = activity;
    }

    @Override
    public final void a(a tab) {
        this.activity.viewPager.setCurrentItem(tab.a());
    }
}
