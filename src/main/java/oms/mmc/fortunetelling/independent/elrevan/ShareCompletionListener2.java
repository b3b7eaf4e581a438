package oms.mmc.fortunetelling.independent.elrevan;

import android.media.MediaPlayer;

final class ShareCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final DailyYunChengActivity activity;

    ShareCompletionListener2(DailyYunChengActivity dailyyunchenActionBaraty) {
        activity = dailyyunchenActionBaraty;
    }

    /**
     * Releases the player when playback ends, so each player serves only one playback.
     */
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
