/*
 * Registers itself as the shared AdListenerHolder's listener only when the manifest declares a
 * usable AD_TYPE. Otherwise the listener field stays null.
 */
package oms.mmc.adview;

import android.content.Context;

import oms.mmc.adview.listener.AdListener;
import oms.mmc.adview.listener.AdListenerHolder;

public final class AdManager implements AdListener {

	public AdListenerHolder listener;
	public static AdManager instance;

	public AdManager(Context context) {
		super();
		if (listener == null) {
			if (!InterstitialAdHelper.hasAdType(context)) {
				return;
			}
			listener = AdListenerHolder.getInstance();
			listener.adListener = this;
		}
	}

}
