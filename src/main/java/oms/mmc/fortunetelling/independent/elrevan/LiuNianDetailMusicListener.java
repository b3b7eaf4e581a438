/*
 * Completion listener that releases the MediaPlayer when LiuNianDetailActivity's sound finishes,
 * so the same player cannot be played again.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class LiuNianDetailMusicListener implements MediaPlayer.OnCompletionListener {
    final LiuNianDetailActivity activity;

    LiuNianDetailMusicListener(LiuNianDetailActivity liuNianDetailActivity) {
        activity = liuNianDetailActivity;
    }

    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
