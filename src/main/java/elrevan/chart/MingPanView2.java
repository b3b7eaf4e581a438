/*
 * Draws a transit chart panel that extends PalaceView, filling each palace cell with its natal
 * stars and the yearly, monthly and daily transit stars and palace names read from a LiuYueChart.
 * setChartData must have stored a LiuYueChart in the chart field before drawPalace or drawStar
 * run, because both read it without a null check. onDraw paints a framed rounded background, then
 * calls the inherited drawBackground and drawCenterInfo. Labels in a cell stack in fixed steps of
 * cellSize, textSize or textSize plus 10 pixels.
 */
package elrevan.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.lunar.StringUtils;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;

import elrevan.ChartBase;
import elrevan.LiuYueChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChartBuilder;

/**
 * 运限星盘
 */
public class MingPanView2 extends PalaceView {

	/**
	 * Assigned only in setChartData, and only when the data is a LiuYueChart; any other chart type
	 * leaves the previous value in place.
	 */
	public LiuYueChart chart;

	public MingPanView2(Context context, ChartBase chartData, View parentView, int initialPalace) {
		super(context, chartData, parentView, initialPalace, -1);
		// Calls the override rather than the base method so that palaceIndex and highlightColor
		// are set from the start.
		setPalaceIndex(super.initialPalace);
	}

	@Override
	public void setPalaceIndex(int palaceIndex) {
		super.setPalaceIndex(palaceIndex);
		this.palaceIndex = palaceIndex;
		// highlightColor holds the palace index and is later passed as the color argument when the
		// natal palace name is drawn.
		this.highlightColor = palaceIndex;
	}

