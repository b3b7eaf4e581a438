/*
 * Pairs an ActionBarBrower instance with a WebSettings object so both travel as one immutable
 * value.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.webkit.WebSettings;

final class BrowserSettingsHolder {
	final ActionBarBrower browser;
	final WebSettings settings;

	BrowserSettingsHolder(ActionBarBrower browser, WebSettings s) {
		this.browser = browser;
		this.settings = s;
	}
}
