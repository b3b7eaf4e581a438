/*
 * Hosts a date-and-hour picker with three modes chosen by a radio group: 0 solar and 1 lunar share
 * DatePickerView, and 2 (bazi) uses SiZhuDatePickerView. initView inflates the layout, wires the
 * clicks and calls resetToNow. The radio group and updatePickerVisibility keep the visible picker
 * and the checked button in step. On confirm, confirmSelection reads the visible picker and turns
 * a lunar pick into solar numbers. It builds a display string and hands both to the one listener
 * whose sub-interface matches first.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lunar.LunarCalendarHelper;
import oms.mmc.R;

/**
 * 阴历时间选择框。<br/>
 * (注意：请保持与xml中布局文件的ID(id在R文件里面定义)一致。具体布局信息，请查看 oms_mmc_date_time_layout_new.xml)
 * <ul>
 * 如何使用此类的方法
 * <li>	获得此类对象。所有的下面的set*方法都用到此对象</li>
 * <li> 调用 {@link #setDateType(long)} 设置阴历的 年月日时分 跳动的方式</li>
 * <li>	调用 {@link #setDateTime(int, int, int, int, int)} 设置年分跳动历时间、阴历或者阳历的时间</li>
 * <li>	调用 {@link #setOnDateSetListener(DateSetListener)} 设置年份阳历阴历三者事件。
 * 			还可以调用 {@link #setIsNeedSiZhuType(boolean)} 来显示或隐藏 四柱的阳历</li>
 * </ul>
 * 
 * @see oms.mmc.widget.SiZhuDatePickerView   四柱阳历选择框
 * @see oms.mmc.widget.DatePickerView		 阴历选择框
 */
