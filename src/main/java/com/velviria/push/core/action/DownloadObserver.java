/*
 * Watches the download provider and, on each change, queries the tracked download and forwards the
 * result to the owner's handler.
 */
package com.velviria.push.core.action;

import android.database.ContentObserver;

import com.velviria.push.core.download.DownloadStatusQuery;

final class DownloadObserver extends ContentObserver {
	final DefaultPushAction owner;

	/**
	 * Creates a content observer running on the owner's current download handler.
	 */
	public DownloadObserver(DefaultPushAction owner) {
		super(owner.downloadHandler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		DownloadStatusQuery query = owner.downloadHelper;
		int[] result = query.query(owner.downloadId);
		// arg1 and arg2 carry the first two result elements; the third, boxed, is read by
		// DownloadHandler as the status.
		owner.downloadHandler.sendMessage(owner.downloadHandler.obtainMessage(0, result[0], result[1], result[2]));
	}
}
