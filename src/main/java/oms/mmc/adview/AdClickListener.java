/*
 * Handles a tap on the ad image. It first sets the ad enable flag through InterstitialAdHelper. It
 * then sends the stored URL to the market, to a browser, to a download plus view intent, or to a
 * plain view intent. Last, it dismisses the popup window that AdPopup.showPopup passed in.
 */
package oms.mmc.adview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import oms.mmc.push.DownloadManager;
import oms.mmc.util.StringUtil;
import oms.mmc.util.SystemUtil;

/**
 * 广告图点击事件
 */
final class AdClickListener implements View.OnClickListener {
    final AdPopup popup;
    final String url;
    final String title;
    final PopupWindow window;

    AdClickListener(AdPopup popup, String url, String title,
                    PopupWindow window) {
        this.popup = popup;
        this.url = url;
        this.title = title;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // The flag is set before any navigation. shouldShowAd reads it, and outside flow mode it
        // stops returning true once the flag is set.
        InterstitialAdHelper.setAdEnabled(popup.activity, true);
        // 跳转
        if (!StringUtil.isEmpty(url)) {
            if (url.contains("https://play.google.com") && url.contains("id=")) {
                // Takes the text after the first "id=" and cuts it at the first & or #. For
                // example, a URL ending in id=com.a.b&hl=en gives com.a.b. An empty result falls
                // back to opening the URL itself.
                String pkg = url.split("id=", 2)[1].split("[&#]")[0];
                if (pkg.length() > 0) {
                    SystemUtil.openMarket(popup.activity, pkg);
                } else {
                    SystemUtil.openUrl(popup.activity, url);
                }
            } else if (url.startsWith("http") && !url.endsWith(".apk")) {
                SystemUtil.openUrl(popup.activity, url);
            } else {
                // This branch handles non-http schemes and http URLs ending in .apk. The .apk URLs
                // are also queued for download before the view intent is sent.
                if (url.startsWith("http") && url.endsWith(".apk")) {
                    new DownloadManager(popup.activity).addDownloadTask(url, url, title, "772");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    popup.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
        }
        // Runs on every path, including an empty URL or a link no installed app can open.
        window.dismiss();
    }
}
