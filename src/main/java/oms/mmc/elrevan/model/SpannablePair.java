/*
 * Bundles two styled text builders as one value; both public fields stay reassignable after
 * construction.
 */
package oms.mmc.elrevan.model;

import android.text.SpannableStringBuilder;

public final class SpannablePair {

	public SpannablePair(SpannableStringBuilder span1,
			SpannableStringBuilder span2) {
		this.first = span1;
		this.second = span2;
	}

	public SpannableStringBuilder first;
	public SpannableStringBuilder second;

}
