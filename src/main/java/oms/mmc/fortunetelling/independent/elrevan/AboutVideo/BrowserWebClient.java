/*
 * Keeps link clicks inside the browser's WebView. On a load error, it brings back the start layout
 * and shows a short network notice.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class BrowserWebClient extends WebViewClient {
	final KaiyunFreeBrower brower;

	BrowserWebClient(KaiyunFreeBrower bower) {
		this.brower = bower;
	}

	public final void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
		// INVISIBLE, not GONE, keeps the WebView's space in the layout.
		brower.webView.setVisibility(View.INVISIBLE);
		brower.findViewById(R.id.start_lay).setVisibility(View.VISIBLE);
		Toast.makeText(brower, brower.getString(R.string.elrevan_video_network_notgood),
				Toast.LENGTH_SHORT).show();
	}

	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		// Loading the URL in the same view and returning true keeps links from leaving for another
		// app.
		paramWebView.loadUrl(paramString);
		return true;
	}
}
