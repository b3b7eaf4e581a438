/*
 * Builds a styled text summary of one person's chart: the name, larger and colored, then an ming
 * gong line, then four percentage scores, each in its own color. c creates an ElrevanChart from
 * the person's gender and birthday and a calendar set to 1 a.m. It reads the ming gong index and
 * four row scores, and joins them with label strings from resources. The person is fixed at
 * construction. PushInfoLoaderCallbacks creates this loader and puts the returned builder into its
 * text view.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.a;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanChart;

final class MingPanInfoLoader extends a {
	private ElrevanPerson person;
	public MingPanInfoLoader(Context ctx, ElrevanPerson person) {
		super(ctx);
		this.person = person;
	}

	/**
	 * Every caller passes a score followed by "%", so the span never has zero length.
	 */
	private static SpannableString colorText(String s, int color){
	    SpannableString spannableString = new SpannableString(s);
	    spannableString.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return spannableString;
	}
	
	@Override
	public Object c() {
		Resources res = h.getResources();
		ElrevanPerson person = this.person;
		Calendar instance = Calendar.getInstance();
		// Only the hour changes; the date and the minutes stay at the current moment, so a call at
		// 15:42 yields 01:42 on the same day.
		instance.set(Calendar.HOUR_OF_DAY, 1);// 凌晨1点
		ElrevanChart schar = ElrevanChart.create(h, person.gender, person.birthday, instance);

		int mingGong = schar.source.getMingGongIndex();
		// The index selects one entry of the oms_mmc_di_zhi array, which is then placed into the
		// elrevan_plug_main_minggong_info format string; an index outside the array throws.
		String minggongInfo = res.getStringArray(R.array.oms_mmc_di_zhi)[mingGong];

		minggongInfo = res.getString(R.string.elrevan_plug_main_minggong_info, minggongInfo);

		// Scores pair with labels in this order: row 2 with content2, row 8 with content3, row 4
		// with content4, row 5 with content5; a score of 72 is shown as 72%.
		final int fuqiScore = schar.scoreRow2();

		final int jiankanScore = schar.scoreRow8();

		final int caiyunScore = schar.scoreRow4();

		final int emotionScore = schar.scoreRow5();

		String content2 = res.getString(R.string.elrevan_plug_yuncheng_notify_content2);
		String content3 = res.getString(R.string.elrevan_plug_yuncheng_notify_content3);
		String content4 = res.getString(R.string.elrevan_plug_yuncheng_notify_content4);
		String content5 = res.getString(R.string.elrevan_plug_yuncheng_notify_content5);
		SpannableStringBuilder builder = new SpannableStringBuilder();

		String personName = person.name;
		SpannableString nameSp = new SpannableString(personName);

		int nameColor = res.getColor(R.color.elrevan_main_name_color);
		nameSp.setSpan(new ForegroundColorSpan(nameColor), 0, personName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With true as the second argument, size 20 is read in density-independent pixels rather
		// than raw pixels.
		nameSp.setSpan(new AbsoluteSizeSpan(20, true), 0, personName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Resulting layout: name and comma, the ming gong line and a newline, then two scores per
		// line separated by "; ", with no trailing newline.
		builder.append(nameSp).append(",");

		builder.append(minggongInfo).append("\n");

		String fuqiScS = fuqiScore + "%";
		builder.append(content2).append(colorText(fuqiScS, res.getColor(R.color.elrevan_main_fuqi_color))).append("; ");

		String jiankanScS = jiankanScore + "%";
		// The second score takes elrevan_main_shiyue_color and the fourth takes
		// elrevan_main_jiankan_color, whatever the local variables are called.
		builder.append(content3).append(colorText(jiankanScS, res.getColor(R.color.elrevan_main_shiyue_color))).append("\n");

		String caiyunScS = caiyunScore + "%";
		builder.append(content4).append(colorText(caiyunScS, res.getColor(R.color.elrevan_main_caiyun_color))).append("; ");

		String emotionScS = emotionScore + "%";
		builder.append(content5).append(colorText(emotionScS, res.getColor(R.color.elrevan_main_jiankan_color)));

		return builder;
	}

	@Override
	protected void d() {
		e();
	}
}
