/*
 * Holds one parsed liunian record; typeIndex selects its result slot.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

public final class LiuNianEntry {
	
	int typeIndex;
	public String title;
	public String title2;
	public String text;
}
