/*
 * When a is called with a tab, moves the activity's viewPager to the item whose index tab.a()
 * returns.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.a;
import android.support.v7.app.b;

final class LiuNianTabListener implements b {
	
	final LiuNianDetailActivity2016 activity;

	LiuNianTabListener(LiuNianDetailActivity2016 activity) {
		this.activity = activity;
	}

	@Override
	public final void a(a tab) {
		activity.viewPager.setCurrentItem(tab.a());
	}
}
