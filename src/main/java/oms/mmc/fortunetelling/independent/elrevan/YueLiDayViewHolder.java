/*
 * Caches the day and lunar day text views of a CalendarAdapter day cell, kept in the cell's tag.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.TextView;

final class YueLiDayViewHolder {
	final CalendarAdapter adapter;
	TextView dayText;
	TextView lunarDayText;
	YueLiDayViewHolder(CalendarAdapter adapter) {
		this.adapter = adapter;
	}
}
