/*
 * Exit handler built by MainUiVersionManager whose canExit always returns false and whose init
 * does nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;

import oms.mmc.promo.PromoExitHandler;

final class ElreVanActivityHelper extends PromoExitHandler {
	public ElreVanActivityHelper(final Activity activity) {
		super(activity);
	}

	@Override
	public final boolean canExit() {
		return false;
	}

	@Override
	protected final void init() {}
}
