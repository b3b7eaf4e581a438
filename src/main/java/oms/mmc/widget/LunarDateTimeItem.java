/*
 * Pairs a label shown by LunarDateTimeAdapter with the int value that findIndexByValue searches
 * for.
 */
package oms.mmc.widget;

final class LunarDateTimeItem {
    String text;
    int value;

    final LunarDateTimeView view;

    public LunarDateTimeItem(LunarDateTimeView lunarDateTimeView, String text, int val) {
        this.view = lunarDateTimeView;
        this.text = text;
        this.value = val;
    }

}