	@Override
	public void drawPalace(Canvas canvas, int palaceX, int palaceY, int paddingLeft,
							  int paddingTop, int paddingRight, int paddingBottom,
							  int cellWidth, int cellHeight, int paletteIndex, Palace palace) {

		// x2 and y2 are the inner right and bottom edges. They are computed before palaceX is
		// shifted, so the left padding is not counted twice: palaceX 100, cellWidth 200 and
		// paddingRight 10 give x2 290.
		int x2 = palaceX + cellWidth - paddingRight;
		int y2 = palaceY + cellHeight - paddingBottom;
		palaceX += paddingLeft;
		
		Paint starPaint = createPaint(cellSize, starColor);
		
		// 本命星
		int starX = palaceX;
		// Natal stars stack upward from the bottom edge in the order stem, branch, rank, each one
		// cellSize higher than the last.
		int starY = y2 - cellSize;
		drawTextAligned(canvas, starPaint, starX, starY, palace.getStemStar().getName(), 2);
		starY -= cellSize;
		drawTextAligned(canvas, starPaint, starX, starY, palace.getBranchStar().getName(), 2);
		starY -= cellSize;
		drawTextAligned(canvas, starPaint, starX, starY, palace.getRankStar().getName(), 2);
		// 流年星
		starY -= 10;
		// After a 10 pixel gap, the yearly and then monthly transit stars keep climbing the same
		// column. The palettes are looked up by this cell's index.
		Palace liunian = chart.getLiuNianPalace(paletteIndex);
		List<Star> stars = liunian.getStars();
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				starY -= cellSize;
				// The color is set on each pass, so starPaint keeps the last transit color after
				// the loop.
				starPaint.setColor(liuNianColor);
				drawTextAligned(canvas, starPaint, starX, starY, star.getName(), 2);
			}
		}

		// 流月星
		Palace liuyue = chart.getLiuYuePalace(paletteIndex);
		stars = liuyue.getStars();
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				starY -= cellSize;
				starPaint.setColor(liuYueColor);
				drawTextAligned(canvas, starPaint, starX, starY, star.getName(), 2);
			}
		}
		// 流日星
		Palace liuri = chart.getLiuRiPalace(paletteIndex);

		// 绘制本命宫
		Paint paletteNameTextPaint = createPaint(textSize, textColor);
		paletteNameTextPaint.setStyle(Style.FILL);
		int paletteNameX = 0, paletteNameY = 0;
		int c = 0;

		String name = "";

		// 是否是身宫
		if (chartData.getBodyPalaceIndex() == paletteIndex) {
			// The body palace label joins the first character of the body palace string to the
			// first character of the palace name, always two characters.
			name = String.valueOf(context.getString(R.string.elrevan_plug_sheng_gong).charAt(0))
					+ String.valueOf(palace.getName().charAt(0));
		} else {
			name = palace.getName();
			// Other palace names are cut to at most two characters.
			if (name.length() > 2) {
				name = name.substring(0, 2);
			}
		}
		
		// c is the assumed width of the name column. With cellWidth 220 and cellSize and textSize
		// both 20, c is 120 and the names start at palaceX + 50.
		c = cellSize * 3;
		c = c + textSize * 3;
		
		paletteNameX = palaceX + (cellWidth / 2 - c / 2);
		paletteNameY = y2 - textSize;
		drawColoredText(canvas, paletteNameTextPaint, highlightColor, name,
				paletteNameX, paletteNameY, 3);

		// 绘制流年宫
		String lnName = liunian.getName();
		// Each following palace name sits textSize + 10 above the previous one, so the daily name
		// ends up on top.
		paletteNameY -= textSize + 10;
		drawColoredText(canvas, paletteNameTextPaint, liuNianColor, lnName, paletteNameX, paletteNameY,
				3);

		// 绘制流月宫
		String lyName = liuyue.getName();
		paletteNameY -= textSize + 10;
		drawColoredText(canvas, paletteNameTextPaint, liuYueColor, lyName, paletteNameX, paletteNameY,
				3);

		// 绘制流日宫
		String lrName = liuri.getName();
		paletteNameY -= textSize + 10;
		drawColoredText(canvas, paletteNameTextPaint, liuRiColor, lrName, paletteNameX, paletteNameY,
				3);

		// 流月宫序号、农历月份与公历日期
		starPaint.setColor(liuYueColor);
		// The right-hand column starts three characters plus 10 pixels past the names. Its first
		// row lines up one step below the daily name.
		starX = paletteNameX + textSize * 3 + 10;
		starY = paletteNameY + textSize + 10;

		int branchIndex = liuyue.getBranchIndex();
		// This is the branch distance from the year branch, wrapped by floorMod with modulus 12,
		// then shifted by the chart's year offset.
		int pos = ElrevanChartBuilder.floorMod(branchIndex - chart.getYearBranch(), 12);
		drawText(canvas, starPaint, starX, starY,
				String.valueOf(pos + chart.getYearOffset()));
		starY += textSize + 10;
		starPaint.setColor(liuNianColor);
		int monthIndex = ElrevanChartBuilder.floorMod(branchIndex - chart.getMonthOffset(), 12);
		// monthIndex indexes the lunar month name array, so that array must cover every index
		// floorMod can return here.
		drawText(canvas, starPaint, starX, starY, resources
				.getStringArray(R.array.oms_mmc_lunar_month)[monthIndex]);

		Paint solarPaint = createPaint(noteSize, noteColor);
		int[] solarDate = liunian.getSolarDate();
		// Only the first two entries of the yearly palace's solar date are shown, joined by a
		// hyphen.
		String text = solarDate[0] + "-" + solarDate[1];
		starY += textSize + 10;
		drawText(canvas, solarPaint, starX, starY, text);

		// 流日星
		starY = paletteNameY;
		// Daily stars start on the daily name row in the right column and go upward, in textSize +
		// 10 steps.
		stars = liuri.getStars();
		if (!stars.isEmpty()) {
			for (int i = 0; i < stars.size(); i++) {
				Star star = stars.get(i);
				starPaint.setColor(liuRiColor);
				drawTextAligned(canvas, starPaint, starX, starY, star.getName(), 2);
				starY -= textSize + 10;
			}
		}

		// 宫干支宫星
		paletteNameY = y2 - cellSize * 2;
		Paint ganPaint = createPaint(cellSize, ganZhiColor);
		// The stem and branch names are looked up by the palace's own indices and placed at the
		// right edge, two cellSize above the bottom.
		drawTextWithPaint(canvas, resources.getStringArray(R.array.oms_mmc_tian_gan)[palace.getStemIndex()]
				+ resources.getStringArray(R.array.oms_mmc_di_zhi)[palace
						.getBranchIndex()], x2 - cellSize, paletteNameY, ganPaint);
		paletteNameY -= cellSize;
		String bodyStarName = palace.getBodyStar().getName();
		starPaint.setColor(bodyColor);
		// The body star sits one row higher and two cells left of the right edge.
		drawText(canvas, starPaint, x2 - cellSize * 2, paletteNameY, bodyStarName);
	}

	/**
	 * 绘制星曜
	 */
	@Override
	public void drawStar(Canvas canvas, Star star, int starX, int starY, Paint starPaint) {
		// 绘制星曜名称
		String starName = star.getName();
		// Cuts the name to at most two characters and guards against names that are shorter.
		starName = starName.substring(0, starName.length() > 2 ? 2 : starName.length());
		// 星曜名称
		drawTextWithPaint(canvas, starName, starX, 5, starPaint);
		// The incoming starY is replaced here. The name starts at y 5, so for a two character name
		// with cellSize 20 the next slot is at 45.
		starY = cellSize * starName.length() + 5; // 下一个起始位置

		// 星耀庙旺
		if (star.getBrightness() != -1) {
			String huaName = star.getBrightnessName();
			// The brightness label only takes up a slot when brightness is not -1 and the label is
			// non-empty.
			if (StringUtils.isEmpty(huaName) == false) {
				starPaint = createPaint(cellSize, huaNameColor);
				drawText(canvas, starPaint, starX, starY, huaName);
				starY += cellSize;
			}
		}
		// 自化
		String huaName = getHuaLabel(star.getHuaType());
		if (StringUtils.isEmpty(huaName) == false) {
			drawHuaText(canvas, huaName, palaceIndex, starX, starY);
		}
		// The self-hua slot is reserved even when there is no label, which keeps the rows below
		// aligned.
		starY += cellSize;

		// The same sihua key is looked up at three tiers, drawn in the yearly, monthly and daily
		// colors. Each tier's slot is reserved whether or not a star is found.
		String key = "sihua" + star.getSiHuaCode();
		Star siHua = null;
		// 流年四化
		siHua = chart.getFirstSiHuaStar(key);
		if (siHua != null) {
			huaName = getHuaLabel(siHua.getHuaType());
			if (StringUtils.isEmpty(huaName) == false) {
				drawHuaText(canvas, huaName, liuNianColor, starX, starY);
			}
		}
		starY += cellSize;
		// 流月四化
		siHua = chart.getSecondSiHuaStar(key);
		if (siHua != null) {
			huaName = getHuaLabel(siHua.getHuaType());
			if (StringUtils.isEmpty(huaName) == false) {
				drawHuaText(canvas, huaName, liuYueColor, starX, starY);
			}
		}
		starY += cellSize;
		// 流日四化
		siHua = chart.getThirdSiHuaStar(key);
		if (siHua != null) {
			huaName = getHuaLabel(siHua.getHuaType());
			if (StringUtils.isEmpty(huaName) == false) {
				drawHuaText(canvas, huaName, liuRiColor, starX, starY);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Without chart data nothing is drawn, not even the frame.
		if (chartData == null)
			return;

		int width = getViewWidth();
		int height = getViewHeight();

		Rect rect = new Rect(0, 0, width, height);

		Paint backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		// A stroke straddles the edge of its rectangle, so only the inner 5 pixels of this 10
		// pixel frame show. The fill inset by 5 starts just where that band ends.
		backgroundPaint.setColor(0xffbe1e31);
		backgroundPaint.setStyle(Style.STROKE);
		backgroundPaint.setStrokeWidth(10);
		RectF backgroundRect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(backgroundRect, 5, 5, backgroundPaint);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(0xffebe9ee);
		backgroundRect = new RectF(5, 5, width - 5, height - 5);
		canvas.drawRoundRect(backgroundRect, 5, 5, backgroundPaint);

		// 背景
		drawBackground(canvas, rect);
		// 绘制中心
		int paddingTop = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top);
		int paddingRight = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right);
		int paddingBottom = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom);
		drawCenterInfo(canvas, 0, 0, width, height, 2, paddingTop, paddingRight, paddingBottom, decade, false);
	}

	@Override
	public void setChartData(ChartBase data) {
		super.setChartData(data);
		// A null chart clears the view's data and returns before the chart field is touched.
		if (data == null) {
			clearData();
			return;
		}

		if (data instanceof LiuYueChart) {
			this.chart = (LiuYueChart) data;
		}
	}

	@Override
	public int getCellWidth(int position) {
		// Cells are square, 11 cellSize on a side, and the position argument is not used.
		return cellSize * 11;
	}
	
	@Override
	public int getCellHeight(int position) {
		return cellSize * 11;
	}
}
