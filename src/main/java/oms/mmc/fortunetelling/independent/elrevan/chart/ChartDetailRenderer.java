/*
 * Draws a detailed chart on top of the grid layout inherited from MingPanView2: a central
 * information panel, the text inside each palace cell, and the annotations under each star.
 * setChartData must receive a ChartDetail before any drawing. It is the only place that stores
 * chartData2 (cast to ChartComplete), builds the NumerologyInfo, computes nominalAge and fills
 * stemNames and cycleNames, and drawInfoPanel reads all of these. drawPalaceDetails and drawStar
 * both query chartData2 for four further layers: the plain, detail, opposite and complete palaces
 * or stars. Each layer is drawn in the same colour in both methods, and the legend at the bottom
 * of the info panel pairs that colour with a label.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartComplete;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartDetail;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartInfo;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.numerology.NumerologyInfo;
import oms.mmc.numerology.TenGods;
import oms.mmc.util.SystemUtil;

/**
 * 盘面渲染器：绘制流日盘面<br>
 * 本类用于绘制{@link ChartDetail}
 */
public final class ChartDetailRenderer extends MingPanView2 {
	/**
	 * Assigned only by setChartData when it receives a ChartDetail, so until then it is null.
	 * Every palace and star lookup in the three drawing methods goes through it.
	 */
	private ChartComplete chartData2;
	/**
	 * Built in setChartData from the lunar date and gender. Its cycles array feeds the two name
	 * arrays below, and drawInfoPanel prints its numbers array as the bottom row.
	 */
	private NumerologyInfo numerology;

	// 各周期的十神名与干支名
	private String[] stemNames;
	/**
	 * Both arrays have the length of numerology.cycles and share indexes: entry i of each
	 * describes cycles[i], and drawInfoPanel lays them out as matching columns.
	 */
	private String[] cycleNames;

	/**
	 * The overridden setColorPalaceTitle runs during construction, so colorSecondary and
	 * colorGongName copy the inherited colorPalaceTitle as soon as the object exists.
	 */
	public ChartDetailRenderer(Context context, View ownerView, Chart chartData, ElrevanPerson chartInfo) {
		super(context, ownerView, chartData, chartInfo);

		// 设置宫名的颜色与标题一致
		setColorPalaceTitle(colorPalaceTitle);
	}

