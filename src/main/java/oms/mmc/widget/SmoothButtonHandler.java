/*
 * Steps a SmoothButton's drawable level, and its text colour when colours are set, every 25 ms in
 * the direction carried by the message, stopping at either end of the level range.
 */
package oms.mmc.widget;

import android.os.Handler;
import android.os.Message;

final class SmoothButtonHandler extends Handler
{
  final SmoothButton button;

  SmoothButtonHandler(SmoothButton smoothButton)
  {
    super();
    this.button = smoothButton;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // message.what is the step added to the level on each tick
    int step = message.what;

    this.button.currentLevel += step;
    if ((this.button.currentLevel >= 0) && (this.button.currentLevel < this.button.levelCount)) {
      this.button.levelDrawable.setLevel(this.button.currentLevel);
      if (this.button.textColors != null) {
        this.button.setTextColor(this.button.textColors[this.button.currentLevel]);
      }
      super.sendEmptyMessageDelayed(step, 25L);
      return;
    }
    // Out of range: clamp and stop. Example: 10 levels, level 9 plus step 1 gives 10, clamped to 9
    // with no further message.
    this.button.currentLevel = Math.max(0, this.button.currentLevel);
    this.button.currentLevel = Math.min(this.button.levelCount - 1, this.button.currentLevel);
  }
}
