/*
 * Pay-base activity whose exit handler is a new ElreVanActivityHelper wrapping its activity field.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;

import oms.mmc.pay2.ActivityPayBase;
import oms.mmc.promo.ExitHandler;

public class MainUiVersionManager extends ActivityPayBase {
	@Override
	public final ExitHandler getPayProvider() {
		return new ElreVanActivityHelper((Activity) activity);
	}
}
