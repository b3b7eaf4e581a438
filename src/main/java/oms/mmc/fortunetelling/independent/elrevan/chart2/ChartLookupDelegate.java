/*
 * Wraps a ChartInfo and adds the first layer above the base chart: its own twelve palaces and
 * code-keyed star map. addStar writes to them, and getPalaceAt and getStarNamed read them. All
 * ChartInfo getters forward to the wrapped chart, so getPalace and getStarByName still read the
 * base chart's data, not this layer's.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public final class ChartLookupDelegate implements ChartLookup {
	ChartInfo delegate;
	int flags;
	private List<Palace> palaces;
	Map<String, Star> starsByName;

	public ChartLookupDelegate(ChartInfo info) {
		this.delegate = info;
		palaces = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			palaces.add(new Palace(i));
		}
		starsByName = new HashMap<>();
	}

	public final int getLifePalaceIndex() {
		return this.delegate.getLifePalaceIndex();
	}

	public final Palace getPalace(int pos) {
		return this.delegate.getPalace(pos);
	}

	public final Star getStarByName(String key) {
		return this.delegate.getStarByName(key);
	}

	public final void addStar(int pos, Star star) {
		// A position outside 0 to 11 skips the palace, yet the star is still mapped. A later star
		// with the same code replaces it in the map.
		if ((pos >= 0) && (pos < palaces.size())) {
			palaces.get(pos).addStar(star);
		}
		starsByName.put(String.valueOf(star.code), star);
	}

	public final int getBodyPalaceIndex() {
		return this.delegate.getBodyPalaceIndex();
	}

	public final Palace getPalaceAt(int pos) {
		// Throws IndexOutOfBoundsException for a position outside 0 to 11, instead of returning
		// null.
		return palaces.get(pos);
	}

	public final Star getStarNamed(String key) {
		return this.starsByName.get(key);
	}

	public final String getYearGanZhi() {
		return this.delegate.getYearGanZhi();
	}

	public final String getMonthGanZhi() {
		return this.delegate.getMonthGanZhi();
	}

	public final String getDayGanZhi() {
		return this.delegate.getDayGanZhi();
	}

	public final String getHourGanZhi() {
		return this.delegate.getHourGanZhi();
	}

	public final int getFiveElement() {
		return this.delegate.getFiveElement();
	}

	public final Lunar getLunar() {
		return this.delegate.getLunar();
	}

	public final int getLunarHour() {
		return this.delegate.getLunarHour();
	}

	public final int getGender() {
		return this.delegate.getGender();
	}

	public final Star[] getStars() {
		return this.delegate.getStars();
	}

	public final int getLunarMonth() {
		return this.delegate.getLunarMonth();
	}
}
