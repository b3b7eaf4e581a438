/*
 * Mirrors a web view's page-load progress onto the ActionBarBrower that created it, and shows or
 * hides that browser's progress bar.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final ActionBarBrower browser;
	BrowserChromeClient(ActionBarBrower ac) {
		super();
		this.browser = ac;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress runs from 0 to 100, so the browser's own setProgress gets 0 to 10000; a
		// value of 50 arrives as 5000.
		browser.setProgress(newProgress * 100);
        // The bar is hidden at exactly 100 and otherwise shown with the raw percentage.
        if (newProgress == 100) {
        	this.browser.progressBar.setVisibility(View.GONE);
        } else {
        	this.browser.progressBar.setVisibility(View.VISIBLE);
        	this.browser.progressBar.setProgress(newProgress);
        }
	}
}
