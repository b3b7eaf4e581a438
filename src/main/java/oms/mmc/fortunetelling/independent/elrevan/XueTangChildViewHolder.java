/*
 * Holds the title and analysis text views of one child row, kept in the row's tag by
 * XueTangAdapter.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.TextView;

final class XueTangChildViewHolder {
	final XueTangActivity activity;
	TextView titleText;
	TextView analysisText;
	
	XueTangChildViewHolder(XueTangActivity xuetangactivtiy) {
		activity = xuetangactivtiy;
	}
}
