/*
 * Market filter that accepts every resolved store activity except the one from the
 * com.android.vending package, so that store is left out of the choices shown.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.pm.ResolveInfo;

import oms.mmc.widget.MarketFilter;

final class UpdateDismissListener implements MarketFilter {
	final ElreVanApplication application;
	
	UpdateDismissListener(ElreVanApplication ziweiapplication) {
		application = ziweiapplication;
	}

	@Override
	public final boolean accept(ResolveInfo info) {
		if ("com.android.vending".equals(info.activityInfo.packageName))// 不显示 Google Play
			return false;
		return true;
	}
}
