/*
 * Extends ChartDetail with an extended layer's palace and star lookup, plus a count and star
 * array.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

public abstract interface ChartExtended extends ChartDetail {
	public abstract Palace getExtendedPalace(int pos);

	public abstract Star getExtendedStar(String key);

	public abstract int getExtendedCount();

	public abstract Star[] getExtendedStarArray();
}
