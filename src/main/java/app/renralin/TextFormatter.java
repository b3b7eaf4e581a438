package app.renralin;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Turns an analysis text into what a TextView shows: the web addresses in it become tappable
 * links (the caller sets LinkMovementMethod).
 */
public final class TextFormatter {
    private static TextFormatter instance;

    private TextFormatter() {
    }

    public static synchronized TextFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new TextFormatter();
        }
        return instance;
    }

    public CharSequence format(String text) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
