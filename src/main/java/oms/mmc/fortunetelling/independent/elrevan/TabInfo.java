/*
 * Holds one pager tab's fragment class and argument bundle, which DetailPagerAdapter reads, plus a
 * private title.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;

final class TabInfo {
	public TabInfo(Class<?> clss, Bundle args, String title) {
		this.clazz = clss;
		this.args = args;
		this.title = title;
	}

	final Bundle args;
	final Class<?> clazz;
	private final String title;
}
