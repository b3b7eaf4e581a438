/*
 * Animates a RotationLayout over 300 ms by reposting itself on the layout's handler until the time
 * is up, then reports completion through RotationLayout.onRotationFinished.
 */
package oms.mmc.widget;

final class RotationAnimationTask
  implements Runnable
{
  final RotationLayout layout;
  final float duration;
  final long startTime;
  final int startAngle;
  final float angleDelta;

  RotationAnimationTask(RotationLayout rotationLayout, long startTime, int startAngle, float angleDelta)
  {
    this.layout = rotationLayout;
    this.duration = 300.0F;
    this.startTime = startTime;
    this.startAngle = startAngle;
    this.angleDelta = angleDelta;
  }

  @Override
  public final void run()
  {
    long now = System.currentTimeMillis();
    float elapsed = Math.min(this.duration, (float)(now - this.startTime));
    // angleDelta is angle per millisecond: start 0 with 0.3 reaches 90 at 300 ms, and capping
    // elapsed makes the last step land exactly there.
    int angle = (int)(this.startAngle + elapsed * this.angleDelta);

    this.layout.applyRotation(angle);
    if (elapsed < this.duration) {
      this.layout.handler.post(this);
      return;
    }
    RotationLayout.onRotationFinished(this.layout);
  }
}
