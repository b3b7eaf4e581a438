/*
 * Completion listener that releases each MediaPlayer when its playback ends; it does the same for
 * the chart screen as DetailPlayerReleaser does for the detail screen.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class MingPanPlayerReleaser implements MediaPlayer.OnCompletionListener {
	final MingPanActivity activity;
	MingPanPlayerReleaser(MingPanActivity act) {
		activity = act;
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
