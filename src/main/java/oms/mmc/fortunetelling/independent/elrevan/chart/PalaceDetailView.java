/*
 * Paints one palace of a chart as a standalone detail panel on top of PalacePainter. draw fills a
 * white rounded background, reads paddings from dimension resources and hands off to drawPalace,
 * and this class overrides drawPalaceDetails and drawStar to lay out the cell's text. Both
 * overrides read the chart field, which setChartData fills only when it receives a ChartDetail, so
 * a ChartDetail must be set before drawing. Colours and font sizes are inherited fields, and
 * setColorPalaceTitle keeps three of them equal.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartDetail;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartInfo;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.util.SystemUtil;

public final class PalaceDetailView extends PalacePainter {

    /**
     * The same object passed to setChartData, viewed as ChartDetail; it stays null, or keeps its
     * earlier value, when other ChartInfo types are set.
     */
    private ChartDetail chart;

    public PalaceDetailView(Context context, View parentView, int originalPalaceIndex) {
        super(context, null, parentView, originalPalaceIndex, -1);
        // Routing the title colour through the override here copies it into colorSecondary and
        // colorGongName from construction on.
        setColorPalaceTitle(colorPalaceTitle);
    }

    @Override
    protected final void drawPalaceDetails(Canvas canvas, int x, int y, int paddingLeft, int paddingRight,
            int paddingBottom, int width, int height, int palaceIndex, Palace palace) {
        // startX and startY are the inner right and bottom edges; text on the left stacks upward
        // from the bottom. Example: y=0, height=300, paddingBottom=20, fontSizeStar=20 gives
        // startY=280 and baselines at 260, 240 and 220 for the three fixed stars.
        final int startX = x + width - paddingRight;
        final int startY = y + height - paddingBottom;
        final int offsetX = x + paddingLeft;
        Paint textPaint = createPaint(fontSizeStar, colorGongInfo);

        int offsetY = startY - fontSizeStar;
        drawFirstTwoChars(canvas, textPaint, offsetX, offsetY, palace.spouseStar.name);
        offsetY -= fontSizeStar;
        drawFirstTwoChars(canvas, textPaint, offsetX, offsetY, palace.brotherStar.name);
        offsetY -= fontSizeStar;
        drawFirstTwoChars(canvas, textPaint, offsetX, offsetY, palace.bodyStar.name);
        // A 10 pixel gap separates the three fixed stars from the star lists above them.
        offsetY -= 10;

        // 绘制 getPalaceAt 宫位的星曜
        Palace itemPalace = chart.getPalaceAt(palaceIndex);
        final List<Star> yearStarList = itemPalace.stars;
        if (!yearStarList.isEmpty()) {
            // Each star first moves the baseline up one row, so the getPalaceAt list continues
            // upward and the getDetailPalace list then continues above it; the colour set on
            // textPaint carries over to later uses.
            for (int i = 0; i < yearStarList.size(); i++) {
                Star star = yearStarList.get(i);
                offsetY -= fontSizeStar;
                textPaint.setColor(colorMinorStar);
                drawFirstTwoChars(canvas, textPaint, offsetX, offsetY, star.name);
            }
        }

        // 绘制 getDetailPalace 宫位的星曜
        Palace detailPalace = chart.getDetailPalace(palaceIndex);
        final List<Star> detailStarList = detailPalace.stars;
        if (!detailStarList.isEmpty()) {
            for (int i = 0; i < detailStarList.size(); i++) {

                Star star = detailStarList.get(i);
                offsetY -= fontSizeStar;
                textPaint.setColor(colorHouseName);
                drawFirstTwoChars(canvas, textPaint, offsetX, offsetY, star.name);
            }
        }

        //宫位画笔
        Paint palaceTextPaint = createPaint(fontSizeGong, colorPalaceNumber);
        palaceTextPaint.setStyle(Paint.Style.FILL);

        // 宫名
        String itemStr2;
        final int bodyPalaceIndex = chartData.getBodyPalaceIndex();
        // The body palace gets a two character label: the first character of the resource string
        // plus the first of the palace name. Other names are cut to two characters, so "ABC"
        // becomes "AB".
        if (bodyPalaceIndex == palaceIndex) {
            itemStr2 = String.valueOf(context.getString(R.string.elrevan_plug_sheng_gong).charAt(0))//生
                    + String.valueOf(palace.name.charAt(0));//宫名首字
        } else {
            itemStr2 = palace.name;
            if (itemStr2.length() > 2) {
                itemStr2 = itemStr2.substring(0, 2);
            }
        }
        // itemWidth covers three name characters plus three star characters, and itemX centres
        // that block inside the cell width. Example: width=220, fontSizeGong=24, fontSizeStar=20
        // gives itemWidth=132 and itemX=44, which is then offset by offsetX.
        int itemWidth = fontSizeGong * 3 + fontSizeStar * 3;
        int itemX = (width / 2) - (itemWidth / 2);
        int itemY = startY - fontSizeGong;

        //宫名
        drawTextInBox(canvas, palaceTextPaint, colorGongName, itemStr2, offsetX + itemX, itemY, 3);
        // getPalaceAt 宫位名
        String minorStarStr = itemPalace.name;
        // The three name boxes stack upward, each fontSizeGong plus 10 pixels above the previous
        // one.
        int minorStarY = itemY - fontSizeGong - 10;
        drawTextInBox(canvas, palaceTextPaint, colorMinorStar, minorStarStr, offsetX + itemX, minorStarY, 3);
        // getDetailPalace 宫位名
        String detailStarStr = detailPalace.name;
        int detailStarY = minorStarY - fontSizeGong - 10;
        drawTextInBox(canvas, palaceTextPaint, colorHouseName, detailStarStr, offsetX + itemX, detailStarY, 3);

        textPaint.setColor(colorHouseName);
        // Right column starts just past the three character name box, with 10 pixels of space.
        int itemX2 = offsetX + itemX + (fontSizeGong * 3) + 10;
        // 右侧显示序号与农历月份
        String tempStr = String.valueOf(ElrevanChart.mod12(detailPalace.position - chart.getStarTotal()) + chart.getLifeIndex());
        drawTextAtBaseline(canvas, textPaint, itemX2, detailStarY, tempStr);
        textPaint.setColor(colorMinorStar);
        int dateWidth = fontSizeGong;
        // Month and range lines go downward from the detail name row, each fontSizeGong plus 10
        // below the previous one; the mod12 result indexes the lunar month array.
        int dateY = detailStarY + dateWidth + 10;
        String month = resources.getStringArray(R.array.oms_mmc_lunar_month)[ElrevanChart.mod12(detailPalace.position - chart.getBodyIndex())];
        drawTextAtBaseline(canvas, textPaint, itemX2, dateY, month);

        // 绘制起止区间
        Paint rangePaint = createPaint(fontSizeDaXian, colorText);
        int bigLimitOffsetY = dateY + dateWidth + 10;
        // Needs at least two entries in starIds.
        String tempStr6 = palace.starIds[0] + "-" + palace.starIds[1];
        drawTextAtBaseline(canvas, rangePaint, itemX2, bigLimitOffsetY, tempStr6);

        // 绘制天干地支
        int heavenlyStemsX = startX - fontSizeStar;
        int heavenlyStemsY = startY - fontSizeStar * 2;
        Paint heavenlyStemsPaint = createPaint(fontSizeStar, colorDecor);
        // startAge indexes the tian_gan array and position the di_zhi array; the joined pair is
        // drawn one character per row down the right edge.
        String tianGanDiZhi = resources.getStringArray(R.array.oms_mmc_tian_gan)[palace.startAge]
                + resources.getStringArray(R.array.oms_mmc_di_zhi)[palace.position];
        drawCharsVertically(canvas, tianGanDiZhi, heavenlyStemsX, heavenlyStemsY, heavenlyStemsPaint);

        // 绘制 lifeStar 名称
        int tempBZMYStarX = startX - fontSizeStar * 2;
        int tempBZMYStarY = heavenlyStemsY - fontSizeStar;
        String bznmStarStr = palace.lifeStar.name;
        // macStarPaint is the same object as textPaint, so this colour change also applies to
        // textPaint.
        Paint macStarPaint = textPaint;
        macStarPaint.setColor(colorHighlight);
        drawTextAtBaseline(canvas, macStarPaint, tempBZMYStarX, tempBZMYStarY, bznmStarStr);
    }

    @Override
    protected final void drawStar(Canvas canvas, Star star, int x, int y, Paint starPaint) {
        String starName = star.name;
        //只取前两个字
        starName = starName.substring(0, starName.length() <= 2 ? starName.length() : 2);
        drawCharsVertically(canvas, starName, x, y, starPaint);
        // Moves y below the vertical name so the markers follow it.
        y += starName.length() * fontSizeStar;
        String starText = null;
        if (star.transformIndex != -1) {
            starText = star.title;
        }
        if (!SystemUtil.isEmpty(starText)) {
            // A new paint is made for the title, so the caller's starPaint keeps its settings.
            starPaint = createPaint(fontSizeStar, colorAge);
            drawTextAtBaseline(canvas, starPaint, x, y, starText);
            y += fontSizeStar;
        }
        String sexText = lastCharOf(star.pairedStar);
        if (!SystemUtil.isEmpty(sexText)) {
            drawTextWithBackground(canvas, sexText, colorSecondary, x, y);
        }
        // y advances whether or not the marker was drawn, so each marker keeps a fixed row.
        y += fontSizeStar;
        // The same "sihua" key is looked up in both the chart and its detail layer; a null result
        // draws nothing in that row.
        String name = "sihua" + star.code;
        Star siHuaStar = chart.getStarNamed(name);
        if (siHuaStar != null) {
            String siHua = lastCharOf(siHuaStar.pairedStar);
            if (!SystemUtil.isEmpty(siHua)) {
                drawTextWithBackground(canvas, siHua, colorMinorStar, x, y);
            }
        }
        y += fontSizeStar;
        Star detailPalace = chart.getDetailStar(name);
        if (detailPalace != null) {
            String siHua = lastCharOf(detailPalace.pairedStar);
            if (!SystemUtil.isEmpty(siHua)) {
                drawTextWithBackground(canvas, siHua, colorHouseName, x, y);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (chartData == null) {
            return;
        }
        int width = getViewWidth();
        int height = getViewHeight();
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        RectF rectf = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectf, 5, 5, paint);
        drawBackground(canvas, rect);
        // getDimension returns pixels as a float, truncated here to int.
        int paddingLeft = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top);
        int paddingTop = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right);
        int paddingRight = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom);
        drawPalace(canvas, 0, 0, width, height, 2, paddingLeft, paddingTop, paddingRight, palaceIndex, false);
    }

    @Override
    public final void setChartData(ChartInfo data) {
        super.setChartData(data);
        // Other ChartInfo types still reach the base class but leave chart unchanged.
        if (data != null && data instanceof ChartDetail) {
            chart = (ChartDetail) data;
        }
    }

    @Override
    public final int getPreferredWidth() {
        // Preferred size is a square of eleven star-font rows.
        return fontSizeStar * 11;
    }

    @Override
    public final int getPreferredHeight() {
        return fontSizeStar * 11;
    }

    @Override
    public final void setColorPalaceTitle(int color) {
        super.setColorPalaceTitle(color);
        // colorSecondary backs the pairedStar marker in drawStar and colorGongName the palace name
        // box, so both follow the title colour.
        this.colorSecondary = color;
        this.colorGongName = color;
    }

}
