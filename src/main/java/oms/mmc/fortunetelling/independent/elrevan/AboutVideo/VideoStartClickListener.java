/*
 * On click, hides the start layout, shows the video activity's WebView and loads the activity's
 * videoUrl.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class VideoStartClickListener implements View.OnClickListener
{
    final KaiyunVideoActivity activity;

    VideoStartClickListener(KaiyunVideoActivity activity)
    {
        this.activity = activity;
    }
    public final void onClick(View v)
    {
        this.activity.findViewById(R.id.start_lay).setVisibility(View.GONE);
        this.activity.webView.setVisibility(View.VISIBLE);
        // videoUrl is read at click time, so a value set after this listener was created is still
        // used.
        this.activity.webView.loadUrl(this.activity.videoUrl);
    }
}