	/**
	 * Fills a square whose side equals the paint's text size, then writes the label 5 pixels to
	 * its right. For example, with a 24-pixel text size the square covers left to left+24 and the
	 * text starts at left+29. boxColor colours only the square; the text keeps the paint's own
	 * colour.
	 */
	private static void drawBoxedText(Canvas canvas, String text, int left, int top, Paint paint, final int boxColor) {
		final int boxWidth = (int) paint.getTextSize();
		final Rect rect = new Rect(left, top, left + boxWidth, top + boxWidth);
		Paint boxPaint = new Paint();
		boxPaint.setColor(boxColor);
		boxPaint.setAntiAlias(true);
		boxPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, boxPaint);
		drawTextAtBaseline(canvas, paint, left + boxWidth + 5, top, text);
	}

	/**
	 * 绘制盘面信息区域
	 */
	@Override
	protected final void drawInfoPanel(Canvas canvas, final int x1, final int y1, final int x2, final int y2) {
		// Lays out the panel from its top edge: header rows on the left, a second column of chart
		// values, two framed pillar tables, a colour legend, and finally three aligned rows of
		// ten-god names, vertical stem-branch pairs and numbers.
		Resources res = context.getResources();

		final int marginB = 3;

		final int colorGongInfo = this.colorGongInfo;
		final int colorMajorStar = this.colorMajorStar;
		final int colorMinor = this.colorMinor;
		final int colorHighlight = this.colorHighlight;
		final int colorStarTypeA = this.colorStarTypeA;
		final int colorDecor = this.colorDecor;
		final int colorAge = this.colorAge;

		// The panel is anchored on the cell that indexToGrid returns for -1. It spans two cell
		// widths, inset by x1 on the left, y1 at the top and x2 on the right.
		final Point pos = indexToGrid(-1);

		int left = pos.x * cellWidth + x1;
		final int top = pos.y * cellHeight + y1;
		final int right = pos.x * cellWidth + cellWidth * 2 - x2;
		final int bottom = pos.y;
		final int gap = (int) resources.getDimension(R.dimen.elrevan_plug_liuri_center_detail_font_margin);

		int ytop = (int) res.getDimension(R.dimen.elrevan_plug_liuri_detail_fontsize);
		int stemNameFontSize = (int) res.getDimension(R.dimen.elrevan_plug_mingpan_shishen_fontsize);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setTextSize(ytop);

		// 左部信息
		Calendar calendar = chartInfo.calendar;
		Lunar lunar = chartInfo.lunar;

		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final String ctext = Lunar.getLunarTimeString(context, chartInfo.lunarTime, true);

		Lunar.getNaYingWuXing(context, lunar.getNaYinWuXing());

		final String bzYear = Lunar.getCyclicalString(context, baZi.year);
		final String bzMonth = Lunar.getCyclicalString(context, baZi.month);
		final String bzDay = Lunar.getCyclicalString(context, baZi.day);
		// The bazi and lunar hour pillars come from the same getCyclicalTime call, so the fourth
		// entry of both tables is always the same.
		final String bzHour = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, chartInfo.lunarTime));

		final String clYear = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
		final String clMonth = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
		final String clDay = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
		final String clHour = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, chartInfo.lunarTime));

		// 显示干支
		final String gender = res.getString(chartInfo.gender == 1 ? R.string.elrevan_plug_gender_male
				: R.string.elrevan_plug_gender_female);
		final String yearGender = chartData.getYearGanZhi() + gender;

		// 大标题
		final String titleS = res.getString(R.string.elrevan_plug_mingpan_detail_name);
		final String userName = chartInfo.name;

		// 年龄
		final String ageT = res.getString(R.string.elrevan_plug_mingpan_detail_age);
		res.getString(R.string.elrevan_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));

		// 当前时间
		final String scalendarS = res.getString(R.string.elrevan_plug_mingpan_detail_calendar, year, month, day,
				ctext);

		// 农历
		final String slunarS = res.getString(R.string.elrevan_plug_mingpan_detail_lunar,
				Lunar.getLunarDateString(context, chartInfo.lunar), ctext);

		final String bulunjieqiS = res.getString(R.string.elrevan_plug_mingpan_detail_bulunjieqi);
		final String jieqisizhuS = res.getString(R.string.elrevan_plug_mingpan_detail_jieqisizhu);
		final String bazi0S = res.getString(R.string.elrevan_plug_mingpan_detail_bazi0);

		// Each cyclical string needs at least two characters. The first characters of the four
		// pillars form one row and the second characters the next, e.g. pillars A1A2, B1B2, C1C2,
		// D1D2 yield a row from A1 B1 C1 D1 and a row from A2 B2 C2 D2, both through the same
		// format string.
		final String bazi1 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(bzYear.charAt(0)),
				String.valueOf(bzMonth.charAt(0)), String.valueOf(bzDay.charAt(0)),
				String.valueOf(bzHour.charAt(0)));
		final String bazi2 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(bzYear.charAt(1)),
				String.valueOf(bzMonth.charAt(1)), String.valueOf(bzDay.charAt(1)),
				String.valueOf(bzHour.charAt(1)));
		final String lunar1 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(clYear.charAt(0)), String.valueOf(clMonth.charAt(0)),
				String.valueOf(clDay.charAt(0)), String.valueOf(clHour.charAt(0)));
		final String lunar2 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(clYear.charAt(1)), String.valueOf(clMonth.charAt(1)), String.valueOf(clDay.charAt(1)),
				String.valueOf(clHour.charAt(1)));

		// 盘类
		final String panleiTagS = res.getString(R.string.elrevan_plug_mingpan_detail_panlei_tag);
		final String panleiS = res.getString(R.string.elrevan_plug_mingpan_detail_panlei_liuri);

		// 命局
		final String mingjuS = res.getString(R.string.elrevan_plug_mingpan_detail_mingju_tag);
		final String mingju = chartData.getMonthGanZhi();

		final String[] diZhi = res.getStringArray(R.array.oms_mmc_di_zhi);
		res.getString(R.string.elrevan_plug_mingpan_detail_minggong_in, diZhi[chartData.getLifePalaceIndex()]);
		res.getString(R.string.elrevan_plug_mingpan_detail_shenggong_in, diZhi[chartData.getBodyPalaceIndex()]);

		// 命主
		final String mingzhuS = res.getString(R.string.elrevan_plug_mingpan_detail_mingzhu_tag);
		final String mingzhu = chartData.getDayGanZhi();

		// 身主
		final String sengzhuS = res.getString(R.string.elrevan_plug_mingpan_detail_shengzhu_tag);
		final String shengzhu = chartData.getHourGanZhi();

		// 子年斗君
		final String ziniandoujunS = res.getString(R.string.elrevan_plug_mingpan_detail_ziniandoujun);
		// diZhi is indexed directly by getFiveElement and by getBodyIndex below, so both must
		// return a value within the branch array.
		final String ziNianDouJun = diZhi[chartData.getFiveElement()];

		// 流年斗君
		final String liuniandoujunS = res.getString(R.string.elrevan_plug_mingpan_detail_liuniandoujun);
		final String liuNianDouJun = diZhi[chartData2.getBodyIndex()];

		final int[] nums = numerology.numbers;

		final String xiantian = resources.getString(R.string.elrevan_plug_mingpan_detail_xiantian);
		final String daxian = resources.getString(R.string.elrevan_plug_mingpan_detail_daxian);
		final String liunian = resources.getString(R.string.elrevan_plug_mingpan_detail_liunian);
		final String liuyue = resources.getString(R.string.elrevan_plug_mingpan_detail_liuyue);
		final String liuri = resources.getString(R.string.elrevan_plug_mingpan_detail_liuri);

		// The second column starts one cell width plus three star-font widths right of the panel
		// edge. Its rows restart at top, so they line up with the left column's rows.
		final int midX = cellWidth + left + fontSizeStar * 3;

		int infoTop;
		// Only the full layout draws the title, age, solar-date and lunar-date rows. Compact mode
		// reuses the position those rows ended at.
		if (!compact) {
			drawTextWithColor(canvas, titleS, -1, paint, left, top);
			drawTextWithColor(canvas, userName, colorMinor, paint, (int) (left + paint.measureText(titleS)), top);

			final int ageTop = top + (ytop + gap);
			drawTextWithColor(canvas, ageT, -1, paint, left, ageTop);
			final int ageLeft = (int) (left + paint.measureText(ageT));
			drawTextWithColor(canvas, String.valueOf(nominalAge), -65536, paint, ageLeft, ageTop);
			drawTextWithColor(canvas, yearGender, colorHighlight, paint,
					ageLeft + ((int) paint.measureText(String.valueOf(nominalAge)) + gap), ageTop);

			final int calendarTop = ageTop + (ytop + gap);
			drawTextWithColor(canvas, scalendarS, -1, paint, left, calendarTop);

			infoTop = calendarTop + (ytop + gap);
			drawTextWithColor(canvas, slunarS, -1, paint, left, infoTop);
			// detailTop is only written while it still equals -1, so the first full draw fixes the
			// row below which compact draws continue.
			if (detailTop == -1) {
				// 记录详情区域的起始位置
				detailTop = infoTop;
			}
		} else {
			// Compact mode takes infoTop from whatever detailTop holds, so it depends on a full
			// draw having recorded that row first.
			infoTop = detailTop;
			if (bottomDrawable != null) {
				final Drawable bottomImg = bottomDrawable;
				int cw = bottomImg.getIntrinsicWidth();
				int ch = bottomImg.getIntrinsicHeight();
				// The bottom image is drawn at its intrinsic size, 20 pixels below the panel top.
				final int iTop = top + 20;
				bottomImg.setBounds(left, iTop, cw + left, ch + iTop);
				bottomImg.draw(canvas);
			}
		}

		// In both modes the chart-type row sits one step (ytop + gap) below infoTop.
		final int panleiTop = infoTop + (ytop + gap);
		drawTextWithColor(canvas, panleiTagS, -1, paint, left, panleiTop);
		drawTextWithColor(canvas, panleiS, colorGongInfo, paint, (int) (left + paint.measureText(panleiTagS)),
				panleiTop);

		drawTextWithColor(canvas, mingjuS, -1, paint, midX, top);
		drawTextWithColor(canvas, mingju, colorMajorStar, paint, (int) (midX + paint.measureText(mingjuS)), top);

		int rowTop = top + (ytop + gap);
		drawTextWithColor(canvas, mingzhuS, -1, paint, midX, rowTop);
		drawTextWithColor(canvas, mingzhu, colorMinor, paint, (int) (midX + paint.measureText(mingzhuS)), rowTop);

		rowTop = rowTop + (ytop + gap);
		drawTextWithColor(canvas, sengzhuS, -1, paint, midX, rowTop);
		drawTextWithColor(canvas, shengzhu, colorMinor, paint, (int) (midX + paint.measureText(sengzhuS)), rowTop);

		rowTop = rowTop + (ytop + gap);
		drawTextWithColor(canvas, ziniandoujunS, -1, paint, midX, rowTop);
		drawTextWithColor(canvas, ziNianDouJun, colorMinor, paint, (int) (midX + paint.measureText(ziniandoujunS)),
				rowTop);

		rowTop = rowTop + (ytop + gap);
		drawTextWithColor(canvas, liuniandoujunS, -1, paint, midX, rowTop);
		drawTextWithColor(canvas, liuNianDouJun, colorMinor, paint,
				(int) (midX + paint.measureText(liuniandoujunS)), rowTop);

		// An extra 10 pixels separate the two framed tables from the last row of the second
		// column.
		final int bluY = rowTop + (ytop + gap + 10);

		Paint thinWhitePaint = new Paint(paint);
		thinWhitePaint.setTextSize(fontSizeStar);
		final int gap1 = (right - left) / 2;
		final int tlength = (int) thinWhitePaint.measureText(bazi0S);
		final int tHeight = (int) thinWhitePaint.measureText(bulunjieqiS) + 6 + 3;
		Paint wpaint = new Paint(thinWhitePaint);
		wpaint.setColor(Color.WHITE);
		wpaint.setStyle(Paint.Style.FILL);

		Paint lpaint = new Paint(thinWhitePaint);
		lpaint.setColor(colorStarTypeA);
		lpaint.setStyle(Paint.Style.STROKE);

		// Each table is centred in one half of the panel. For example, if the panel is 400 wide
		// and the label is 120 wide, gap1 = 200 and boxLeft = left + 40, so the frame spans
		// left+35 to left+165.
		final int boxLeft = (gap1 - tlength) / 2 + left;
		final Rect rect = new Rect(boxLeft - 5, bluY - 5, boxLeft + tlength + 5, tHeight + bluY + 5);
		canvas.drawRect(rect, wpaint);
		canvas.drawRect(rect, lpaint);

		// The same rectangle is shifted right by gap1 for the second table, and its right edge is
		// recomputed so the width stays tlength + 10.
		rect.left += gap1;
		rect.right = tlength + rect.left + 10;
		canvas.drawRect(rect, wpaint);
		canvas.drawRect(rect, lpaint);

		int xleft = (gap1 - (int) thinWhitePaint.measureText(bulunjieqiS)) / 2 + left;
		drawTextWithColor(canvas, bulunjieqiS, colorMajorStar, thinWhitePaint, xleft, bluY);
		drawTextWithColor(canvas, jieqisizhuS, colorMinor, thinWhitePaint, xleft + gap1, bluY);

		// Table rows step down by the star text size plus marginB: headings, the label row, the
		// first-character row, then the second-character row.
		int itop = (int) (bluY + (thinWhitePaint.getTextSize() + marginB));
		xleft = (gap1 - (int) thinWhitePaint.measureText(bazi0S)) / 2 + left;
		drawTextWithColor(canvas, bazi0S, -1, thinWhitePaint, xleft, itop);
		drawTextWithColor(canvas, bazi0S, -1, thinWhitePaint, xleft + gap1, itop);

		itop = (int) (itop + (thinWhitePaint.getTextSize() + marginB));
		xleft = (gap1 - (int) thinWhitePaint.measureText(bazi0S)) / 2 + left;
		drawTextWithColor(canvas, bazi1, colorDecor, thinWhitePaint, xleft, itop);
		drawTextWithColor(canvas, lunar1, colorDecor, thinWhitePaint, xleft + gap1, itop);

		itop = (int) (itop + (thinWhitePaint.getTextSize() + marginB));
		xleft = (gap1 - (int) thinWhitePaint.measureText(bazi0S)) / 2 + left;
		drawTextWithColor(canvas, bazi2, colorDecor, thinWhitePaint, xleft, itop);
		drawTextWithColor(canvas, lunar2, colorDecor, thinWhitePaint, xleft + gap1, itop);

		// 图例
		xleft = right - ytop * 3 - 5;
		itop = itop + ytop * 2;
		final Paint gWhitePaint = createPaint(ytop, colorStarTypeA);
		final int iTop = itop;
		drawBoxedText(canvas, liuri, xleft, itop, gWhitePaint, colorFlowYear);
		itop = itop + ytop + ytop / 2;
		drawBoxedText(canvas, liuyue, xleft, itop, gWhitePaint, colorDaXian);
		itop = itop + ytop + ytop / 2;
		drawBoxedText(canvas, liunian, xleft, itop, gWhitePaint, colorHouseName);
		itop = itop + ytop + ytop / 2;
		drawBoxedText(canvas, daxian, xleft, itop, gWhitePaint, colorMinorStar);
		itop = itop + ytop + ytop / 2;
		drawBoxedText(canvas, xiantian, xleft, itop, gWhitePaint, colorPalaceTitle);

		// The legend height is four steps, e.g. 4 × 36 = 144, measured from the first square's top
		// to the last square's top.
		final int legendHeight = itop - iTop;
		// Centres the three-row block against the legend. With stemNameFontSize s = 20 the block
		// is 30×2 + 40 + 10 = 110, so with a 144 legend y = itop − 17 − 72, which is the first
		// legend top plus 55.
		int y = itop - (legendHeight - ((stemNameFontSize / 2 + stemNameFontSize) * 2 + stemNameFontSize * 2
				+ stemNameFontSize / 2)) / 2 - legendHeight / 2;

		Paint stemPaint = new Paint(paint);
		stemPaint.setTextSize(stemNameFontSize);

		float stemLength = stemPaint.measureText(stemNames[0]);
		float numberLength = stemPaint.measureText(String.valueOf(nums[0]));
		stemPaint.measureText(cycleNames[0]);

		// Shifts the first name so it is centred over the width of the first number.
		int length = (int) (numberLength / 2.0F - stemLength / 2.0F) + left;

		// 绘制十神名称
		for (int i = 0; i < stemNames.length; i++) {
			drawTextAtBaseline(canvas, stemPaint, length, y, stemNames[i]);
			// Every column advances by the width of stemNames[0] plus half a font size, so all
			// three rows keep one column pitch even when names differ in width.
			length = (int) (length + (stemNameFontSize / 2 + stemLength));
		}

		// 绘制干支
		xleft = (int) (numberLength / 2.0F - stemNameFontSize / 2) + left;

		// The vertical stem-branch pairs start 1.5 font sizes below the name row, and the number
		// row sits 2.5 font sizes below them, leaving room for two stacked characters.
		int dy = y + (stemNameFontSize / 2 + stemNameFontSize);

		stemPaint.setColor(colorMajorStar);
		for (int i = 0; i < cycleNames.length; i++) {
			drawCharsVertically(canvas, cycleNames[i], xleft, dy, stemPaint);
			xleft = (int) (xleft + (stemNameFontSize / 2 + stemLength));
		}

		// 绘制数字
		y = dy + (stemNameFontSize * 2 + stemNameFontSize / 2);
		stemPaint.setColor(colorAge);
		// This loop advances left itself, so it must stay last among the uses of left.
		for (int i = 0; i < nums.length; i++) {
			drawTextAtBaseline(canvas, stemPaint, left, y, String.valueOf(nums[i]));
			left = (int) (left + (stemNameFontSize / 2 + stemLength));
		}

		// The image height passed on grows with the bottom of the number row, so the centre image
		// is only placed once that row's position is known.
		if (bottomDrawable != null) {
			drawCenterImage(canvas, getCenterImageTop(), (y + stemNameFontSize) * 2
					+ bottomDrawable.getIntrinsicHeight());
		}
	}

	/**
	 * 绘制宫位上的文字
	 * 
	 * @param palaceIndex 宫位索引
	 */
	@Override
	protected final void drawPalaceDetails(Canvas canvas, int x, int y, final int ty, final int tx, final int ytop,
			int width, int height, final int palaceIndex, final Palace palace) {
		// Builds the cell upward from its bottom edge: a star column at yleft, a stack of five
		// palace labels near the centre, a column of numbers and stars at tx1, and a vertical
		// stem-branch pair at the right edge.
		final int right = x + width - tx;
		final int bottom = y + height - ytop;
		final int yleft = x + ty;

		Paint paint = createPaint(fontSizeStar, colorGongInfo);
		// The spouse, brother and body stars of the base palace are drawn one star font size
		// apart, climbing from one row above the bottom.
		int starY = bottom - fontSizeStar;
		drawRoundBorder(canvas, paint, yleft, starY, palace.spouseStar.name);
		starY -= fontSizeStar;
		drawRoundBorder(canvas, paint, yleft, starY, palace.brotherStar.name);
		starY -= fontSizeStar;
		drawRoundBorder(canvas, paint, yleft, starY, palace.bodyStar.name);

		// A 10-pixel gap follows. Each star of the plain layer and then of the detail layer moves
		// one font size further up, so long lists climb toward the top of the cell.
		starY -= 10;
		Palace pcr = chartData2.getPalace(palaceIndex);
		List<Star> stars = pcr.stars;
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				starY -= fontSizeStar;
				paint.setColor(colorMinorStar);
				drawRoundBorder(canvas, paint, yleft, starY, star.name);
			}
		}

		Palace pdr = chartData2.getDetailPalace(palaceIndex);
		stars = pdr.stars;
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				starY -= fontSizeStar;
				paint.setColor(colorHouseName);
				drawRoundBorder(canvas, paint, yleft, starY, star.name);
			}
		}

		Palace por = chartData2.getOppositePalace(palaceIndex);
		Palace pr = chartData2.getCompletePalace(palaceIndex);

		Paint upPaint = createPaint(fontSizeGong, colorPalaceNumber);
		upPaint.setStyle(Paint.Style.FILL);

		String text;
		// For the body palace the label is the first character of the body-palace string plus the
		// first character of the palace name. Other names are cut to two characters, e.g. a
		// three-character name keeps its first two.
		if (chartData.getBodyPalaceIndex() == palaceIndex) {
			text = context.getString(R.string.elrevan_plug_sheng_gong).charAt(0) + String.valueOf(palace.name.charAt(0));
		} else {
			text = palace.name;
			if (text.length() > 2) {
				text = text.substring(0, 2);
			}
		}

		// Centres a block three palace-font plus three star-font widths wide within the cell
		// width, offset by yleft.
		final int labelX = yleft + (width / 2 - (fontSizeGong * 3 + fontSizeStar * 3) / 2);
		int labelY = bottom - fontSizeGong;
		drawPalaceLabel(canvas, upPaint, colorGongName, text, labelX, labelY, 3);
		// Each further label sits one palace font size plus 10 pixels above the previous one, in
		// the order base, plain, detail, opposite, complete.
		labelY = labelY - fontSizeGong - 10;
		drawPalaceLabel(canvas, upPaint, colorMinorStar, pcr.name, labelX, labelY, 3);
		final int detailY = labelY - fontSizeGong - 10;
		drawPalaceLabel(canvas, upPaint, colorHouseName, pdr.name, labelX, detailY, 3);
		labelY = detailY - fontSizeGong - 10;
		drawPalaceLabel(canvas, upPaint, colorDaXian, por.name, labelX, labelY, 3);
		labelY = labelY - fontSizeGong - 10;
		drawPalaceLabel(canvas, upPaint, colorFlowYear, pr.name, labelX, labelY, 3);

		paint.setColor(colorHouseName);
		// The number column begins 10 pixels to the right of the three-character label area.
		final int tx1 = fontSizeGong * 3 + labelX + 10;
		final int position = pdr.position;
		// position − getStarTotal() is passed through normalizeIndex before getLifeIndex is added,
		// and the sum is printed on the detail label's row.
		text = String.valueOf(ElrevanChart.normalizeIndex(position - chartData2.getStarTotal())
				+ chartData2.getLifeIndex());
		drawTextAtBaseline(canvas, paint, tx1, detailY, text);

		paint.setColor(colorMinorStar);
		final int monthY = fontSizeGong + detailY + 10;
		// The same normalisation against getBodyIndex selects a lunar month name, which is printed
		// one row below the number.
		int i1 = ElrevanChart.normalizeIndex(position - chartData2.getBodyIndex());
		text = resources.getStringArray(R.array.oms_mmc_lunar_month)[i1];
		drawTextAtBaseline(canvas, paint, tx1, monthY, text);

		Paint agePaint = createPaint(fontSizeDaXian, colorText);
		final int[] starIds = palace.starIds;
		// starIds must hold at least two entries, and they print as first-second, e.g. 3 and 12
		// give "3-12".
		text = starIds[0] + "-" + starIds[1];
		drawTextAtBaseline(canvas, agePaint, tx1, monthY + fontSizeGong + 10, text);

		// Opposite-layer and complete-layer stars share y1 starting one row above the detail
		// label, so complete-layer stars continue above the last opposite-layer star.
		int y1 = detailY - fontSizeGong - 10;
		stars = por.stars;
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				paint.setColor(colorDaXian);
				drawRoundBorder(canvas, paint, tx1, y1, star.name);
				y1 = y1 - fontSizeGong - 10;
			}
		}

		stars = pr.stars;
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				paint.setColor(colorFlowYear);
				drawRoundBorder(canvas, paint, tx1, y1, star.name);
				y1 = y1 - fontSizeGong - 10;
			}
		}

		final int ganZhiX = right - fontSizeStar;
		final int ganZhiY = bottom - fontSizeStar * 2;

		Paint ganZhiPaint = createPaint(fontSizeStar, colorDecor);

		StringBuilder sb = new StringBuilder();
		// The vertical pair combines the tian_gan entry at palace.startAge with the di_zhi entry
		// at palace.position, so both must be valid indexes into those arrays.
		sb.append(resources.getStringArray(R.array.oms_mmc_tian_gan)[palace.startAge]);
		sb.append(resources.getStringArray(R.array.oms_mmc_di_zhi)[palace.position]);
		drawCharsVertically(canvas, sb.toString(), ganZhiX, ganZhiY, ganZhiPaint);

		text = palace.lifeStar.name;
		paint.setColor(colorHighlight);
		// The life star's name goes two star-widths left of the right edge, one row above the top
		// of the vertical pair.
		drawTextAtBaseline(canvas, paint, right - fontSizeStar * 2, ganZhiY - fontSizeStar, text);
	}

	/**
	 * 绘制星曜
	 */
	@Override
	protected final void drawStar(Canvas canvas, Star star, final int x, int y, Paint charPaint) {
		String text;

		text = star.name;
		// Only the first two characters of the name are drawn vertically, and y then moves down
		// one font size per drawn character.
		text = text.substring(0, text.length() > 2 ? 2 : text.length());

		drawCharsVertically(canvas, text, x, y, charPaint);
		y += text.length() * fontSizeStar;

		// A title is shown only when the star carries a transform index other than -1, and y
		// advances only if that title is drawn.
		if (star.transformIndex != -1) {
			text = star.title;
		} else {
			text = null;
		}

		if (!SystemUtil.isEmpty(text)) {
			drawTextAtBaseline(canvas, createPaint(fontSizeStar, colorAge), x, y, text);
			y += fontSizeStar;
		}

		// From here each of the five slots advances y by one font size whether or not text was
		// drawn. A given layer therefore always lands at the same height under every star.
		text = formatStarName(star.pairedStar);
		if (!SystemUtil.isEmpty(text)) {
			drawTextWithBackground(canvas, text, colorSecondary, x, y);
		}
		y += fontSizeStar;

		// The key "sihua" followed by the star's code is looked up in each of the four layers, and
		// only layers that return a star draw its paired-star label.
		String code = "sihua" + star.code;
		Star star1 = chartData2.getStarByName(code);
		if (star1 != null) {
			text = formatStarName(star1.pairedStar);
			if (!SystemUtil.isEmpty(text)) {
				drawTextWithBackground(canvas, text, colorMinorStar, x, y);
			}
		}
		y += fontSizeStar;

		Star star2 = chartData2.getDetailStar(code);
		if (star2 != null) {
			text = formatStarName(star2.pairedStar);
			if (!SystemUtil.isEmpty(text)) {
				drawTextWithBackground(canvas, text, colorHouseName, x, y);
			}
		}
		y += fontSizeStar;

		Star star5 = chartData2.getOppositeStar(code);
		if (star5 != null) {
			text = formatStarName(star5.pairedStar);
			if (!SystemUtil.isEmpty(text)) {
				drawTextWithBackground(canvas, text, colorDaXian, x, y);
			}
		}
		y += fontSizeStar;

		Star star6 = chartData2.getCompleteStar(code);
		if (star6 != null) {
			text = formatStarName(star6.pairedStar);
			if (!SystemUtil.isEmpty(text)) {
				drawTextWithBackground(canvas, text, colorFlowYear, x, y);
			}
		}
	}

	@Override
	public final void setChartData(ChartInfo info) {
		super.setChartData(info);
		// A null chart only triggers a redraw, and the derived fields keep their previous values.
		if (info == null) {
			invalidateView();
			return;
		}
		// Only ChartDetail input refreshes the layer data, numerology, age and name arrays. Any
		// other ChartInfo reaches the superclass alone.
		if (info instanceof ChartDetail) {
			chartData2 = (ChartComplete) info;

			numerology = new NumerologyInfo(info.getLunar(), info.getGender());

			// 计算虚岁
			final Calendar calendar = chartInfo.calendar;

			final int year = calendar.get(Calendar.YEAR);
			// The solar instant at midnight on lunar first month, first day of the birth year is
			// the boundary for the extra year below.
			final Calendar sc = LunarCalendar.lunarToSolar(year, 1, 1);
			sc.set(Calendar.DAY_OF_MONTH, sc.get(Calendar.DAY_OF_MONTH));
			sc.set(Calendar.HOUR_OF_DAY, 0);
			sc.set(Calendar.MINUTE, 0);
			sc.set(Calendar.SECOND, 0);
			sc.set(Calendar.MILLISECOND, 0);

			final Calendar currentTime = Calendar.getInstance();
			// The nominal age counts the birth year as one, and a birth before that boundary adds
			// one more. For example, 20 calendar years after birth gives 21, or 22 when the birth
			// instant precedes the boundary.
			int age = currentTime.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) + 1;
			if (calendar.getTimeInMillis() < sc.getTimeInMillis()) {
				age += 1;
			}
			nominalAge = age;

			int day = info.getLunar().getCyclicalDay();
			// The remainder of the cyclical day, and each cycle's value modulo 10, are the two
			// inputs given to TenGods.getStemName for that cycle's name.
			day %= 10;

			int[] xz = numerology.cycles;
			stemNames = new String[xz.length];
			cycleNames = new String[xz.length];

			for (int i = 0; i < stemNames.length; i++) {
				stemNames[i] = TenGods.getStemName(resources, day, xz[i] % 10);
				cycleNames[i] = Lunar.getCyclicalString(context, xz[i]);
			}
			invalidateView();
		}
	}

	@Override
	public final int getPreferredWidth() {
		// For example, fontSizeStar = 20 gives 20 × 48 + 40 = 1000, and the larger of that and
		// screenHeight is returned.
		int totalWidth = fontSizeStar * 12 * 4 + fontSizeStar * 2;
		return (screenHeight > totalWidth) ? screenHeight : totalWidth;
	}

	@Override
	public final int getPreferredHeight() {
		// For example, fontSizeStar = 20 gives 880, and the larger of that and screenWidth is
		// returned.
		final int totalHeight = fontSizeStar * 11 * 4;
		return (screenWidth > totalHeight) ? screenWidth : totalHeight;
	}

	@Override
	public final void setColorPalaceTitle(int colorPalaceTitle) {
		super.setColorPalaceTitle(colorPalaceTitle);
		// Both fields follow the title colour: colorSecondary fills the base paired-star labels in
		// drawStar and colorGongName colours the base palace label.
		colorSecondary = colorPalaceTitle;
		colorGongName = (colorPalaceTitle);
	}

}
