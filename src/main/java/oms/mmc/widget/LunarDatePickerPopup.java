/*
 * Shows a LunarDateTimeView in a focusable PopupWindow, starting at the current solar date and
 * hour. The popup listens to its own date view, closes when a date is picked unless keepOpen is
 * set, and then passes the chosen values on to the listener given at construction.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;

public final class LunarDatePickerPopup
  implements LunarDateTimeView.SolarDateSetListener
{
  LunarDateTimeView.SolarDateSetListener callback;
  public PopupWindow popupWindow;
  LunarDateTimeView dateView;
  /**
   * False by default; while false, each pick dismisses the popup before the callback runs.
   */
  boolean keepOpen;

  public LunarDatePickerPopup(Context ctx, LunarDateTimeView.SolarDateSetListener listener)
  {
    this.keepOpen = false;
    this.callback = listener;
    this.dateView = new LunarDateTimeView(ctx);

    Calendar localCalendar = Calendar.getInstance();
    int year = localCalendar.get(Calendar.YEAR);
    // Calendar months are 0-based; the picker takes 1-12.
    int month = localCalendar.get(Calendar.MONTH) + 1;
    int day = localCalendar.get(Calendar.DAY_OF_MONTH);
    int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
    // Type 0 is the solar calendar.
    this.dateView.setDateTime(0, year, month, day, hour);
    this.dateView.setOnDateSetListener(this);

    // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the picker spans the screen
    // width at its own height; true makes the popup focusable.
    this.popupWindow = new PopupWindow(this.dateView, -1, -2, true);
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    this.popupWindow.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
  }

  public PopupWindow getPopupWindow() {
    return popupWindow;
  }

  @Override
  public final void onSolarDateSet(LunarDateTimeView lunarDateTimeView, int year, int shishen, int month, int day, int hour, String txt) {
    if(!keepOpen) popupWindow.dismiss();
    // The listener is optional; without one a pick only closes the popup, or does nothing while
    // keepOpen is set.
    if (this.callback != null)
      this.callback.onSolarDateSet(lunarDateTimeView, year, shishen, month, day, hour, txt);
  }
}
