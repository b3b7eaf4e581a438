/*
 * A ClickableSpan that hands both its click and its styling to a SpanAction, so one span class can
 * serve any link behaviour.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class InteractiveSpan extends ClickableSpan
{
  final KaiyunFreeBrower brower;
  public SpanAction action;

  public InteractiveSpan(KaiyunFreeBrower paramKaiyunFreeBrower, SpanAction paramSpanAction)
  {
    this.brower = paramKaiyunFreeBrower;
    this.action = paramSpanAction;
  }

  public final void onClick(View paramView)
  {
    this.action.onLinkClick();
  }

  public final void updateDrawState(TextPaint paramTextPaint)
  {
    // super runs first, so the action's colour and underline choices override the default link
    // style.
    super.updateDrawState(paramTextPaint);
    this.action.applyLinkStyle(paramTextPaint);
  }
}
