/*
 * Reports every MediaPlayer error as unhandled; returning false makes MediaPlayer go on to call
 * its OnCompletionListener, so completion handling runs after an error too.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.media.MediaPlayer;

/**
 * 播放出错监听器
 */
final class PlaybackErrorListener implements
		MediaPlayer.OnErrorListener {

	final KaiyunVideoResultActivity activity;

	PlaybackErrorListener(
			KaiyunVideoResultActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer,
			int what, int extra) {
		return false;
	}
}