public class LunarDateTimeView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	// 阴历选择框
	public DatePickerView datePickerView;
	// 阳历
	public SiZhuDatePickerView siZhuDatePickerView;
	
	/**
	 * Checking a button here triggers onCheckedChanged, which switches the visible picker.
	 */
	public RadioGroup typeGroup;
	
	public Button confirmButton;
	
	// 今天
	public View todayView;
	
	/**
	 * Only one listener is held. Which callback fires depends on which DateSetListener
	 * sub-interface the object implements.
	 */
	public DateSetListener dateSetListener;
	
	/**
	 * Hour reported instead of 24, the "unknown hour" entry, so listeners always get a real hour.
	 */
	public int defaultHour = 0;
	
	/**
	 * When true, an unknown hour adds no text to the display string. Otherwise a "not sure" label
	 * is appended.
	 */
	public boolean hideUnknownHour = false;
	
	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView ends with resetToNow, so every new view opens on the current solar date and
		// hour.
		initView(context);
	}
	
	public LunarDateTimeView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Indexes the oms_mmc_date_type array by mode (0, 1 or 2), so the array must have at least
	 * three entries.
	 */
	public final String getDateTypeName(int checkedId){
		String[] arrays = getResources().getStringArray(R.array.oms_mmc_date_type);
		return arrays[checkedId];
	}
	
	int getCheckType(){
		// Maps the checked radio id back to a mode number. No selection (-1) or an unknown id
		// falls back to 0, solar.
		int checkedId = typeGroup.getCheckedRadioButtonId();
		if(checkedId == R.id.lunar_date_solar_radiobtn){
			return 0;
		}else if(checkedId == R.id.lunar_date_lunar_radiobtn){
			return 1;
		}else if(checkedId == R.id.lunar_date_bazi_radiobtn){
			return 2;
		}
		return 0;
	}
	
	private void setCheckType(int type) {
		// Values other than 0, 1 and 2 leave the radio group unchanged.
		if (type == 0) {
			typeGroup.check(R.id.lunar_date_solar_radiobtn);
		} else if (type == 1) {
			typeGroup.check(R.id.lunar_date_lunar_radiobtn);
		} else if (type == 2) {
			typeGroup.check(R.id.lunar_date_bazi_radiobtn);
		}
	}
	
	public final void resetToNow(){
		// Replaces any options given through setDateType with this fixed mask before the date is
		// set.
		datePickerView.setDateOpts(1048560L);

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12. Mode 0 shows the solar
		// picker.
		setDateTime(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),	calendar.get(Calendar.HOUR_OF_DAY));
	}
	
	public final void initView(Context context){
		inflate(context, R.layout.oms_mmc_date_time_layout_new, this);
		datePickerView = (DatePickerView) findViewById(R.id.lunar_datepicker_view);
		siZhuDatePickerView = (SiZhuDatePickerView) findViewById(R.id.lunar_date_sizhu_picker);

		todayView = findViewById(R.id.lunar_date_today_btn);
		todayView.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.lunar_date_confirm_btn);
		confirmButton.setOnClickListener(this);
		
		typeGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
		// The listener is attached before resetToNow runs, so the first setCheckType call already
		// drives updatePickerVisibility.
		typeGroup.setOnCheckedChangeListener(this);
		
		// 初始化
		resetToNow();
	}
	
	/**
	 * Builds the display text and the numeric date from whichever picker is visible, then notifies
	 * one listener. The bazi path reports type 2 and leaves min at 0.
	 */
	public void confirmSelection() {
		// 交换接口数据
		String showString = "";
		// Defaults used when a branch doesn't set them: the bazi branch leaves min at 0.
		int type = 0;
		int year = 0;
		int monthOfYear = 0;
		int dayOfMonth = 0;
		int time = 0;
		int min = 0;
		boolean everTimeKnown = true;
		Resources resources = getContext().getResources();
		String sl = resources.getString(R.string.oms_mmc_year);// "年"
		String st = resources.getString(R.string.oms_mmc_hour);// "时"
		// Fills in as type name, space, year text, the year suffix, month text, day text, hour
		// text.
		String format = "%s %s"+sl+"%s%s%s";
		// 注意 Wheel 时间是从 1 开始的

		if(siZhuDatePickerView.getVisibility() == View.VISIBLE){
			// 八字
			Calendar calendar = siZhuDatePickerView.getSelectedTime();
			if(calendar == null){
				// With no time chosen, the method stops here and no listener is called.
				Toast.makeText(getContext(), "请选择时间", Toast.LENGTH_SHORT).show();
				return;
			}
			siZhuDatePickerView.resetToPickers();
			
			type = 2;
			String dateName = getDateTypeName(type);
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH) + 1;
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			time = calendar.get(Calendar.HOUR_OF_DAY);
		
			everTimeKnown = true;
			String data = dateName+" yyyy"+sl+"MM月dd日 HH"+st;
			showString = new SimpleDateFormat(data, Locale.CHINA).format(calendar.getTime());
		}else{
			// 阳历或阴历
			type = getType();
			year = getYear();
			monthOfYear = getMonthOfYear();
			dayOfMonth = getDayOfMonth();
			time = getTime();
			min = getMin(); 
			String dateName = getDateTypeName(type);
			everTimeKnown = true;
			// Wheel positions are zero-based, so values that start at 1 or START_YEAR are shifted.
			// The texts are taken before the lunar conversion below, so the display shows the
			// lunar date as picked.
			CharSequence yearString = datePickerView.getYearAdapter().getItemText(year - DatePickerView.START_YEAR);
			CharSequence monthString  = datePickerView.getMonthAdapter().getItemText(monthOfYear-1);
			CharSequence dayString = datePickerView.getDayAdapter().getItemText(dayOfMonth - 1);
			datePickerView.getMinuteAdapter().getItemText(min - 1);
			// For lunar mode the hour label is the first two characters of the oms_mmc_time3 entry
			// at that index. For solar it is the number plus the hour suffix.
			String timeString = type==1?resources.getStringArray(R.array.oms_mmc_time3)[time].substring(0,2):time+resources.getString(R.string.oms_mmc_hour);
	
			if(type == 1){
				// The month wheel lists the leap month right after its base month. If leapMonth is
				// 4, wheel month 5 is the leap 4th: it drops to 4, then becomes 16. Wheel month 6
				// becomes 5. Leap months reach lunarToSolar as base month plus 12.
				int leapMonth = LunarCalendarHelper.getLeapMonth(year);
				boolean isLeapMonth = (leapMonth > 0) && (monthOfYear == leapMonth + 1);
				if (leapMonth != 0 && monthOfYear > leapMonth) {
					monthOfYear -= 1;
				}
				if(isLeapMonth){
					monthOfYear += 12;
				}
				Calendar calendar = LunarCalendarHelper.lunarToSolar(year, monthOfYear, dayOfMonth);
				// From here on, year, month and day are solar, while type stays 1, so listeners
				// can still tell the pick was lunar.
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH)+1;
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			
			if (time == 24) {
				// 时间未知，使用默认的时间
				time = defaultHour;
				everTimeKnown = false;
				if (!hideUnknownHour) {
					timeString = " " + getContext().getString(R.string.oms_mmc_minute_not_sure);
				} else {
					timeString = "";
				}
			}
			// For an unknown hour, the time text is replaced before formatting, while the listener
			// gets defaultHour.
			showString = String.format(format, dateName, yearString, monthString, dayString, timeString);
		}

		if (dateSetListener != null) {
			// Checked in this order. An object that implements more than one sub-interface gets
			// only the first matching call.
			if (dateSetListener instanceof SolarDateSetListener) {
				((SolarDateSetListener) dateSetListener).onSolarDateSet(LunarDateTimeView.this,type, year, monthOfYear, dayOfMonth, time, showString);
			} else if (dateSetListener instanceof DateTimeSetListener) {
				((DateTimeSetListener) dateSetListener).onDateTimeSet(LunarDateTimeView.this,type, year, monthOfYear, dayOfMonth, time, showString,everTimeKnown);
			} else if (dateSetListener instanceof SiZhuDateSetListener) {
				((SiZhuDateSetListener) dateSetListener).onSiZhuDateSet(LunarDateTimeView.this,type, year, monthOfYear, dayOfMonth, time, min, showString+" "+min+"分",everTimeKnown);
			}

		}
	}
	
	/**
	 * 设置年分跳动历时间
	 * @param type 阳历，阴历，还是八字阳历
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 */
	public void setDateTime(int type,int year, int month, int day,int hour) {
		// The mode is applied first so the picker is in the right solar or lunar mode before the
		// values are written. The minute is always set to 30.
		updatePickerVisibility(type);
		datePickerView.setDateTime(year, month, day, hour, 30);
	}
	
	// 更新 拾取控件   0-阳历   1-阴历   2-八字
	public void updatePickerVisibility(int type){
		// setCheckType can fire onCheckedChanged, which calls back in here with the same mode
		// before this call goes on.
		setCheckType(type);
		// Shifts to the picker's own numbering: 1 solar, 2 lunar. Anything else, including mode 2
		// and out-of-range values, shows the bazi picker and the today button.
		type += 1;
		if(type == 2){
			datePickerView.setDateType(2); 					// 2 - 阴历
			datePickerView.setVisibility(View.VISIBLE); 	// 显示 日期选择框
			siZhuDatePickerView.setVisibility(View.GONE); 	// 隐藏 八字的控件
			todayView.setVisibility(View.GONE);
		}else if(type == 1){
			datePickerView.setDateType(1); // 1 - 阳历
			datePickerView.setVisibility(View.VISIBLE); 	// 显示 日期选择框
			siZhuDatePickerView.setVisibility(View.GONE); 	// 隐藏 八字的控件
			todayView.setVisibility(View.GONE);
		}else{
			datePickerView.setVisibility(View.GONE); 		// 隐藏 日期选择框
			siZhuDatePickerView.setVisibility(View.VISIBLE); 	// 显示 八字和时间的选择框
			todayView.setVisibility(View.VISIBLE);
			
		}
	}
	
	
	/**
	 * 是否显示 四柱（八字）的选项
	 * @param isNeed
	 */
	public void setIsNeedSiZhuType(boolean isNeed){
		// Hiding the button leaves the current selection as it is.
		RadioButton siZhuBtn = (RadioButton) typeGroup.findViewById(R.id.lunar_date_bazi_radiobtn);
		if(isNeed){
			siZhuBtn.setVisibility(View.VISIBLE);
		}else{
			siZhuBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置阴历的 年月日时分 跳动的方式
	 * @param dateOpts
	 */
	public void setDateType(long dateOpts) {
		// resetToNow overwrites this value with its own mask.
		datePickerView.setDateOpts(dateOpts);
	}

	public void setOnDateSetListener(DateSetListener listener) {
		dateSetListener = listener;
	}
	
	/**
	 * 设置精确时间
	 */
	public void setAccurateHour(boolean accuratHour){
		datePickerView.setAccurateHour(accuratHour);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updatePickerVisibility(getCheckType());
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton && dateSetListener != null) {
			// In bazi mode with the time wheel hidden, the bazi picker confirms on its own and
			// this view's listener is not called.
			if(getCheckType() == 2 && siZhuDatePickerView.isTimeWheelHidden() == true){
				siZhuDatePickerView.confirmSelection();
			}else{
				confirmSelection();
			}
		}else if(view == todayView){
			// Reset acts only while the bazi picker is shown. updatePickerVisibility hides the
			// today button in the other modes anyway.
			if(siZhuDatePickerView.getVisibility() == View.VISIBLE){
				siZhuDatePickerView.reset();
			}
		}
	}
	
	public void setHideUnknownHour(boolean isHide) {
		hideUnknownHour = isHide;
	}
	
	public int getTime(){
		return datePickerView.getHourOfDay();
	}
	
	public int getMin(){
		return datePickerView.getMinute();
	}
	
	
	/**
	 * DatePickerView 中的滄輪控件不暴露的接口。 不過可以通過 {@literal getYearWheelView()} 获得
	 */
	public WheelView getYearWheelView(){
		return datePickerView.getYearWheelView();
	}
	
	/**
	 * DatePickerView 中的滄輪控件不暴露的接口。 不過可以通過 {@literal getMonthWheelView()} 获得
	 */
	public WheelView getMonthWheelView(){
		return datePickerView.getMonthWheelView();
	}
	
	/**
	 * DatePickerView 中的滄輪控件不暴露的接口。 不過可以通過 {@literal getDayWheelView()} 获得
	 */
	public WheelView getDayWheelView(){
		return datePickerView.getDayWheelView();
	}
	/**
	 * DatePickerView 中的滄輪控件不暴露的接口。 不過可以通過 {@literal getHourView()} 获得
	 */
	
	public WheelView getHourWheelView(){
		return datePickerView.getHourView();
	}
	
	/**
	 * 获得当前的时间的类型：0-阳历，1-阴历
	 */
	public int getType() {
		// The picker's numbering is 1 solar and 2 lunar, so subtracting 1 gives this view's 0/1
		// mode numbers.
		return datePickerView.getDateType()-1;
	}

	public int getYear() {
		return datePickerView.getYear();
	}

	public int getMonthOfYear() {
		return datePickerView.getMonthOfYear();
	}

	public int getDayOfMonth() {
		return datePickerView.getDayOfMonth();
	}
	
	public RadioGroup getTypeView(){
		return typeGroup;
	}
	
	/**
	 * Marker type only: confirmSelection checks it against the three sub-interfaces below.
	 */
	public interface DateSetListener {
	}

	/**
	 * 选择阳历返回的类型
	 */
	public interface SolarDateSetListener extends DateSetListener {
		/**
		 * Gets solar numbers even for a lunar pick, and no minute or "time known" flag.
		 */
		void onSolarDateSet(LunarDateTimeView view, int type, int year, int month, int dayOfMonth, int hour,
				String showInfo);
	}
	
	public interface SiZhuDateSetListener extends DateSetListener {
		/**
		 * The only callback that gets the minute, which is also appended to showInfo.
		 */
		void onSiZhuDateSet(LunarDateTimeView view, int type, int year, int month, int dayOfMonth, int hour,int min,
				String showInfo,boolean everTimeKnown);
	}

	/**
	 * 选择阴历返回的类型
	 */
	public interface DateTimeSetListener extends DateSetListener {
		/**
		 * everTimeKnown is false only when the wheel's unknown-hour entry (24) was chosen.
		 */
		public void onDateTimeSet(LunarDateTimeView view, int type, int year, int month, int dayOfMonth, int hour,
				String showInfo,boolean everTimeKnown);
	}
	
}
