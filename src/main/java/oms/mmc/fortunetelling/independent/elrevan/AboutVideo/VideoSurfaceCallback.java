/*
 * Surface lifecycle hooks for video playback. When the surface is destroyed during playback, the
 * position is saved and the player is stopped; when a surface is created again, that position is
 * handed to playVideo.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback
    implements android.view.SurfaceHolder.Callback
{

    VideoSurfaceCallback(KaiyunVideoResultActivity kaiyunvideoresultactivity)
    {
        activity = kaiyunvideoresultactivity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        // 0 means nothing was saved, so a fresh surface starts nothing. The value is reset after
        // resuming so that a later surface does not resume the same spot again.
        if(activity.playPosition > 0)
        {
            activity.playVideo(activity.playPosition);
            activity.playPosition = 0;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
        {
            activity.playPosition = activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.stop();
        }
    }

    final KaiyunVideoResultActivity activity;
}
