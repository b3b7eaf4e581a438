/*
 * Wraps a ChartDetail and adds the extended layer: twelve palaces and a code-keyed star map.
 * addStar fills them, and getExtendedPalace and getExtendedStar read them. The count and star
 * array also live here. Every other getter forwards to the wrapped chart, including the detail
 * layer's palaces, stars, totals and indexes, so those values stay with the layer that holds them.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public final class ChartExtendedDelegate implements ChartExtended {
	ChartDetail delegate;
	private List<Palace> palaces;
	Map<String, Star> starMap;
	int yearIndex;
	int monthIndex;
	/**
	 * getExtendedCount returns this unchanged. addStar updates neither this nor extendedStarArray.
	 */
	int extendedCount;
	Star[] extendedStarArray;
	int lifeIndex;

	public ChartExtendedDelegate(ChartDetail detail) {
		this.delegate = detail;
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
		// A position outside 0 to 11 leaves the star out of every palace, but it is still mapped
		// under its code.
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
		// Forwards to the wrapped detail layer. This layer's own palaces come only from
		// getExtendedPalace.
		return this.delegate.getDetailPalace(pos);
	}

	public final Star getDetailStar(String key) {
		return this.delegate.getDetailStar(key);
	}

	public final String getMonthGanZhi() {
		return this.delegate.getMonthGanZhi();
	}

	public final String getDayGanZhi() {
		return this.delegate.getDayGanZhi();
	}

	public final Palace getExtendedPalace(int pos) {
		// Throws IndexOutOfBoundsException for a position outside 0 to 11, where Chart.getPalace
		// returns null.
		return palaces.get(pos);
	}

	public final Star getExtendedStar(String key) {
		// Finds only stars added to this layer, by code string such as "22".
		return starMap.get(key);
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
		return this.delegate.getStarTotal();
	}

	public final Star[] getStarArray() {
		return this.delegate.getStarArray();
	}

	public final int getLifeIndex() {
		return this.delegate.getLifeIndex();
	}

	public final int getBodyIndex() {
		return this.delegate.getBodyIndex();
	}

	public final int getExtendedCount() {
		return this.extendedCount;
	}

	public final Star[] getExtendedStarArray() {
		return this.extendedStarArray;
	}
}
