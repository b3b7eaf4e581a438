/*
 * Draws one decade palace as a square cell, reusing PalaceView's drawing path: onDraw paints a
 * white rounded rectangle and the background drawable, then calls drawCenterInfo with showDa
 * false, which calls back into this class's drawStar and drawPalace. drawPalace stacks the
 * palace's three named stars and the stars of the palaces from getSiHuaPalace and
 * getOppositePalace. It also draws the palace names, a derived year number, a lunar month and the
 * age range. Both drawPalace and drawStar read the chart field, which bindChart sets only for a
 * LiuNianChart, so a chart must be bound before drawing.
 */
package elrevan.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.lunar.StringUtils;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;

import elrevan.LiuNianChart;
import elrevan.ChartBase;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChartBuilder;

public class DecadePalaceView extends PalaceView {
    public LiuNianChart chart;

    /**
     * 绘制大限宫位
     */
    public DecadePalaceView(Context context,
                            ChartBase baseChart, View view, int decade) {
        // The super constructor calls bindChart, which dispatches to this class's override, so
        // chart is set here; chart has no initializer, so the value survives. Passing -1 leaves
        // bgResId unset, and this class's onDraw never reads it.
        super(context, baseChart, view, decade, -1);

        // Goes through the override below, so colorMain and primaryColor start out equal to
        // defaultColorScheme.
        setColorScheme(defaultColorScheme);
    }

    @Override
    public void setColorScheme(int colorScheme) {
        super.setColorScheme(colorScheme);

        // 亮度标签与宫名都使用该主色
        colorMain = colorScheme;
        // The scheme int is used directly as a color value, so the star sihua labels and the
        // palace name background share one color.
        primaryColor = colorScheme;
    }

    @Override
    public int getCellWidth(int index) {
        // Square cells that ignore index, e.g. cellSize 10 gives 110 by 110.
        return cellSize * 11;
    }

    @Override
    public
    int getCellHeight(int index) {
        return cellSize * 11;
    }

    @Override
    public void drawPalace(Canvas canvas, int x, int y, int alignment,
                           int offsetBottom, int offsetRight, int offsetTop, int w, int h,
                           int decade, Palace decadePalace) {
        // Needs chart to be non-null, and bindChart sets it only for a LiuNianChart.
        int right = x + w - offsetRight;
        // offsetTop here carries the caller's bottom padding, because drawCenterInfo passes
        // offsetBottom plus daHeight in this slot.
        int bottom = y + h - offsetTop;
        int left = x + alignment;

        Paint paint = createPaint(cellSize, textColor);

        // Star names stack upward from the bottom one cell per row; with bottom 200 and cellSize
        // 20 the third star sits at 180, the second at 160 and the first at 140.
        int offset = bottom - cellSize;
        drawColumn(canvas, paint, left, offset, decadePalace
                .getThirdStar().getName(), 2);

        offset -= cellSize;
        drawColumn(canvas, paint, left, offset, decadePalace.getSecondStar()
                .getName(), 2);
        // 大限主星
        offset -= cellSize;
        drawColumn(canvas, paint, left, offset, decadePalace.getFirstStar()
                .getName(), 2);

        // 然后是大限四化
        offset -= 10;
        // Each star of this palace moves offset up one more cell, so the stack keeps growing above
        // the first star.
        Palace fade = chart.getSiHuaPalace(decade);
        List<Star> fadeStars = fade.getStars();
        if (!fadeStars.isEmpty()) {
            for (int i = 0; i < fadeStars.size(); i++) {
                Star star = fadeStars.get(i);
                offset -= cellSize;
                paint.setColor(colorSiHua1);
                drawColumn(canvas, paint, left, offset, star.getName(), 2);
            }
        }

        // 然后是对宫主星辰
        Palace opFade = chart.getOppositePalace(decade);
        // offset is not reset, so these stars continue above the previous group; many stars in
        // both palaces push this group higher.
        List<Star> opFadeStars = opFade.getStars();
        if (!opFadeStars.isEmpty()) {
            for (int i = 0; i < opFadeStars.size(); i++) {
                Star star = opFadeStars.get(i);
                offset -= cellSize;
                paint.setColor(colorSiHua2);
                drawColumn(canvas, paint, left, offset, star.getName(), 2);
            }
        }

        // Draw the Name (chinese)
        Paint dnPaint = createPaint(fontSize, titleColor);
        dnPaint.setStyle(Paint.Style.FILL);
        String format;
        // For the body palace the label is the first character of the sheng_gong string plus the
        // first character of the palace name; otherwise names longer than two characters keep only
        // their first two.
        if (baseChart.getShenGongIndex() == decade) {
            format = context.getString(R.string.elrevan_plug_sheng_gong);
            format = String.valueOf(format.charAt(0))
                    + String.valueOf(decadePalace.getName().charAt(0));
        } else {
            format = decadePalace.getName();
            if (format.length() > 2) {
                format = format.substring(0, 2);
            }
        }

        // The name column restarts from the bottom, independent of the star stack drawn above.
        offset = bottom - fontSize;
        int yearBg_height = fontSize * 3;
        int left_offset = cellSize * 3;
        // Centers a block of three name characters plus three cells within w; with w 330, fontSize
        // 30, cellSize 20 and left 2 this gives 165 - 75 + 2 = 92.
        int lLet = w / 2 - (yearBg_height + left_offset)
                / 2 + left;
        drawColoredColumn(canvas, dnPaint, primaryColor, format, lLet, offset,
                3);

        // 四化在名字后面
        offset = offset - fontSize - 10;
        // The two palace names stack upward, each fontSize plus 10 above the previous row.
        String sihuaName = fade.getName();
        drawColoredColumn(canvas, dnPaint, colorSiHua1, sihuaName, lLet,
                offset, 3);
        sihuaName = opFade.getName();
        offset = offset - fontSize - 10;
        drawColoredColumn(canvas, dnPaint, colorSiHua2, sihuaName, lLet,
                offset, 3);

        // 然后是具体的四化对应关系
        paint.setColor(colorSiHua2);
        // Text to the right of the three-character name column, with a 10 pixel gap.
        int left_sx = lLet + fontSize * 3 + 10;
        // 获取地支
        int dizhi = opFade.getBranchIndex();
        // The opposite palace's branch index minus the birth year offset goes through floorMod
        // with 12, then the birth base index is added; the number lands on the opposite palace
        // name's row.
        int yinyear = ElrevanChartBuilder.floorMod(dizhi - chart.getBirthYearOffset(), 12);
        yinyear += chart.getBirthBaseIndex();
        drawTextAt(canvas, paint, left_sx, offset, String.valueOf(yinyear));

        // 大限命宫-流月
        paint.setColor(colorSiHua1);
        // One step back down, level with the getSiHuaPalace name.
        offset += fontSize + 10;
        // The result indexes oms_mmc_lunar_month, so it must stay within that array.
        int yinmonth = ElrevanChartBuilder.floorMod(dizhi - chart.getBirthMonthOffset(), 12);
        drawTextAt(canvas, paint, left_sx, offset,
                resources.getStringArray(R.array.oms_mmc_lunar_month)[yinmonth]);

        // 年龄范围
        Paint p = createPaint(smallTextSize, smallTextColor);
        int[] daxianRANGE = decadePalace.getRangeAges();
        String yu_sui = daxianRANGE[0] + "-" + daxianRANGE[1];

        // Another step down puts the age range level with the palace name.
        offset += fontSize + 10;
        drawTextAt(canvas, p, left_sx, offset, yu_sui);

        // The stem-branch pair sits at the right edge, two cells above the bottom.
        int gz_y = bottom - cellSize * 2; // 干支
        Paint ganZhiPaint = createPaint(cellSize, noteColor);
        String gz = resources.getStringArray(R.array.oms_mmc_tian_gan)[decadePalace
                .getStemIndex()]
                + resources.getStringArray(R.array.oms_mmc_di_zhi)[decadePalace
                .getBranchIndex()];
        drawText(canvas, gz, right - cellSize, gz_y, ganZhiPaint);

        // The changsheng star name goes one cell above the stem-branch pair and one cell further
        // left.
        int left_cs = right - cellSize * 2;
        int top_cs = gz_y - cellSize;
        String castname = decadePalace.getChangShengStar().getName();
        paint.setColor(highlightColor);
        drawTextAt(canvas, paint, left_cs, top_cs, castname);

    }

