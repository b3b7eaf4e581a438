/*
 * Feeds a month grid in which positions 0 to 6 are weekday header cells and each later position
 * shows one DayItem, so the list given to access$100 sets both the cell count and the cell
 * contents. getDay and getCount share the fixed offset of 7, and getView uses the same bound to
 * pick the header layout or a recycled day layout. Day cells compare their date with today's date
 * and the shown month held by the YueLiActivity to choose background and text colors. Weekday
 * names and colors are read once in the constructor and reused on every bind.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class CalendarAdapter extends BaseAdapter {
	final YueLiActivity activity;
	List<DayItem> days;
	LayoutInflater inflater;
	int lastMonthBgColor;
	int currentMonthBgColor;
	int titleColor;
	ColorStateList lastMonthTextColors;
	ColorStateList normalTextColors;
	ColorStateList titleTextColors;
	ColorStateList todayTextColors;

	String[] weekNames;

	CalendarAdapter(final YueLiActivity yueLiActivity, Context c) {
		super();
		activity = yueLiActivity;
		
		Resources r = activity.getResources();
		days = new ArrayList<DayItem>();
		inflater = LayoutInflater.from(c);
		// weekNames must hold at least seven entries, because getView indexes it directly by
		// header positions 0 to 6.
		weekNames = r
				.getStringArray(R.array.elrevan_plug_week);
		currentMonthBgColor = r
				.getColor(R.color.elrevan_plug_yueli_current_month_bg_color);
		lastMonthBgColor = r
				.getColor(R.color.elrevan_plug_yueli_last_month_bg_color);
		titleColor = r
				.getColor(R.color.elrevan_plug_reslut_title_font);
		titleTextColors = r
				.getColorStateList(R.color.elrevan_plug_reslut_title_font);
		normalTextColors = r
				.getColorStateList(R.color.elrevan_plug_yueli_normal_text);
		lastMonthTextColors = r
				.getColorStateList(R.color.elrevan_plug_yueli_last_text);
		todayTextColors = r
				.getColorStateList(R.color.elrevan_plug_yueli_today_text);
	}

	// 替换全部日期并刷新
	static void access$100(CalendarAdapter adapter, List list) {
		adapter.days.clear();
		adapter.days.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public final DayItem getDay(int position) {
		// Header positions give null; position 7 maps to days[0], so position 10 returns days[3],
		// and positions past getCount()-1 are out of range.
		return position < 7 ? null : days.get(position - 7);
	}

	public final int getCount() {
		// An empty list shows nothing, not even the header row; 35 days give 42 cells.
		return (days.size() == 0 ? 0 : days.size() + 7);
	}

	public final Object getItem(int position) {
		return getDay(position);
	}

	public final long getItemId(final int arg0) {
		return 0;
	}

	public final View getView(int position, final View v,
			final ViewGroup parent) {
		View retView;
		if (position < 7) {// 前7位为星期的名称显示
			retView = inflater.inflate(
					R.layout.elrevan_plug_yueli_header_item, null);
			TextView weekText = (TextView) retView
					.findViewById(R.id.huangli_week_text);
			// Positions 0 and 6 are the first and last columns and take the title color; the five
			// middle columns take the plain font color, which is read from resources on each bind.
			if (position == 0 || position == 6) {
				weekText.setTextColor(titleColor);
			} else {
				weekText.setTextColor(activity
						.getResources().getColor(
								R.color.elrevan_plug_yueli_font));
			}
			weekText.setText(weekNames[position]);
		} else {
			// 日期项，复用已有的 ViewHolder
			YueLiDayViewHolder localTextView;
			// Header views are inflated without a tag, so this check keeps a recycled header view
			// from being reused as a day cell; a tagless view falls through to a fresh inflate.
			if (v != null && v.getTag() != null) {
				retView = v;
				localTextView = (YueLiDayViewHolder) retView.getTag();
			} else {
				localTextView = new YueLiDayViewHolder(CalendarAdapter.this);
				retView = inflater.inflate(
						R.layout.elrevan_plug_yueli_item_layout, null);
				localTextView.dayText = (TextView) retView
						.findViewById(R.id.huangli_calendar_day_text);
				localTextView.lunarDayText = (TextView) retView
						.findViewById(R.id.huangli_lunar_day_text);
				retView.setTag(localTextView);
			}

			final DayItem d = getDay(position);
			localTextView.dayText.setText(d.dayText);
			localTextView.lunarDayText.setText(d.lunarDayText);

			// Today is tested first, so today's cell keeps its drawable background even when it
			// lies in a neighbouring month's part of the grid.
			if (activity.todayYear == d.year && activity.todayMonth == d.month
					&& activity.todayDay == d.dayOfMonth) {// 当前为今天
				retView.setBackgroundResource(R.drawable.elrevan_plug_yueli_today_bg);
				localTextView.dayText.setTextColor(todayTextColors);
				localTextView.lunarDayText.setTextColor(todayTextColors);
			} else if (activity.month == d.month) {// 当前月份
				retView.setBackgroundColor(currentMonthBgColor);
				// Highlighted days of the shown month reuse the title color list for both texts.
				if (d.highlighted) {
					localTextView.dayText.setTextColor(titleTextColors);
					localTextView.lunarDayText.setTextColor(titleTextColors);
				} else {
					localTextView.dayText.setTextColor(normalTextColors);
					localTextView.lunarDayText.setTextColor(normalTextColors);
				}
			} else {// 其他月份
				// Every branch sets the background and both text colors, because a recycled view
				// still carries the styling of the cell it showed before.
				retView.setBackgroundColor(lastMonthBgColor);
				localTextView.dayText.setTextColor(lastMonthTextColors);
				localTextView.lunarDayText.setTextColor(lastMonthTextColors);
			}
		}
		return retView;
	}
}
