/*
 * Completion listener that releases DailyYunChengActivity's MediaPlayer when playback ends, so
 * that player cannot be started again.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class ShareCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final DailyYunChengActivity activity;

    ShareCompletionListener2(DailyYunChengActivity dailyYunChengActivity) {
        activity = dailyYunChengActivity;
    }

    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
