/*
 * Wraps a ChartLookup and adds the detail layer: twelve palaces and a code-keyed star map of its
 * own. addStar fills them, and getDetailPalace and getDetailStar read them. The star total, star
 * array, and life and body indexes are also held here. All base and lookup-layer getters forward
 * to the wrapped chart.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public final class ChartDetailDelegate implements ChartDetail {
	ChartLookup delegate;
	private List<Palace> palaces;
	Map<String, Star> starMap;
	int yearIndex;
	int monthIndex;
	int dayIndex;
	/**
	 * The getters return starTotal, starArray, lifeIndex and bodyIndex unchanged. addStar leaves
	 * them untouched, so they do not track the stars it adds.
	 */
	int starTotal;
	Star[] starArray;
	int lifeIndex;
	int bodyIndex;

	public ChartDetailDelegate(ChartLookup lookup) {
		this.delegate = lookup;
		palaces = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			palaces.add(new Palace(i));
		}
		starMap = new HashMap<>();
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
		// A star with a position outside 0 to 11 reaches only the map. A repeated code overwrites
		// the earlier map entry.
		if ((pos >= 0) && (pos < palaces.size())) {
			palaces.get(pos).addStar(star);
		}
		starMap.put(String.valueOf(star.code), star);
	}

	public final int getBodyPalaceIndex() {
		return this.delegate.getBodyPalaceIndex();
	}

	public final Palace getPalaceAt(int pos) {
		return this.delegate.getPalaceAt(pos);
	}

	public final Star getStarNamed(String key) {
		return this.delegate.getStarNamed(key);
	}

	public final String getYearGanZhi() {
		return this.delegate.getYearGanZhi();
	}

	public final Palace getDetailPalace(int pos) {
		// Throws IndexOutOfBoundsException for a position outside 0 to 11.
		return palaces.get(pos);
	}

	public final Star getDetailStar(String key) {
		return starMap.get(key);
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

	public final int getStarTotal() {
		return this.starTotal;
	}

	public final Star[] getStarArray() {
		return this.starArray;
	}

	/**
	 * This layer's own value, separate from getLifePalaceIndex, which forwards to the wrapped
	 * chart.
	 */
	public final int getLifeIndex() {
		return this.lifeIndex;
	}

	public final int getBodyIndex() {
		return this.bodyIndex;
	}
}
