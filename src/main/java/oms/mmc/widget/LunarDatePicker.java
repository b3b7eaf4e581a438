/*
 * A date picker with four wheels: calendar type, year, month and day. Type 0 means solar and any
 * other index means lunar. Every change or finished scroll reads the four wheels and passes them
 * to updateDate. updateDate re-selects the type and year, swaps the month adapter's items for the
 * solar, lunar or leap-aware list, finds the month by its stored value, and rebuilds the day list
 * to fit that month's length. Years are stored as wheel offsets from 1901.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.adapters.ArrayWheelAdapter;
import oms.mmc.widget.adapters.NumericWheelAdapter;

public class LunarDatePicker extends FrameLayout implements OnWheelScrollListener, OnWheelChangedListener {
	private WheelView typeWheel;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private String[] dayNumbers;
	/**
	 * Each month entry carries a display name and a month value. Solar and lunar entries hold 1 to
	 * n in resource order, and a lunar leap entry carries its month plus 12.
	 */
	PickerItem[] solarMonths;
	private PickerItem[] lunarMonths;
	private String[] lunarDayNames;

	private ArrayWheelAdapter<String> dayAdapter;
	private ArrayWheelAdapter<String> typeAdapter;
	private NumericWheelAdapter yearAdapter;
	private LunarDatePickerAdapter monthAdapter;

	public LunarDatePicker(Context context) {
		super(context);
		initViews(context);
	}

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * The month is taken from the selected item's value, not its position, so a leap entry passes
	 * its value above 12.
	 */
	@Override
	public final void onScrollingFinished() {
		LunarDatePickerAdapter adapter = this.monthAdapter;
		int index = this.monthWheel.getCurrentItem();
		int month = adapter.items[index].value;
		updateDate(this.typeWheel.getCurrentItem(), 
				this.yearWheel.getCurrentItem() + 1901,
				month,
				this.dayWheel.getCurrentItem() + 1);
	}
	
	/**
	 * Does the same recomputation as onScrollingFinished, fired by any of the four wheels
	 * registered in initViews.
	 */
	@Override
	public final void onChanged(WheelView wheel) {
		LunarDatePickerAdapter adapter = this.monthAdapter;
		int index = this.monthWheel.getCurrentItem();
		int month = adapter.items[index].value;
		updateDate(this.typeWheel.getCurrentItem(), 
				this.yearWheel.getCurrentItem() + 1901, 
				month,
				this.dayWheel.getCurrentItem() + 1);
	}
	
	
	public int getDayOfMonth() {
		return this.dayWheel.getCurrentItem() + 1;
	}
	
	public WheelView getDayWheelView() {
		return this.dayWheel;
	}
	
	/**
	 * Returns the wheel position plus one, not the selected item's value; in a lunar leap year,
	 * entries from the leap entry onward give one more than their value.
	 */
	public int getMonthOfYear() {
		return this.monthWheel.getCurrentItem() + 1;
	}
	
	public WheelView getMonthWheelView() {
		return this.monthWheel;
	}
	
	public int getType() {
		return this.typeWheel.getCurrentItem();
	}
	
	public WheelView getTypeWheelView() {
		return this.typeWheel;
	}
	
	public int getYear() {
		return this.yearWheel.getCurrentItem() + 1901;
	}
	
	public WheelView getYearWheelView() {
		return this.yearWheel;
	}
	
	/**
	 * Solar years run up to 2049 and lunar years only up to 2048, so the year range is reset
	 * before the year is re-selected.
	 */
	private void updateDate(int type, int year, int month, int day) {
		this.typeWheel.setCurrentItem(type);
		int maxYear = 2048;
		if (type == 0) {
			maxYear = 2049;
		}
		this.yearAdapter.setMaxValue(maxYear);
		this.yearWheel.setCurrentItem(year - 1901);
		int numOfMonth;
		// Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH; for example,
		// year 2000 with month 2 gives 29 days.
		if (type == 0) {
			Calendar c = Calendar.getInstance();
			c.set(1, year);
			c.set(2, month - 1);
			c.set(5, 1);
			numOfMonth = c.getActualMaximum(5);
			LunarDatePickerAdapter adapter = this.monthAdapter;
			adapter.items = adapter.picker.solarMonths;
			adapter.refresh();
		} else {
			// A leap month grows the list to 13. With leapMonth 4, months 1 to 4 stay at positions
			// 0 to 3, the leap name with value 16 goes in at position 4, and months 5 to 12 move
			// to positions 5 to 12.
			int leapMonth = LunarCalendar.leapMonth(year);
			LunarDatePickerAdapter adapter = this.monthAdapter;
			if (leapMonth > 0) {
				PickerItem[] items = new PickerItem[13];
				System.arraycopy(adapter.picker.lunarMonths, 0, items, 0, leapMonth);
				String[] monthNames = adapter.context.getResources().getStringArray(R.array.oms_mmc_leap_month);
				items[leapMonth] = new PickerItem(adapter.picker, monthNames[(leapMonth - 1)], leapMonth + 12);
				System.arraycopy(adapter.picker.lunarMonths, leapMonth, items, leapMonth + 1, adapter.picker.lunarMonths.length - leapMonth);
				adapter.items = items;
			} else {
				adapter.items = adapter.picker.lunarMonths;
			}
			adapter.refresh();
			int i = 0;
			// Only a value above 12 that equals the current year's leap month plus 12 counts as a
			// leap month; otherwise monthDays is used, and a leap value from another year falls
			// back to its ordinary month.
			if (month > 12 && (month - 12 == leapMonth)) {
				i = 1;
			} else if (month > 12) {
				month -= 12;
			}
			if (i != 0) {
				numOfMonth = LunarCalendar.leapMonthDays(year);
			} else {
				numOfMonth = LunarCalendar.monthDays(year, month);
			}
		}
		// select the entry whose month value matches, falling back to the first one
		LunarDatePickerAdapter monthItems = this.monthAdapter;
		// If no item matches, the first month is selected.
		int monthIndex = 0;
		for (int i = 0; i < monthItems.items.length; i++) {
			if (monthItems.items[i].value == month) {
				monthIndex = i;
				break;
			}
		}
		this.monthWheel.setCurrentItem(monthIndex);
		// A day past the month's end snaps to its last day, so day 30 in a 29-day lunar month
		// becomes 29.
		if (day > numOfMonth) {
			day = numOfMonth;
		}
		// The day wheel gets the first numOfMonth labels: plain numbers for solar dates and lunar
		// day names otherwise.
		if (numOfMonth != -1) {
			ArrayWheelAdapter<String> adapter = this.dayAdapter;
			String[] days = new String[numOfMonth];
			if (type == 0) {
				System.arraycopy(this.dayNumbers, 0, days, 0, days.length);
			} else {
				System.arraycopy(this.lunarDayNames, 0, days, 0, days.length);
			}
			adapter.setItems(days);
		}
		this.dayWheel.setCurrentItem(day - 1);
	}

	/**
	 * Inflates the layout, finds the four wheels, builds the month and day label tables, and
	 * attaches adapters that share one item layout and one text view id. The picker listens to all
	 * four wheels, and the year, month and day wheels are set to wrap around. The day adapter
	 * starts empty until the first updateDate fills it.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.oms_mmc_lunar_date_layout, this);

		this.typeWheel = (WheelView)findViewById(R.id.lunar_date_type);
		this.yearWheel = (WheelView)findViewById(R.id.lunar_date_year);
		this.monthWheel = (WheelView)findViewById(R.id.lunar_date_month);
		this.dayWheel = (WheelView)findViewById(R.id.lunar_date_day);

		String[] monthNames = context.getResources().getStringArray(R.array.oms_mmc_calendar_month);
		this.solarMonths = new PickerItem[monthNames.length];
		for (int i = 0; i < monthNames.length; i++) {
			this.solarMonths[i] = new PickerItem(this, monthNames[i], i + 1);
		}
		monthNames = context.getResources().getStringArray(R.array.oms_mmc_lunar_month);
		this.lunarMonths = new PickerItem[monthNames.length];
		for (int i = 0; i < monthNames.length; i++) {
			this.lunarMonths[i] = new PickerItem(this, monthNames[i], i + 1);
		}

		// Day labels 1 to 31; updateDate copies a prefix of this array for solar months.
		this.dayNumbers = new String[31];
		for (int i = 1; i <= 31; i++) {
			this.dayNumbers[(i - 1)] = String.valueOf(i);
		}
		this.lunarDayNames = context.getResources().getStringArray(R.array.oms_mmc_lunar_day);
		this.typeAdapter = new ArrayWheelAdapter<String>(context, context.getResources().getStringArray(R.array.oms_mmc_date_type));
		// The year range starts at 1901 to 2049, and updateDate lowers the maximum to 2048 for
		// lunar dates.
		this.yearAdapter = new NumericWheelAdapter(context, 1901, 2049);
		this.monthAdapter = new LunarDatePickerAdapter(this, context);
		this.dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[0]);

		this.typeAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		this.typeAdapter.setItemTextResource(R.id.date_text);
		this.yearAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		this.yearAdapter.setItemTextResource(R.id.date_text);
		this.monthAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		this.monthAdapter.setItemTextResource(R.id.date_text);
		this.dayAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		this.dayAdapter.setItemTextResource(R.id.date_text);

		this.typeWheel.setViewAdapter(this.typeAdapter);
		this.typeWheel.setCurrentItem(0);
		this.typeWheel.addChangedListener(this);

		this.yearWheel.setViewAdapter(this.yearAdapter);
		this.yearWheel.addChangedListener(this);
		this.yearWheel.setCyclic(true);

		this.monthWheel.setViewAdapter(this.monthAdapter);
		this.monthWheel.addChangedListener(this);
		this.monthWheel.setCyclic(true);

		this.dayWheel.setViewAdapter(this.dayAdapter);
		this.dayWheel.addChangedListener(this);
		this.dayWheel.setCyclic(true);
	}
}
