/*
 * Completes an image download begun by AdManager.prefetchImage: it renames the downloaded temp
 * file to its final MD5 path, then clears the manager's requesting flag so another prefetch can
 * start.
 */
package oms.mmc.ad;

import java.io.File;

import oms.mmc.http.HttpCallback;

/**
 * <p>Title: 图片下载回调</p>
 * <p>
 * 获取图片该如何重命名为有效名称
 * </p>
 */
final class ImageDownloadCallback extends HttpCallback {
    final AdManager manager;
    String targetPath;

    ImageDownloadCallback(AdManager manager, String targetPath) {
        this.manager = manager;
        this.targetPath = targetPath;
    }

    @Override
    final public void onSuccess(Object t) {
        File resultFile = (File) t;
        super.onSuccess(resultFile);
        resultFile.renameTo(new File(targetPath));
        manager.requesting = false;
    }
}
