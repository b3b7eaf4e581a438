/*
 * Holds one calendar cell's Gregorian date, lunar data, display strings and highlight flag; both
 * strings start empty so CalendarAdapter can bind a cell before they are filled.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import oms.mmc.numerology.Lunar;

/**
 * 月历中一天的 item 项
 */
final class DayItem {
	final YueLiActivity activity;
	boolean highlighted;
	int year, month, dayOfMonth;
	Lunar lunar;

	String dayText;
	String lunarDayText;
	
	private DayItem(final YueLiActivity yueLiActivity) {
		activity = yueLiActivity;
		lunarDayText = "";
		dayText = "";
	}

	// 供外部类访问私有构造方法
	DayItem(final YueLiActivity yueLiActivity, byte ignored) {
		this(yueLiActivity);
	}
}
