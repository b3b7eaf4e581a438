/*
 * One child entry of the list: its title text and whether its analysis is shown, which starts
 * hidden.
 */
package oms.mmc.fortunetelling.independent.elrevan;

final class XueTangItem {
	final XueTangActivity activity;
	String title;
	boolean analysisVisible;
	
	public XueTangItem(XueTangActivity xueTangActivity, String text) {
		activity = xueTangActivity;
		title = text;
		analysisVisible = false;
	}
}