    /**
     * Adds two rows to the base drawStar: a self sihua label from findSiHuaStar and an opposite
     * one from findSiHuaStarOther, both keyed by "sihua" plus the star's suffix.
     */
    @Override
    public void drawStar(Canvas canvas, Star star, int x, int y0, Paint paint) {
        // draw the name (xx)
        String name = star.getName();
        int length = name.length();
        name = name.substring(0, length > 2 ? 2 : length);
        drawText(canvas, name, x, y0, paint);
        y0 += cellSize * name.length();

        // 0，星的亮度
        String sihuaName = null;
        int sihuaIndex = star.getBrightness();
        if (sihuaIndex != -1) {
            sihuaName = star.getBrightnessName();
        }
        if (!StringUtils.isEmpty(sihuaName)) {
            paint = createPaint(cellSize, subtextColor);
            drawTextAt(canvas, paint, x, y0, sihuaName);

            y0 += cellSize;
        }

        // 1，星的四化符号
        String mainLable = getSiHuaLabel(star.getSihua());
        if (!StringUtils.isEmpty(mainLable)) {
            drawColoredText(canvas, mainLable, colorMain, x, y0);
        }
        // y0 advances even without a label, so the self and opposite rows keep fixed heights
        // across stars.
        y0 += cellSize;

        // 2，自化
        Star selfSiHua = chart.findSiHuaStar("sihua" + star.getSiHuaSuffix());
        // A missing self sihua star skips its label, but its row is still reserved below.
        if (selfSiHua != null) {
            String selfLabel = getSiHuaLabel(selfSiHua.getSihua());
            if (!StringUtils.isEmpty(selfLabel)) {
                drawColoredText(canvas, selfLabel, colorSiHua1, x, y0);
            }
        }
        y0 += cellSize;

        // 3，对化
        Star opSiHua = chart.findSiHuaStarOther("sihua" + star.getSiHuaSuffix());
        // A missing opposite sihua star draws nothing in the last row.
        if (opSiHua != null) {
            String opLabel = getSiHuaLabel(opSiHua.getSihua());
            if (!StringUtils.isEmpty(opLabel)) {
                drawColoredText(canvas, opLabel, colorSiHua2, x, y0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a bound chart nothing is painted, not even the white base.
        if (baseChart == null) {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        Rect rect = new Rect(0, 0, w, h);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF(0, 0, w, h);
        // White fill with corner radius 5 under everything else.
        canvas.drawRoundRect(rectF, 5, 5, paint); // 使得把画布圆角

        drawBackground(canvas, rect);

        drawCenterInfo(canvas, 0, 0, w, h, 2,
                (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top),
                (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right),
                (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom),
                decade, false);
    }

    @Override
    public void bindChart(ChartBase baseChart) {
        // The base call runs first; afterwards chart is replaced only for a LiuNianChart, so a
        // null or other chart leaves the previous value in place.
        super.bindChart(baseChart);

        if (baseChart == null) {
            return;
        }
        if (baseChart instanceof LiuNianChart) {
            this.chart = (LiuNianChart) baseChart;
        }

    }

}
