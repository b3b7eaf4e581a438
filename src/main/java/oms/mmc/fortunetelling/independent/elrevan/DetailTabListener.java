/*
 * Tab selection listener that moves the detail pager to the value of tab.a() and, while
 * ElrevanPrefs.isPingjia is false, records which tab was opened.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.a;
import android.support.v7.app.b;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;

final class DetailTabListener implements b {
	final MingPanAnalysisDetailActivity activity;
	DetailTabListener(MingPanAnalysisDetailActivity act) {
		this.activity = act;
	}
	@Override
	public void a(a tab) {
		this.activity.viewPager.setCurrentItem(tab.a());
		int pos = tab.a();
		if (!ElrevanPrefs.isPingjia(activity)) {
			// A value of 0 sets the self flag; any other value, such as 1 or 2, sets the looked
			// flag instead.
			if (pos==0) {
				ElrevanPrefs.setSelf(activity, true);
			}else {
				ElrevanPrefs.setLooked(activity, true);
			}
		}
	}
}
