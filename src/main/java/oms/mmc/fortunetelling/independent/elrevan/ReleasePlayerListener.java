/*
 * Releases the MediaPlayer as soon as its playback completes, so that player must not be used
 * again afterward.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class ReleasePlayerListener
        implements MediaPlayer.OnCompletionListener {
    final LiuNianDetailActivity2016 activity;

    ReleasePlayerListener(LiuNianDetailActivity2016 activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
