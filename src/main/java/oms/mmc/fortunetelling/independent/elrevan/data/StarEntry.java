/*
 * Holds one star text record; starId keeps the matched key.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

public final class StarEntry {
	String starId;
	public String name;
	public String title;
	public String text;
}
