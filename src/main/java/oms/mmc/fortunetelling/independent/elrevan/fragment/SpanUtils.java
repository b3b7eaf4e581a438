package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Headings of the yearly detail pages: the whole text in one colour and one size (in dip).
 */
public final class SpanUtils {
    private SpanUtils() {
    }

    public static SpannableString makeStyledText(String text, int color, int sizeDip) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new AbsoluteSizeSpan(sizeDip, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    public static SpannableString styledText(String text, int color, int sizeDip) {
        return makeStyledText(text, color, sizeDip);
    }
}
