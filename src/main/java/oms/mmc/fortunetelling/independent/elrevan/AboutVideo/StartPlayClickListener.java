/*
 * On click, hides the start layout, shows the browser's WebView and loads the URL given at
 * construction.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class StartPlayClickListener implements View.OnClickListener {
	final KaiyunFreeBrower brower;
	final String url;

	StartPlayClickListener(KaiyunFreeBrower paramKaiyunFreeBrower, String paramString) {
		this.brower = paramKaiyunFreeBrower;
		this.url = paramString;
	}

	public final void onClick(View paramView) {
		// The URL is fixed when the listener is created, so loading a different URL needs a new
		// listener.
		this.brower.findViewById(R.id.start_lay).setVisibility(View.GONE);
		this.brower.webView.setVisibility(View.VISIBLE);
		this.brower.webView.loadUrl(this.url);
	}
}
