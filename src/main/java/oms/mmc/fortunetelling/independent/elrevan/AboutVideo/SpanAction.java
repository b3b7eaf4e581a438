/*
 * Callbacks to which an InteractiveSpan forwards its click and its draw styling.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.text.TextPaint;

public abstract interface SpanAction
{
  public abstract void onLinkClick();

  public abstract void applyLinkStyle(TextPaint paint);
}
