/*
 * Link behaviour for a span on the video result screen. A click opens a fixed web page through
 * ActionBarBrower.openUrl with the stored Intent, and the paint hook colours the text from a
 * colour resource.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Intent;
import android.text.TextPaint;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;

final class FacebookLinkSpan implements SpanActionListener
{

    FacebookLinkSpan(KaiyunVideoResultActivity kaiyunvideoresultactivity, Intent intent1)
    {
        activity = kaiyunvideoresultactivity;
        intent = intent1;
    }

    @Override
    public final void onClick()
    {
        ActionBarBrower.openUrl(activity, "https://www.facebook.com/example-page", intent);
    }

    @Override
    public final void updatePaint(TextPaint textpaint)
    {
        textpaint.setColor(activity.getResources().getColor(R.color.elrevan_video_text_facebook));
        // Turns off the default link underline, so the span shows only as coloured text.
        textpaint.setUnderlineText(false);
    }

    final KaiyunVideoResultActivity activity;
    final Intent intent;
}
