/*
 * Holds one palace text record; loaders fill the package-private id, title and slot index.
 */
package oms.mmc.fortunetelling.independent.elrevan.data;

public final class PalaceDesc {
	String palaceId;
	String title;

	public String title1;
	public String title2;
	public String content;

	public String huajieNan;
	public String huajieNu;
	public String huajieFu;

	int index;
}
