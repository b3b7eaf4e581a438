/*
 * Holds the indicator image and the title text view of a group row, kept in the row's tag so
 * XueTangAdapter can rebind it without new lookups.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.ImageView;
import android.widget.TextView;

final class XueTangGroupViewHolder {
	final XueTangActivity activity;
	ImageView indicatorImage;
	TextView titleText;
	
	XueTangGroupViewHolder(XueTangActivity xuetangactivtiy) {
		activity = xuetangactivtiy;
	}
}
