/*
 * Completion listener that releases the MediaPlayer as soon as playback of
 * LiuNianDetailActivity2015's sound ends, so the player cannot be restarted afterwards.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class LiuNianDetail2015MusicListener implements MediaPlayer.OnCompletionListener {
    final LiuNianDetailActivity2015 activity;

    LiuNianDetail2015MusicListener(LiuNianDetailActivity2015 liuNianDetailActivity) {
        activity = liuNianDetailActivity;
    }

    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
