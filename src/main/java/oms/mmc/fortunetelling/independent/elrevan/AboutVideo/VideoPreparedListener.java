/*
 * Once the MediaPlayer is prepared, starts playback, jumps to the requested start position and
 * sizes the seek bar to the duration in milliseconds. It then shows the pause icon and launches a
 * ProgressThread to keep the bar in step.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.media.MediaPlayer;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * 视频准备完成回调
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener{

	/**
	 * 视频开始播放的位置
	 */
    final int position;
    
    final KaiyunVideoResultActivity activity;

	
	VideoPreparedListener(KaiyunVideoResultActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		activity.mediaPlayer.start();
		// start runs before seekTo, so playback begins and then jumps to position; a position of 0
		// plays from the beginning.
		activity.mediaPlayer.seekTo(position);
		activity.seekBar.setMax(activity.mediaPlayer.getDuration());
		activity.displayButton.setBackgroundResource(R.drawable.video_player_pause);
		new ProgressThread(this).start();
	}

}
