/*
 * Web client for the video activity's WebView. It keeps link clicks inside that view, and on a
 * load error it hides the page, shows the start layout and shows a short network toast.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class VideoWebClient extends WebViewClient {
	final KaiyunVideoActivity activity;

	private VideoWebClient(KaiyunVideoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only separates this constructor from the private one.
	 */
	VideoWebClient(KaiyunVideoActivity activity, byte b) {
		this(activity);
	}

	public final void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
		activity.webView.setVisibility(View.INVISIBLE);
		// 0 is View.VISIBLE here, and in the toast call it is Toast.LENGTH_SHORT.
		activity.findViewById(R.id.start_lay).setVisibility(0);
		Toast.makeText(activity, activity.getString(R.string.elrevan_video_network_notgood), 0).show();
	}

	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
												  String paramString) {
		paramWebView.loadUrl(paramString);
		return true;
	}
}
