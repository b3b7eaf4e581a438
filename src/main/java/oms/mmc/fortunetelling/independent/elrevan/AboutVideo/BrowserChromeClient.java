/*
 * Shows a WebView's load progress in the browser activity and hides its progress bar when loading
 * completes.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final KaiyunFreeBrower brower;

	BrowserChromeClient(KaiyunFreeBrower paramKaiyunFreeBrower) {
		this.brower = paramKaiyunFreeBrower;
	}

	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		// WebView reports progress from 0 to 100, but the window progress scale runs to 10000,
		// hence the factor; for example, 100 maps to 10000.
		this.brower.setProgress(paramInt * 100);
		if (paramInt == 100) {
			this.brower.progressBar.setVisibility(View.GONE);
			return;
		}
		this.brower.progressBar.setVisibility(View.VISIBLE);
		this.brower.progressBar.setProgress(paramInt);
	}
}
