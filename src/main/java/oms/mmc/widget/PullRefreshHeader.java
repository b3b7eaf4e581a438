/*
 * Header for a pull-to-refresh view that switches its label, arrow and progress spinner between
 * pull, release and refreshing states. The caller drives it by calling the state methods in step
 * with the gesture: the release and pulling states turn the arrow half a turn and back with short
 * rotations, and the refreshing state swaps the arrow for the spinner. The label setters only
 * store text, which appears at the next matching state call.
 */
package oms.mmc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.R;

public final class PullRefreshHeader extends FrameLayout
{
  private final ImageView arrow;
  private final ProgressBar progress;
  private final Animation flipUpAnimation;
  private final Animation flipDownAnimation;
  private String pullLabel;
  private String refreshingLabel;
  private String releaseLabel;
  private final TextView label;

  /**
   * Mode 2 selects the upward arrow and every other mode the downward one; the three labels are
   * kept for the state methods.
   */
  public PullRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel)
  {
    super(context);
    // Passing this as root attaches the inflated layout as a child of this frame.
    ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.oms_mmc_pull_refresh_header, this);
    this.label = ((TextView)layout.findViewById(R.id.oms_mmc_pull_to_refresh_text));
    this.arrow = ((ImageView)layout.findViewById(R.id.oms_mmc_pull_to_refresh_image));
    this.progress = ((ProgressBar)layout.findViewById(R.id.oms_mmc_pull_to_refresh_progress));
    LinearInterpolator interpolator = new LinearInterpolator();
    // The pivot is relative to the arrow, so 0.5, 0.5 turns it about its centre. Fill-after
    // keeps the final angle until the next animation.
    this.flipUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.flipUpAnimation.setInterpolator(interpolator);
    // Each flip takes 150 ms at constant speed.
    this.flipUpAnimation.setDuration(150L);
    this.flipUpAnimation.setFillAfter(true);
    this.flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.flipDownAnimation.setInterpolator(interpolator);
    this.flipDownAnimation.setDuration(150L);
    this.flipDownAnimation.setFillAfter(true);

    switch (mode) {
    case 2:
      this.arrow.setImageResource(R.drawable.oms_mmc_pull_refresh_up);
      break;
    default:
      this.arrow.setImageResource(R.drawable.oms_mmc_pull_refresh_down);
    }

    this.releaseLabel = releaseLabel;
    this.pullLabel = pullLabel;
    this.refreshingLabel = refreshingLabel;
  }

  /**
   * Shows the pull text and the arrow in place of the spinner; any rotation held on the arrow
   * stays as it was.
   */
  public final void setPullState()
  {
    this.label.setText(this.pullLabel);
    this.arrow.setVisibility(View.VISIBLE);
    this.progress.setVisibility(View.GONE);
  }

  public final void setReleaseState()
  {
    this.label.setText(this.releaseLabel);
    // Clearing first drops the held fill-after angle, so the new rotation runs from its own start
    // angle.
    this.arrow.clearAnimation();
    this.arrow.startAnimation(this.flipUpAnimation);
  }

  public final void setRefreshingState()
  {
    this.label.setText(this.refreshingLabel);
    this.arrow.clearAnimation();
    // INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift.
    this.arrow.setVisibility(View.INVISIBLE);
    this.progress.setVisibility(View.VISIBLE);
  }

  public final void setPullingState()
  {
    this.label.setText(this.pullLabel);
    this.arrow.clearAnimation();
    this.arrow.startAnimation(this.flipDownAnimation);
  }

  public final void setPullLabel(String pullLabelTxt)
  {
    this.pullLabel = pullLabelTxt;
  }

  public final void setRefreshingLabel(String refreshingLabelTxt)
  {
    this.refreshingLabel = refreshingLabelTxt;
  }

  public final void setReleaseLabel(String releaseLabelTxt)
  {
    this.releaseLabel = releaseLabelTxt;
  }

  public final void setTextColor(int textColor) {
    this.label.setTextColor(textColor);
  }
}
