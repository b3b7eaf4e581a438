/*
 * Callback pair that ActionSpan forwards its tap and its paint-state updates to.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.text.TextPaint;

public interface SpanActionListener {
    public void onClick();
    public void updatePaint(TextPaint paint);
}
