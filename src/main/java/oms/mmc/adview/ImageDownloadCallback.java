/*
 * Finishes an image download started by AdInfoCallback. On success it moves the temporary file to
 * its final cached name and shows the popup from that file, using the link and title the ad info
 * supplied.
 */
package oms.mmc.adview;

import java.io.File;

import oms.mmc.http.HttpCallback;
import oms.mmc.util.Logger;

/**
 * 图片下载回调
 */
final class ImageDownloadCallback extends HttpCallback {
    final AdPopup popup;
    final File file;
    final String link;
    final String title;

    ImageDownloadCallback(AdPopup ad, File downloaded, String link, String title) {
        super();
        this.popup = ad;
        this.file = downloaded;
        this.link = link;
        this.title = title;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object paramObject) {
        // Expects the HTTP client to pass the downloaded temporary File as the result.
        File temp = (File) paramObject;
        if (Logger.DEBUG) {
            new StringBuilder("\u4e0b\u8f7d\u5e7f\u544a\u56fe\u7247\u6210\u529f\uff1a").append(temp.getAbsolutePath());
        }
        // Renaming only after a finished download means the final .jpg name marks complete files,
        // which is what AdInfoCallback's cache check relies on.
        temp.renameTo(file);
        popup.showPopup(file.getAbsolutePath(), link, title);
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }

}
