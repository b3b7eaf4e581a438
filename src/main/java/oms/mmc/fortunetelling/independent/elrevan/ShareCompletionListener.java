/*
 * Releases the MediaPlayer as soon as playback completes, so that player cannot be used again
 * afterwards.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class ShareCompletionListener implements MediaPlayer.OnCompletionListener {
	final XueTangDetailActivtiy activity;
	
	ShareCompletionListener(XueTangDetailActivtiy xueTangDetailActivity) {
		activity = xueTangDetailActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
