/*
 * Clickable text span for DailyYunChengActivity. A click opens MingPanActivity with arguments
 * built from the current person's id and the value 2. The text is drawn in the library's link
 * colour with an underline.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class GoMingpanSpan extends ClickableSpan {
    final DailyYunChengActivity activity;

    GoMingpanSpan(DailyYunChengActivity dailyyunchenActionBaraty) {
        activity = dailyyunchenActionBaraty;
    }

    public final void onClick(View widget) {
        Intent intent = new Intent(activity, MingPanActivity.class);
        // personInfo is read at click time, so the chart opened is for whichever person is
        // selected when the span is tapped.
        intent.putExtras(MingPanActivity.createArguments(
                activity.personInfo.personId, 2));
        activity.startActivity(intent);
    }

    public final void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(
                R.color.oms_mmc_link_color));
        ds.setUnderlineText(true);
    }
}
