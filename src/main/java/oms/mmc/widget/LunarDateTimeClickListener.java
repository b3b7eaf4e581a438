/*
 * Forwards every click it receives to LunarDateTimeView.onClick, passing the clicked view
 * unchanged.
 */
package oms.mmc.widget;

import android.view.View;

/**
 * 农历时间选择控件的点击事件
 */
final class LunarDateTimeClickListener implements View.OnClickListener {
    final LunarDateTimeView view;

    LunarDateTimeClickListener(LunarDateTimeView lunarDateTimeView) {
        this.view = lunarDateTimeView;
    }

    @Override
    public final void onClick(View v) {
        view.onClick(v);
    }
}
