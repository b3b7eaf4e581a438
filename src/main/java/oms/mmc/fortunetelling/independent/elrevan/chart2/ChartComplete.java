/*
 * Adds the outermost layer's own palace and star lookup, plus a star count and array.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

public abstract interface ChartComplete extends ChartExtended {
	public abstract Palace getCompletePalace(int pos);

	public abstract Star getCompleteStar(String key);

	public abstract int getCompleteCount();

	public abstract Star[] getCompleteStarArray();
}
