/*
 * Seek bar handler for the result activity's player: it ignores intermediate drags and seeks only
 * once the user lets go.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{

    VideoSeekBarListener(KaiyunVideoResultActivity kaiyunvideoresultactivity)
    {
        activity = kaiyunvideoresultactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        // The progress is passed straight to MediaPlayer.seekTo, which takes milliseconds, so the
        // bar's range is read in milliseconds.
        int progress = seekbar.getProgress();
        // With no player, releasing the thumb has no effect.
        if(activity.mediaPlayer != null)
            activity.mediaPlayer.seekTo(progress);
    }

    final KaiyunVideoResultActivity activity;
}
