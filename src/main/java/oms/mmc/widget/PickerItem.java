/*
 * Pairs a month label shown by LunarDatePickerAdapter with its int value and keeps a reference to
 * the owning picker.
 */
package oms.mmc.widget;

/**
 * 自定义{@link oms.mmc.widget.LunarDatePicker}的数据类
 */
final class PickerItem {
    String text; // 显示的文本
    int value; // 值
    final LunarDatePicker picker;

    public PickerItem(LunarDatePicker datePicker, String text, int value) {
        this.picker = datePicker;
        this.text = text;
        this.value = value;
    }
}
