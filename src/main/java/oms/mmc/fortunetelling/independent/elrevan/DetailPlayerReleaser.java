/*
 * Completion listener that releases the finished MediaPlayer as soon as playback ends, so that
 * player cannot be started again afterwards.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class DetailPlayerReleaser implements MediaPlayer.OnCompletionListener {
	final MingPanAnalysisDetailActivity activity;
	DetailPlayerReleaser(MingPanAnalysisDetailActivity act){
		this.activity = act;
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
