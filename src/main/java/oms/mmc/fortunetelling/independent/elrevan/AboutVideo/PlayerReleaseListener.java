/*
 * Releases a MediaPlayer when it finishes playing; after release that player object cannot be used
 * again.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.media.MediaPlayer;

/**
 *  释放播放器监听器
 */
final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener{
	
	final KaiyunVideoResultActivity activity;

	PlayerReleaseListener(KaiyunVideoResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
	}

}
