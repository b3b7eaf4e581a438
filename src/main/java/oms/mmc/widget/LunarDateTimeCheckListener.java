/*
 * Updates which pickers LunarDateTimeView shows each time the checked button in its radio group
 * changes.
 */
package oms.mmc.widget;

import android.widget.RadioGroup;

final class LunarDateTimeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LunarDateTimeView view;

    LunarDateTimeCheckListener(LunarDateTimeView lunarDateTimeView) {
        this.view = lunarDateTimeView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id passed in is replaced by the view's own getCheckType result, so the view
        // decides how the checked button maps to a type.
        i = this.view.getCheckType();
        this.view.updatePickerVisibility(i);
    }

}
