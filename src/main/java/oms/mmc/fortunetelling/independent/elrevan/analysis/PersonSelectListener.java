/*
 * Callback the person list uses to report the id of the chosen person.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

public abstract interface PersonSelectListener {
	public abstract void onPersonSelected(String personId);
}
