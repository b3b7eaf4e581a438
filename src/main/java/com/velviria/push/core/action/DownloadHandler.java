/*
 * Reacts on the main looper to download status messages posted by DownloadObserver. Unfinished
 * statuses are ignored; on success it opens the installer for the saved APK when the file is
 * non-empty, then clears the owner's download fields, unregisters the observer and drops queued
 * messages.
 */
package com.velviria.push.core.action;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final DefaultPushAction owner;
	Context context;

	public DownloadHandler(DefaultPushAction owner, Context context, Looper looper) {
		super(looper);
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The status arrives boxed in obj, set from the third element of the query result.
			int status = (Integer) msg.obj;
			boolean isPending = status == DownloadManager.STATUS_PENDING;
			boolean isRunning = status == DownloadManager.STATUS_RUNNING;
			boolean isPaused = status == DownloadManager.STATUS_PAUSED;
			if (isPending || isRunning || isPaused) {
				// 下载尚未结束，不处理
			} else {
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// Rebuilds the path DownloadManager wrote to: external storage root, then
					// "mmcumpush", then the saved file name.
					String file = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("mmcumpush").append(File.separator)
							.append(owner.apkFileName).toString();
					Intent install = new Intent(Intent.ACTION_VIEW);
					File target = new File(file);
					// length() is 0 for a missing file, so both empty and absent files skip the
					// install.
					if (target.length() <= 0 || !target.exists() || !target.isFile()) {
						// 文件无效，不安装
					} else {
					      install.setDataAndType(Uri.parse("file://" + file),
					                    "application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(install);
					}
					// Teardown sits only inside the success branch; other finished statuses leave
					// the observer and fields in place.
					owner.downloadId = 0;
					owner.apkFileName = null;
					owner.downloadHelper = null;
					context.getContentResolver().unregisterContentObserver(owner.downloadObserver);
					owner.downloadObserver = null;
					owner.downloadHandler.removeCallbacksAndMessages(null);
					owner.downloadHandler = null;
				}
			}

			break;
		default:
			break;
		}

	}
}
