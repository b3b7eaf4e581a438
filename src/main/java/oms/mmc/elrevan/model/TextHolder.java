/*
 * Mutable holder for three strings and one styled text, filled either through the final setters or
 * by writing the public fields directly.
 */
package oms.mmc.elrevan.model;

import android.text.SpannableStringBuilder;

public final class TextHolder {
	public String text, secondText, thirdText;
	public SpannableStringBuilder spannable;

	public final void setSpannable(SpannableStringBuilder span) {
		spannable = span;
	}

	public final void setText(String txt) {
		this.text = txt;
	}

	public final void setSecondText(String txt) {
		this.secondText = txt;
	}

	public final void setThirdText(String txt) {
		this.thirdText = txt;
	}
}
