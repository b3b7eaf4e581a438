/*
 * Numeric wheel adapter for the values 1 to 12 that appends a fixed suffix character to each
 * number's text before the base class styles the TextView.
 */
package oms.mmc.widget;

import android.content.Context;
import android.widget.TextView;

import oms.mmc.widget.wheel.NumericWheelAdapter;

final class MonthWheelAdapter extends NumericWheelAdapter
{
  final WheelDatePicker picker;

  public MonthWheelAdapter(WheelDatePicker wheelDatePicker, Context context)
  {
    super(context, 1, 12);
    this.picker = wheelDatePicker;
  }

  @Override
  protected final void configureTextView(TextView textview)
  {
    String s = textview.getText().toString();
    textview.setText((new StringBuilder(String.valueOf(s))).append("\u6708").toString());
    super.configureTextView(textview);
  }
}
