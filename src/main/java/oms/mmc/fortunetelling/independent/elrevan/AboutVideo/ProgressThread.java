/*
 * Polls the activity's MediaPlayer every 500 ms while it plays and copies the current position, in
 * milliseconds, to the seek bar.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

/**
 * 播放时定时刷新进度条
 */
final class ProgressThread extends Thread{
	
	final VideoPreparedListener listener;

	ProgressThread(VideoPreparedListener videoPreparedListener) {
		this.listener = videoPreparedListener;
	}

	@Override
	public final void run() {
		try {
			// The loop ends once isPlaying turns false; any exception, including an interrupt
			// during sleep, also ends the thread.
			while (listener.activity.mediaPlayer.isPlaying()) {
				int currPosition = listener.activity.mediaPlayer.getCurrentPosition();
				listener.activity.seekBar.setProgress(currPosition);
				sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
