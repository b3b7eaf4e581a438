/*
 * Extends ChartLookup with a detail layer's palace and star lookup, a star total and array, and
 * life and body indexes.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

public abstract interface ChartDetail extends ChartLookup {
	public abstract Palace getDetailPalace(int pos);

	public abstract Star getDetailStar(String key);

	public abstract int getStarTotal();

	public abstract Star[] getStarArray();

	public abstract int getLifeIndex();

	public abstract int getBodyIndex();
}
