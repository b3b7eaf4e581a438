/*
 * Forwards each wheel change to its WheelDatePicker by calling updateDays with the picker's year,
 * month and day wheels.
 */
package oms.mmc.widget;

final class DatePickerChangeListener
  implements OnWheelScrollListener
{
  final WheelDatePicker picker;

  DatePickerChangeListener(WheelDatePicker wheelDatePicker)
  {
    this.picker = wheelDatePicker;
  }

  @Override
  public final void onWheelChanged() {
    picker.updateDays(picker.yearWheel, picker.monthWheel, picker.dayWheel);
  }
}
