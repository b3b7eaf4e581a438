/*
 * Link behaviour for a span in the free browser. A click opens a fixed external page through
 * ActionBarBrower.openUrl with the stored intent, and the link text takes a colour from resources.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Intent;
import android.text.TextPaint;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;

final class FacebookLinkActionA implements SpanAction
{
  final KaiyunFreeBrower brower;
  final Intent intent;

  FacebookLinkActionA(KaiyunFreeBrower paramKaiyunFreeBrower, Intent paramIntent)
  {
    this.brower = paramKaiyunFreeBrower;
    this.intent = paramIntent;
  }

  public final void onLinkClick()
  {
    ActionBarBrower.openUrl(this.brower, "https://www.facebook.com/examplepage", this.intent);
  }

  public final void applyLinkStyle(TextPaint paramTextPaint)
  {
    paramTextPaint.setColor(this.brower.getResources().getColor(R.color.elrevan_video_text_facebook));
    // Removes the underline that ClickableSpan's default draw state turns on.
    paramTextPaint.setUnderlineText(false);
  }
}
