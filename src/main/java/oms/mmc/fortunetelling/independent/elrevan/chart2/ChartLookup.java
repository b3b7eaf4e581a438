/*
 * Adds a lookup layer's own palace and star access to ChartInfo.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart2;

public abstract interface ChartLookup extends ChartInfo {
	public abstract Palace getPalaceAt(int pos);

	public abstract Star getStarNamed(String key);
}
