package payment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Text built from parts that each carry their own spans (colour, size, strike-through).
 */
public class SpanBuilder extends SpannableStringBuilder {
    public SpanBuilder() {
    }

    public SpanBuilder(String text) {
        super(text);
    }

    /** Appends text with every given span over it. */
    public SpanBuilder append(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
