/*
 * Frees a MediaPlayer as soon as playback finishes.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
  final KaiyunFreeBrower brower;

  VideoCompletionListener(KaiyunFreeBrower paramKaiyunFreeBrower)
  {
    this.brower = paramKaiyunFreeBrower;
  }

  public final void onCompletion(MediaPlayer mp)
  {
    // A released player cannot be reused; playing again needs a new one.
    mp.release();
  }
}
