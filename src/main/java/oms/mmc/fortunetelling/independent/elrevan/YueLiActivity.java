/*
 * Shows a month calendar grid and lets the user pick a day from it. loadDateData builds 35 or 42
 * DayItem cells starting on the Sunday on or before the 1st, and DayAdapter shows them after seven
 * weekday header cells. Every month change goes through onMonthChange, which refills the adapter
 * and then refreshes the selection text and the date button. The selection is a grid position in
 * mLastSelectPosition, where -1 means none and refreshSelectData then falls back to today or the
 * 1st. The selected day and the person id from the intent are passed to LiuRiPanActivity or
 * DailyYunChengActivity.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import app.lunar.DebugConfig;
import app.lunar.StringUtils;

import lunar.LunarCalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.view.YueLiGridView;
import oms.mmc.numerology.Lunar;

public class YueLiActivity extends ElreVanBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {
	public YueLiGridView mYueLiGridView;
	public TextView mYueLiTextView;

	public DayAdapter mAdapter;
	public Button mSelectDateButton;

	public DatePickerDialog mDatePickerDialog;
	/**
	 * Today's date, taken once in onCreate with a 1-based month; DayAdapter compares cells against
	 * it to mark today.
	 */
	public int mCurrentYear;
	public int mCurrentMonth;
	public int mCurrentDay;

	/**
	 * The displayed year and 1-based month, written only by onMonthChange.
	 */
	public int mYear;
	public int mMonth;

	/**
	 * Grid position that counts the seven header cells, so the first day cell is position 7; -1
	 * means no selection yet.
	 */
	public int mLastSelectPosition = -1;

	public String mPersonId;

    /**
     * Builds the extras that onCreate reads; the "person_id" key must match the one read there.
     */
    public static Bundle createArguments(String personId) {
        final Bundle args = new Bundle();
        args.putString("person_id", personId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.elrevan_plug_yueli_title);
        setContentView(R.layout.elrevan_plug_yueli_fragment);

        // The launching intent must carry extras, such as those from createArguments.
        final Bundle arguments = getIntent().getExtras();
        mPersonId = arguments.getString("person_id");
        mAdapter = new DayAdapter(getActivity());
        Calendar nowCalendar = Calendar.getInstance();
        mCurrentYear = nowCalendar.get(Calendar.YEAR);
        mCurrentMonth = nowCalendar.get(Calendar.MONTH) + 1;
        mCurrentDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // Runs before initView, so refreshDateSelectButton returns early here because the button
        // is still null; initView refreshes again once the views and adapter are bound.
        onMonthChange(mCurrentYear, mCurrentMonth);
        initView();
    }

    /**
     * Maps a Calendar day-of-week to a grid column from 0 (Sunday) to 6 (Saturday); an unmatched
     * value gives 0.
     */
    public final int weekDay2Index(int weekDay) {
        int index = 0;
        switch (weekDay) { // 排到从哪一天开始
            case Calendar.SUNDAY:
                index = 0;
                break;
            case Calendar.MONDAY:
                index = 1;
                break;
            case Calendar.TUESDAY:
                index = 2;
                break;
            case Calendar.WEDNESDAY:
                index = 3;
                break;
            case Calendar.THURSDAY:
                index = 4;
                break;
            case Calendar.FRIDAY:
                index = 5;
                break;
            case Calendar.SATURDAY:
                index = 6;
                break;
        }
        return index;
    }

	/**
	 * Steps a Calendar one day at a time from the first cell of the grid, converting each day with
	 * LunarCalendarHelper into a DayItem with its solar number and lunar label.
	 */
	public final List<DayItem> loadDateData(int year, int month) {
		String[] lunarDayStrings = getResources().getStringArray(R.array.oms_mmc_lunar_day);
		List<DayItem> days = new ArrayList<DayItem>();

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month argument is 1-based, hence month - 1.
		calendar.set(year, month - 1, 1, 2, 0, 0);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		int index = weekDay2Index(calendar.get(Calendar.DAY_OF_WEEK));

		// Moves back to the Sunday that opens the first row; if the 1st is a Wednesday, index is 3
		// and the grid starts three days earlier.
		calendar.add(Calendar.DATE, (-1) * index);
		// Six rows are used only when the leading days plus the month overflow five weeks: a
		// 31-day month starting on Friday gives 5 + 31 = 36, so 42 cells; a 28-day month starting
		// on Sunday gives 28, so 35 cells.
		int dataSize = (index + maxDay > 35) ? 42 : 35;
		for (int i = 0; i < dataSize; i++) {
			final int weekIndex = weekDay2Index(calendar.get(Calendar.DAY_OF_WEEK));
			DayItem item = new DayItem();
			Lunar lunar = LunarCalendarHelper.toLunar(calendar);
			item.solarText = String.valueOf(lunar.getSolarDay());
			// On the first lunar day the cell shows the lunar month name; on other days
			// lunarDayStrings is indexed with lunar day minus one.
			if (lunar.getLunarDay() == 1) {
				item.lunarText = Lunar.getLunarMonthString(getActivity(), lunar);
			} else {
				item.lunarText = lunarDayStrings[lunar.getLunarDay() - 1];
			}
			item.year = lunar.getSolarYear();
			// Stored plus one so it matches the 1-based mMonth that the adapter and onItemClick
			// compare it with.
			item.month = lunar.getSolarMonth() + 1;
			item.day = lunar.getSolarDay();
			item.isWeekend = weekIndex == 0 || weekIndex == 6;
			item.lunar = lunar;
			calendar.add(Calendar.DATE, 1);
			days.add(item);
		}
		return days;
	}

	public void initView() {
		mSelectDateButton = (Button) findViewById(R.id.yueli_date_select_button);
		mSelectDateButton.setOnClickListener(this);
		mYueLiTextView = (TextView) findViewById(R.id.yueli_date_text);
		findViewById(R.id.yueli_paipan_button).setOnClickListener(this);
		findViewById(R.id.yueli_yuncheng_button).setOnClickListener(this);
		findViewById(R.id.yueli_next_button).setOnClickListener(this);
		findViewById(R.id.yueli_prev_button).setOnClickListener(this);
		findViewById(R.id.yueli_today_button).setOnClickListener(this);

        // Cells fade in for 30 ms each, in random order.
        final Animation gridViewAnimaiton = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        gridViewAnimaiton.setDuration(30);
        final LayoutAnimationController gridViewController = new LayoutAnimationController(gridViewAnimaiton);
        gridViewController.setOrder(LayoutAnimationController.ORDER_RANDOM);
        gridViewController.setDelay(1);
		mYueLiGridView = (YueLiGridView) findViewById(R.id.yueli_gridview);
        mYueLiGridView.setLayoutAnimation(gridViewController);
		mYueLiGridView.setOnItemClickListener(this);
		mYueLiGridView.setIconResource(R.drawable.elrevan_plug_yueli_select_item);
		mYueLiGridView.setAdapter(mAdapter);

		refreshDateSelectButton();
	}

	/**
	 * Does nothing until a day is selected.
	 */
	public final void openPaipan() {
        if (mLastSelectPosition == -1) {
            return;
        }

        DayItem data = mAdapter.getItem(mLastSelectPosition);

		final Intent intent = new Intent(this, LiuRiPanActivity.class);
        intent.putExtras(LiuRiPanActivity.newArgsFromDate(mPersonId, data.year, data.month, data.day));
		startActivity(intent);
	}

	public final void showDatePickerDialog() {
		if (mDatePickerDialog == null) {
			// Created on first use at the 1st of the displayed month; the picker range from
			// 1901-01-01 to 2048-12-31 is applied only when StringUtils.hasHoneycomb() is true,
			// and onDateSet ignores years outside it.
			mDatePickerDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth - 1, 1);

            if (StringUtils.hasHoneycomb()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(2048, 11, 31, 0, 0, 0);
                final long maxTime = calendar.getTimeInMillis();
                calendar.set(1901, 0, 1, 0, 0, 0);
                final long minTime = calendar.getTimeInMillis();

                final DatePicker datePicker = mDatePickerDialog.getDatePicker();
                datePicker.setMaxDate(maxTime);
                datePicker.setMinDate(minTime);
            }
		} else {
			// On later opens the dialog moves to the selected day; getItem returns null for any
			// position below 7, -1 included, and the dialog then keeps its last date.
			DayItem yuelidata = mAdapter.getItem(mLastSelectPosition);
			if (yuelidata != null) {
				mDatePickerDialog.updateDate(yuelidata.year, yuelidata.month - 1, yuelidata.day);
			} else if (DebugConfig.DEBUG) {
                new StringBuilder().append("--->yuelidata == null : ").append(mLastSelectPosition);
			}
		}
		mDatePickerDialog.show();
	}

	/**
	 * Resolves which cell is selected, highlights it and writes the lunar date and cyclical year,
	 * month and day of that cell into the text view.
	 */
	public final void refreshSelectData() {
        if (mYueLiGridView == null) {
            return;
        }

        int index;
        if (mLastSelectPosition == -1) {
            // 当天在这月的第一天的索引
            final int monthFirstDayIndex = getMonthStartOffset(mYear, mMonth);
            if (mYear == mCurrentYear && mMonth == mCurrentMonth) {
                // 本月
                index = 7 + monthFirstDayIndex + mCurrentDay - 1;
            } else {
                // 非本月
                index = 7 + monthFirstDayIndex;
            }

            // The default is stored so later taps and the action buttons see a selection.
            mLastSelectPosition = index;
        } else {
            index = mLastSelectPosition;
        }

        mYueLiGridView.highlightItem(index);

        final DayItem yueLiData = mAdapter.getItem(index);
        if (yueLiData != null) {
            final String yearString = getString(R.string.oms_mmc_year);
            final String monthString = getString(R.string.oms_mmc_month);
            final String dayString = getString(R.string.oms_mmc_day);
			// Two lines: the lunar year, month and day in the title colour, then the cyclical
			// year, month and day strings.
			SpannableStringBuilder sb = new SpannableStringBuilder();
			StringBuilder sbLuna = new StringBuilder();
			sbLuna.append(yueLiData.lunar.getLunarYear()).append(yearString);
			sbLuna.append(Lunar.getLunarMonthString(getActivity(), yueLiData.lunar));
			sbLuna.append(Lunar.getLunarDayString(getActivity(), yueLiData.lunar));

            SpannableString lunarSpannableString = new SpannableString(sbLuna);
            lunarSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.elrevan_plug_reslut_title_font)), 0, sbLuna.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(lunarSpannableString);

			sb.append("\n");

			final StringBuilder sbCyclical = new StringBuilder();
			sbCyclical
				.append(Lunar.getCyclicalString(getActivity(), yueLiData.lunar.getCyclicalYear())).append(yearString)
				.append(Lunar.getCyclicalString(getActivity(), yueLiData.lunar.getCyclicalMonth())).append(monthString)
				.append(Lunar.getCyclicalString(getActivity(), yueLiData.lunar.getCyclicalDay())).append(dayString);
			sb.append(sbCyclical);
            mYueLiTextView.setText(sb);
        }
	}

	/**
	 * Also drives refreshSelectData, so both refreshes wait until initView has set the button.
	 */
	public final void refreshDateSelectButton() {
        if (mSelectDateButton == null) {
            return;
        }

        refreshSelectData();

        final String dateStr = getString(R.string.elrevan_plug_yueli_date_format, mYear, mMonth);
        mSelectDateButton.setText(dateStr);
	}

	/**
	 * The fields are set first because refreshDateSelectButton reads mYear and mMonth to pick the
	 * default cell and the button label.
	 */
	public final void onMonthChange(int year, int month) {
        mYear = year;
        mMonth = month;
        mAdapter.updateItems(loadDateData(year, month));
        refreshDateSelectButton();
	}

	/**
	 * December wraps to January of the next year; the selection is cleared before the month switch
	 * so refreshSelectData chooses the default cell.
	 */
	public final void onNextMonth() {
		int newMonth = mMonth + 1;
		int newYear = mYear;

        if (newMonth > 12) {
            newMonth = 1;
            newYear += 1;
        }

        // reset select day
        mLastSelectPosition = -1;

        onMonthChange(newYear, newMonth);
	}

	/**
	 * January wraps to December of the previous year, with the same selection reset as
	 * onNextMonth.
	 */
	public final void onPreMonth() {
        int newMonth = mMonth - 1;
        int newYear = mYear;

        if (newMonth == 0) {
            newMonth = 12;
            newYear -= 1;
        }

        // reset select day
        mLastSelectPosition = -1;

        onMonthChange(newYear, newMonth);
	}

    /**
     * Shows today's month, and the cleared selection makes refreshSelectData select today.
     */
    public final void goToToday() {
        // reset select day
        mLastSelectPosition = -1;
        onMonthChange(mCurrentYear, mCurrentMonth);
    }

	/**
	 * Like openPaipan, ignored while nothing is selected.
	 */
	public final void openYunCheng() {
        if (mLastSelectPosition == -1) {
            return;
        }

        DayItem data = mAdapter.getItem(mLastSelectPosition);

        final Intent intent = new Intent(this, DailyYunChengActivity.class);
        intent.putExtras(DailyYunChengActivity.createArgs(mPersonId, data.year, data.month, data.day));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.yueli_next_button) {
            onNextMonth();
        } else if (id == R.id.yueli_prev_button) {
            onPreMonth();
        } else if (id == R.id.yueli_date_select_button) {
            showDatePickerDialog();
        } else if (id == R.id.yueli_today_button) {
            goToToday();
        } else if (id == R.id.yueli_yuncheng_button) {
            openYunCheng();
        } else if (id == R.id.yueli_paipan_button) {
            openPaipan();
        }
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker month is 0-based; years outside the range set on the picker are ignored.
		if (year > 2048 || year < 1901) return;

		if (DebugConfig.DEBUG) {
            new StringBuilder().append("选择日期:").append(year).append(":").append(month + 1).append(":").append(day);
		}
		int newMonth = month + 1;
        // The selection is set before onMonthChange so refreshSelectData keeps it; a month
        // starting on Tuesday (offset 2) with day 20 gives 7 + 2 + 19 = 28.
        mLastSelectPosition = 7 + getMonthStartOffset(year, newMonth) + day - 1;
		onMonthChange(year, newMonth);
	}

    /** 当前月在7X6 日历中第一天的偏移索引 */
    public final int getMonthStartOffset(int year, int month) {
        // 取得这月的第一天是星期地几
        final Calendar calendar = Calendar.getInstance();
        // Uses the same column mapping as loadDateData, so 7 + offset + day - 1 lands on that
        // day's cell.
        calendar.set(year, month - 1, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return weekDay2Index(dayOfWeek);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header cells and a second tap on the selected cell are ignored.
        if (position < 7 || mLastSelectPosition == position) {
            return;
        }

        DayItem data = mAdapter.getItem(position);

        // 跨月，需要切数据
        if (data.month != mMonth) {
            // 改选中当前日期
            mLastSelectPosition = 7 + getMonthStartOffset(data.year, data.month) + data.day - 1;

            // 切换到新月份数据
            onMonthChange(data.year, data.month);

            // 刷新图标
            mYueLiGridView.highlightItem(mLastSelectPosition);
        } else {
            // Same month: only the highlight and the header text change, with no reload.
            mLastSelectPosition = position;

            // 刷新图标
            mYueLiGridView.highlightItem(position);

            // 顶部信息
            refreshSelectData();
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Static accessors through which DayAdapter reads today's date and the displayed month.
     */
    public static int getCurrentYear(YueLiActivity activity) {
        return activity.mCurrentYear;
    }

    public static int getCurrentMonth(YueLiActivity activity) {
        return activity.mCurrentMonth;
    }

    public static int getCurrentDay(YueLiActivity activity) {
        return activity.mCurrentDay;
    }

    public static int getDisplayMonth(YueLiActivity activity) {
        return activity.mMonth;
    }

    /**
     * One grid cell; month is 1-based, and lunarText holds either the lunar day name or, on the
     * first lunar day, the month name.
     */
    public class DayItem {
        public String lunarText = "";
        public String solarText = "";
        public int year;
        public int month;
        public int day;
        public boolean isWeekend;
        public Lunar lunar;
    }

    /**
     * Positions 0–6 are weekday headers, and position p from 7 upward shows items.get(p - 7).
     */
    public class DayAdapter extends BaseAdapter {
        public List<DayItem> items;
        public LayoutInflater mInflater;
        public String[] weeks;
        public int currentMonthBg;
        public int lastMonthBg;
        public int titleColor;
        public ColorStateList titleColors;
        public ColorStateList normalTextColors;
        public ColorStateList lastTextColors;
        public ColorStateList todayTextColors;

        /**
         * Colours and weekday names are resolved once here rather than on every getView.
         */
        public DayAdapter(Context mContext) {
            Resources res = getResources();
            items = new ArrayList();
            mInflater = LayoutInflater.from(mContext);
            weeks = res.getStringArray(R.array.elrevan_plug_week);
            currentMonthBg = res.getColor(R.color.elrevan_plug_yueli_current_month_bg_color);
            lastMonthBg = res.getColor(R.color.elrevan_plug_yueli_last_month_bg_color);
            titleColor = res.getColor(R.color.elrevan_plug_reslut_title_font);
            titleColors = res.getColorStateList(R.color.elrevan_plug_reslut_title_font);
            normalTextColors = res.getColorStateList(R.color.elrevan_plug_yueli_normal_text);
            lastTextColors = res.getColorStateList(R.color.elrevan_plug_yueli_last_text);
            todayTextColors = res.getColorStateList(R.color.elrevan_plug_yueli_today_text);
        }

        public final void updateItems(List<DayItem> days) {
            items.clear();
            items.addAll(days);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An empty list gives no cells at all, not even the header row.
            if (items.size() == 0) {
                return 0;
            } else {
                return items.size() + 7;
            }
        }

        @Override
        public DayItem getItem(int position) {
            // Header positions and negative positions have no DayItem and return null.
            if (position < 7) {
                return null;
            }
            return items.get(position - 7);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 标题栏
            if (position < 7) {
                // Header views are inflated fresh with no tag, so the tag check below never reuses
                // one as a day cell.
                final View headerView = mInflater.inflate(R.layout.elrevan_plug_yueli_header_item, null);

                // 设置周索引
                TextView textView = (TextView) headerView.findViewById(R.id.huangli_week_text);
                // Columns 0 and 6 are Sunday and Saturday under weekDay2Index and take the title
                // colour.
                if (position == 0 || position == 6) {
                    // 如果是星期天或星期六
                    textView.setTextColor(titleColor);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.elrevan_plug_yueli_font));
                }
                textView.setText(weeks[position]);
                return headerView;
            }

            // 初始化view
            ViewHolder holder = null;
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.elrevan_plug_yueli_item_layout, null);
                holder.calendarDayText = (TextView) convertView.findViewById(R.id.huangli_calendar_day_text);
                holder.lunarDayText = (TextView) convertView.findViewById(R.id.huangli_lunar_day_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DayItem item = getItem(position);

            holder.calendarDayText.setText(item.solarText);
            holder.lunarDayText.setText(item.lunarText);

            // 设置背景色
            if (getCurrentYear(YueLiActivity.this) == item.year && getCurrentMonth(YueLiActivity.this) == item.month && getCurrentDay(YueLiActivity.this) == item.day) {
                // 今天
                convertView.setBackgroundResource(R.drawable.elrevan_plug_yueli_today_bg);
                holder.calendarDayText.setTextColor(todayTextColors);
                holder.lunarDayText.setTextColor(todayTextColors);
            } else if (getDisplayMonth(YueLiActivity.this) == item.month) {
                // 当前月
                convertView.setBackgroundColor(currentMonthBg);
                if (item.isWeekend) {
                    holder.calendarDayText.setTextColor(titleColors);
                    holder.lunarDayText.setTextColor(titleColors);
                } else {
                    holder.calendarDayText.setTextColor(normalTextColors);
                    holder.lunarDayText.setTextColor(normalTextColors);
                }
            } else {
                // 其他月
                convertView.setBackgroundColor(lastMonthBg);
                holder.calendarDayText.setTextColor(lastTextColors);
                holder.lunarDayText.setTextColor(lastTextColors);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView calendarDayText;
            public TextView lunarDayText;
        }
    }
}
