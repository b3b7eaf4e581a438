/*
 * Turns a person's lunar birth data into the keys the video pickers match on: the year's cyclical
 * string, the birth hour's cyclical string and a month number. The constructor computes all of
 * these once, and the two accessors only read single characters from them.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Context;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;
import oms.mmc.numerology.CyclicalDate;
import oms.mmc.numerology.Lunar;

public final class BirthDateInfo {
	protected Context context;
	protected ElrevanPerson userData;
	String[] monthNames;
	protected CyclicalDate lunarCalendar;
	private Chart chart;
	String hourCyclical, yearCyclical;
	/**
	 * Holds -1 if no month name matched, otherwise a value from 1 to 12.
	 */
	int monthIndex = -1;

	public BirthDateInfo(Context paramContext, ElrevanPerson paramUserData) {
		AppLog.log("peng_text", "这是代码块");
		AppLog.log("peng_text", "这是构造函数");
		this.userData = paramUserData ;
		this.context = paramContext;
		// The cyclical values below come from the chart's lunar date, not the person's, so this
		// step must come first.
		this.chart = ElrevanChart.getInstance(this.context).buildChart(paramUserData.lunar, paramUserData.gender);
		Lunar localCalendar = this.chart.lunar;
		this.lunarCalendar = new CyclicalDate(localCalendar);
		this.monthNames = paramContext.getResources().getStringArray(R.array.video_month_num);
		this.yearCyclical = Lunar.getCyclicalString(paramContext, this.lunarCalendar.yearCyclical);
		this.hourCyclical = Lunar.getCyclicalString(paramContext, Lunar.getCyclicalTime(localCalendar, paramUserData.lunarTime));
		String str = Lunar.getLunarMonthString(paramContext, paramUserData.lunar);
		AppLog.log("pengpeng2",str);
		// Names are tried in array order and the first hit wins. The array needs at least 13
		// entries, because index 12 is read below.
		if (str.contains(this.monthNames[0])) {
			this.monthIndex = 1;
		} else if (str.contains(this.monthNames[1])) {
			this.monthIndex = 2;
		} else if (str.contains(this.monthNames[2])) {
			this.monthIndex = 3;
		} else if (str.contains(this.monthNames[3])) {
			this.monthIndex = 4;
		} else if (str.contains(this.monthNames[4])) {
			this.monthIndex = 5;
		} else if (str.contains(this.monthNames[5])) {
			this.monthIndex = 6;
		} else if (str.contains(this.monthNames[6])) {
			this.monthIndex = 7;
		} else if (str.contains(this.monthNames[7])) {
			this.monthIndex = 8;
		} else if (str.contains(this.monthNames[8])) {
			this.monthIndex = 9;
		} else if (str.contains(this.monthNames[9])) {
			this.monthIndex = 10;
		} else if (str.contains(this.monthNames[10])) {
			this.monthIndex = 11;
		} else if (str.contains(this.monthNames[11])) {
			this.monthIndex = 12;
		}
		// leap month marker moves the month one forward, only once a month was found
		if (this.monthIndex != -1 && str.contains(this.monthNames[12])) {
			// Example: a hit on the fifth name gives 5, or 6 with the marker. A hit on the twelfth
			// name gives 12, which wraps to 1.
			if(this.monthIndex < 12){
				this.monthIndex++;
			}else if(this.monthIndex == 12){
				this.monthIndex = 1;
			}
		}

		AppLog.log("pengpeng2", "" + this.monthIndex);
	}

	public final String getYearStem() {
		// Throws if the year string is empty.
		return String.valueOf(this.yearCyclical.charAt(0));
	}

	public final String getHourBranch() {
		// Needs at least two characters in the hour string.
		return String.valueOf(this.hourCyclical.charAt(1));
	}

}
