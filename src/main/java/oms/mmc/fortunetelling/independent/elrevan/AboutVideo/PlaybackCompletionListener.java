/*
 * When playback reaches the end, returns the player to its start state. It shows the play icon,
 * sets the progress to zero and sets the paused and stopped flags. It also resets the shared
 * MediaPlayer, so it must be given a data source and prepared again before the next play.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.media.MediaPlayer;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * 播放完成监听器
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	
	final KaiyunVideoResultActivity activity;

	PlaybackCompletionListener(KaiyunVideoResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		activity.displayButton.setBackgroundResource(R.drawable.video_player_play);
		activity.paused = true;
		activity.mediaPlayer.seekTo(0);
		activity.seekBar.setProgress(0);
		activity.mediaPlayer.pause();
		activity.mediaPlayer.reset();
		activity.stopped = true;
	}
}
