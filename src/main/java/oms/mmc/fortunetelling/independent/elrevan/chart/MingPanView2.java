/*
 * Draws a 4×4 chart grid whose twelve outer cells hold palaces and whose central 2×2 block shows
 * either a person's detail panel or an enlarged view of the selected palace. The constructor
 * stores the person before calling setChartData, which derives the four pillars and a nominal age.
 * draw sizes the cells from the view and paints borders, fills, stars and details for each palace
 * through indexToGrid. It then picks the center content from selectedIndex. onTouchEvent maps the
 * touched cell back to a palace index, stores it, notifies the listener and invalidates, so the
 * next draw highlights that palace and links it to its trines and opposite palace.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartInfo;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.numerology.FourPillars;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

public class MingPanView2 extends PalacePainter {
    /**
     * Reused rectangle for the highlighted cell, refilled through setCellRect by both onTouchEvent
     * and draw.
     */
    private final RectF selectionRect = new RectF();
    /**
     * Shared fill paint; draw sets its color before each shape it fills with it.
     */
    private Paint paint = new Paint();
    /**
     * Palace index 0–11 of the highlighted cell, or -1 when nothing is selected or the center
     * block was touched; -1 makes draw show the info panel.
     */
    protected int selectedIndex = -1;
    /**
     * Cell size in pixels, recomputed at the start of every draw as a quarter of the view size
     * minus margins; zero until the first draw.
     */
    protected int cellWidth;
    protected int cellHeight;
    /**
     * Margins subtracted from the view size when sizing cells; they start at 0, nothing shown
     * changes them, and touch handling does not subtract them.
     */
    protected int leftMargin = 0;
    protected int rightMargin = 0;
    protected int topMargin = 0;
    protected int bottomMargin = 0;
    /**
     * Clamped grid row and column (0–3) of the last touch.
     */
    private int selectedRow;
    private int selectedCol;
    /**
     * Extra bottom padding, added only when the center shows the selected palace.
     */
    protected int detailOffset = 0;
    /**
     * Center-block paddings loaded from dimension resources in the constructor and passed to both
     * drawInfoPanel and drawPalace.
     */
    protected int paddingBottom = 0;
    protected int paddingTop = 0;
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    /**
     * When true, drawInfoPanel skips the name, age and date lines.
     */
    protected boolean compact = false;
    /**
     * Drawn centered in the whole view when nothing is selected.
     */
    public Drawable centerDrawable;
    /**
     * Drawn centered by drawCenterImage behind the enlarged selected palace.
     */
    public Drawable backgroundDrawable;
    /**
     * Placed below the info panel's last line; drawInfoPanel reads its intrinsic size on reaching
     * the panel's end, so it must be set by then.
     */
    public Drawable bottomDrawable;
    /**
     * Fallback image, right-aligned, used when bottomDrawable has no room below the panel.
     */
    public Drawable cornerDrawable;
    /**
     * Receives the new index on every touch, including -1.
     */
    public ChartListener listener;

    /**
     * The person is stored before setChartData because that method reads this.chartInfo.calendar
     * to compute the age.
     */
    public MingPanView2(Context context, View view, final Chart chart1, ElrevanPerson chartInfo) {
        super(context, view);
        this.chartInfo = chartInfo;
        setChartData(chart1);
        paddingLeft = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_left);
        paddingTop = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top);
        paddingRight = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right);
        paddingBottom = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom);

        paint.setAntiAlias(true);
        paint.setColor(selectionColor);
    }

    /**
     * Passes the color to the superclass, copies it into the shared paint and requests a redraw.
     */
    @Override
    public final void setColorFlowHour(int color)
    {
        super.setColorFlowHour(color);
        paint.setColor(color);
        invalidate();
    }

    /**
     * Fills rect with grid cell (x, y) inset by 3 px on each side. Any of the four center cells (x
     * and y in 1..2) yields the whole 2×2 block instead; for example, with 100 px cells, (1,2)
     * gives 103,103–297,297. The result depends on the cell sizes from the latest draw.
     */
    private void setCellRect(int x, int y, RectF rect) {

        boolean hit = x <= 2 && x > 0 && y > 0 && y <= 2;
        if (hit) {
            rect.set(cellWidth + 3, cellHeight + 3, cellWidth * 3 - 3, cellHeight * 3 - 3);
        } else {
            rect.set(cellWidth * x + 3, cellHeight * y + 3, cellWidth * x + cellWidth - 3, cellHeight * y + cellHeight - 3);
        }
    }

    /**
     * Converts a grid position from indexToGrid, in place, into the pixel point on the center
     * block's border that faces that palace; the trine lines end there. Side palaces get the
     * midpoint of the shared edge and corner palaces get the block's nearest corner. With 100 px
     * cells, index 3 at (0,2) becomes (100, 250) and index 8 at (3,0) becomes (300, 100). A second
     * call on the same point would scale it again, so each point must come fresh from indexToGrid.
     */
    private void placePointForIndex(int index, Point out) {
        switch (index) {
            case 0:
            case 1:
                out.x = out.x * cellWidth + cellWidth / 2;
                out.y *= cellHeight;
                break;
            case 2:
                out.x = cellWidth;
                out.y *= cellHeight;
                break;
            case 3:
            case 4:
                out.x = (out.x + 1) * cellWidth;
                out.y = out.y * cellHeight + cellHeight / 2;
                break;
            case 5:
                out.x = cellWidth;
                out.y = cellHeight;
                break;
            case 6:
            case 7:
                out.x = out.x * cellWidth + cellWidth / 2;
                out.y = (out.y + 1) * cellHeight;
                break;
            case 8:
                out.x *= cellWidth;
                out.y = cellHeight;
                break;
            case 9:
            case 10:
                out.x *= cellWidth;
                out.y = out.y * cellHeight + cellHeight / 2;
                break;
            case 11:
                out.x *= cellWidth;
                out.y *= cellHeight;
                break;
        }
    }

    /**
     * Strokes a 5 px-radius rounded rectangle of size w×h at (x, y) in borderColor, using its own
     * paint so the shared fill paint keeps its color.
     */
    private void drawRoundBorder(Canvas canvas, int x, int y, int w, int h) {
        RectF rect = new RectF();
        rect.set(x, y, w + x, h + y);
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    /**
     * Maps a palace index to its grid cell (column x, row y). Index 0 sits in the bottom row,
     * second from the right, and indexes run clockwise through the left column, the top row and
     * the right column, ending with 11 in the bottom-right corner. -1 gives the center block's
     * top-left cell (1,1), and any other value returns null. onTouchEvent holds the inverse
     * mapping, so the two must change together.
     */
    public static Point indexToGrid(int index) {
        Point point = new Point();
        switch (index) {
            case -1:
                point.x = 1;
                point.y = 1;
                break;
            case 0:
                point.x = 2;
                point.y = 3;
                break;
            case 1:
                point.x = 1;
                point.y = 3;
                break;
            case 2:
                point.x = 0;
                point.y = 3;
                break;
            case 3:
                point.x = 0;
                point.y = 2;
                break;
            case 4:
                point.x = 0;
                point.y = 1;
                break;
            case 5:
                point.x = 0;
                point.y = 0;
                break;
            case 6:
                point.x = 1;
                point.y = 0;
                break;
            case 7:
                point.x = 2;
                point.y = 0;
                break;
            case 8:
                point.x = 3;
                point.y = 0;
                break;
            case 9:
                point.x = 3;
                point.y = 1;
                break;
            case 10:
                point.x = 3;
                point.y = 2;
                break;
            case 11:
                point.x = 3;
                point.y = 3;
                break;
            default:
                point = null;
                break;
        }
        return point;
    }

    /**
     * Reduces any int to 0..11. Adding 12·|i| makes the dividend non-negative, since Java's %
     * keeps the sign of the dividend. For example, -4 → 44 % 12 = 8, -6 → 66 % 12 = 6, and 15 →
     * 195 % 12 = 3.
     */
    public static int wrapIndex(int i) {
        return (i + 12 * Math.abs(i)) % 12;
    }

    @Override
	public final void draw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Integer division leaves any remainder unused at the right and bottom edges.
		cellHeight = (height - topMargin - bottomMargin) / 4;
		cellWidth = (width - leftMargin - rightMargin) / 4;

        // Outline of the 2×2 center block.
        drawRoundBorder(canvas, cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
        // Here i is a row-major position in the 4×4 grid, not a palace index; 5, 6, 9 and 10 are
        // the center cells, which the block outline already covers.
        for (int i = 0; i < 16; i++) {
            if (i != 5 && i != 6 && i != 9 && i != 10) {
                int x1 = i % 4 * cellWidth;
                int y1 = i / 4 * cellHeight;
                drawRoundBorder(canvas, x1, y1, cellWidth, cellHeight);
            }
        }
        // The selected cell is filled in selectionColor here and skipped by the fill loop below,
        // so the highlight stays visible.
        if (selectedIndex != -1) {
            Point point1 = indexToGrid(selectedIndex);
            setCellRect(point1.x, point1.y, selectionRect);
            paint.setColor(selectionColor);
            canvas.drawRoundRect(selectionRect, 5, 5, paint);
        }

        // A background from the superclass, when set, covers the center block inset by 1 px, on
        // top of an outline-colored rounded fill.
        if (background != null) {
            Point point1 = indexToGrid(-1);
            int x = point1.x * cellWidth;
            int y = point1.y * cellHeight;
            Rect paddedSquare = new Rect(x + 1, y + 1, x + cellWidth * 2 - 1,
                        y + cellHeight * 2 - 1);
            background.setBounds(paddedSquare);
            RectF rect = new RectF();
            setCellRect(point1.x, point1.y, rect);
            paint.setColor(outlineColor);
            canvas.drawRoundRect(rect, 5, 5, paint);
            background.draw(canvas);
        }

        // Without person or chart data, only the empty grid is drawn.
        if (chartInfo == null || chart == null) {
            return;
        }

        for (int i = 0; i < 12; i++) {
            int dx, dy;
            Point point = indexToGrid(i);

            if (point == null) {
                dx = cellWidth;
                dy = cellHeight;
            } else {
                dx = cellWidth * point.x;
                dy = cellHeight * point.y;
            }
            // This per-palace bottom padding shadows the field of the same name only inside this
            // loop.
            int paddingBottom = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_gong_padding_bottom);

            boolean selected = i == selectedIndex;
            if (!selected) {
                RectF rect = new RectF();
                setCellRect(point.x, point.y, rect);
                // Fill the unselected palace cell
                paint.setColor(outlineColor);
                canvas.drawRoundRect(rect, 5, 5, paint);
            }

            // Stars and details are drawn for every palace, selected or not.
            Palace palace = chart.getPalace(i);
            drawStars(canvas, dx, dy, cellWidth, 0, 0, 0, palace.stars);

            drawPalaceDetails(canvas, dx, dy, 2, 0, paddingBottom, cellWidth, cellHeight, i, palace);
        }

        // With no selection, the center shows the person's info panel.
        if (selectedIndex == -1) {
            // Center of mingpan when no palace is selected
            if (centerDrawable != null) {
                int w = centerDrawable.getIntrinsicWidth();
                int h = centerDrawable.getIntrinsicHeight();
                int x = (width - w) / 2;
                int y = (height - h) / 2;
                centerDrawable.setBounds(x, y, x + w, y + h);
                centerDrawable.draw(canvas);
            }
            drawInfoPanel(canvas, paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {

            // A selection replaces the panel with a background image, the connecting lines and an
            // enlarged copy of the selected palace.
            drawCenterImage(canvas, width, height);

            // Draw lines between selected palace and trines
            Point center = indexToGrid(-1);
            int centerX = center.x * cellWidth;
            int centerY = center.y * cellHeight;

            int selected = selectedIndex;
            // The trines lie four steps either way and the opposite palace six steps away; for
            // example, selected 0 gives trines 8 and 4 and opposite 6.
            int trine1 = wrapIndex(selected - 4);
            int trine2 = wrapIndex(selected + 4);
            int square = wrapIndex(selected - 6);
            Point[] points = {indexToGrid(selected), indexToGrid(trine1), indexToGrid(trine2),
                    indexToGrid(square)};
            placePointForIndex(selected, points[0]);
            placePointForIndex(trine1, points[1]);
            placePointForIndex(trine2, points[2]);
            placePointForIndex(square, points[3]);
            Paint paint1 = new Paint();
            paint1.setColor(lineColor);
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(3);
            paint1.setAlpha(48);
            // Draws lines from the selected palace to each related palace, plus one between the
            // two trines, at alpha 48 of 255.
            canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, paint1);
            canvas.drawLine(points[0].x, points[0].y, points[2].x, points[2].y, paint1);
            canvas.drawLine(points[0].x, points[0].y, points[3].x, points[3].y, paint1);
            canvas.drawLine(points[1].x, points[1].y, points[2].x, points[2].y, paint1);

            // detailOffset adds space only below this enlarged palace, not below the info panel.
            int paddingBottom1 = paddingBottom + detailOffset;
            drawPalace(canvas, centerX, centerY, cellWidth * 2, cellHeight * 2, paddingLeft, paddingTop, paddingRight, paddingBottom1, selectedIndex, true);
        }
	}

    /**
     * Centers backgroundDrawable at its intrinsic size within the width×height area; does nothing
     * if it is unset.
     */
    protected final void drawCenterImage(Canvas canvas, int width, int height)
    {
        if (backgroundDrawable != null) {
            int dw = backgroundDrawable.getIntrinsicWidth();
            int dh = backgroundDrawable.getIntrinsicHeight();
            int dx = (width - dw) / 2;
            int dy = (height - dh) / 2;
            backgroundDrawable.setBounds(dx, dy, dx + dw, dy + dh);
            backgroundDrawable.draw(canvas);
        }
    }

    // y position after the personal info lines, recorded on the first info panel draw
    int detailTop = -1;
    /**
     * Writes the person's details top-down inside the center block minus the given paddings,
     * advancing the local detailTop by fontsize + margin per line. The two framed tables and the
     * panlei line are drawn on every call. Each later line is drawn only while the previous step
     * still leaves room above detailBottom.
     */
    protected void drawInfoPanel(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Resources res = context.getResources();
        int tagColor = this.tagColor;
        // 高亮，突出颜色
        int highlightColor = this.highlightColor;
        int paiLeiColor = this.valueColor;
        int dateColor = this.dateColor;
        // 八字框线颜色
        int frameColor = this.frameColor;
        // 八字颜色
        int baziColor = this.valueColor;

        // 标签文字颜色
        int bottomTagColor = -1;

        Point center = indexToGrid(-1);
        int detailLeft = center.x * cellWidth + paddingLeft;
        // Starts 10 px above the padded top; adding fontsize below sets the first line's y.
        int detailTop = center.y * cellHeight + paddingTop - 10;
        int detailRight = center.x * cellWidth + cellWidth * 2 - paddingRight;
        final int detailBottom = center.y * cellHeight + cellHeight * 2 - paddingBottom;

        int margin = (int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_font_margin);
        int fontsize = (int) res.getDimension(R.dimen.elrevan_plug_mingpan_detail_fontsize);

        detailTop += fontsize;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(fontsize);


        // Calendar months are 0-based, hence the +1 for the Gregorian date line.
        Calendar cal = chartInfo.calendar;
        Lunar lunar = chartInfo.lunar;
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        final String lizhi = Lunar.getLunarTimeString(context, chartInfo.lunarTime, true);
        // 纳音
        Lunar.getNaYingWuXing(context, lunar.getNaYinWuXing());

        // 八字，依次为年月日时
        final String baziYear = Lunar.getCyclicalString(context, baZi.year);
        final String baziMonth = Lunar.getCyclicalString(context, baZi.month);
        final String baziDay = Lunar.getCyclicalString(context, baZi.day);
        final String baziZhi = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, chartInfo.lunarTime));

        // 四柱，依次为年月日时
        String siyear = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
        String simonth = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
        String siday = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
        String sizhi = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, chartInfo.lunarTime));

        // 性别
        final String genderLabel = (chartInfo.gender == 1 ? res.getString(R.string.elrevan_plug_gender_male) : res
                .getString(R.string.elrevan_plug_gender_female));
        final String yinyang = chart.getYearGanZhi() + genderLabel;

        // 名字
        final String nameLabel = res.getString(R.string.elrevan_plug_mingpan_detail_name);
        final String name = chartInfo.name;

        // 年龄
        final int age = nominalAge;
        final String ageTag = res.getString(R.string.elrevan_plug_mingpan_detail_age);
        // 属相
        res.getString(R.string.elrevan_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));

        // 公历
        final String date = res.getString(R.string.elrevan_plug_mingpan_detail_calendar, year, month, day, lizhi);

        // 农历
        final String dateLunar = res.getString(R.string.elrevan_plug_mingpan_detail_lunar,
                Lunar.getLunarDateString(context, chartInfo.lunar), lizhi);

        final String bullunjieqiLabel = res.getString(R.string.elrevan_plug_mingpan_detail_bulunjieqi);
        final String siZhuFormat = res.getString(R.string.elrevan_plug_mingpan_detail_jieqisizhu);
        final String bazi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi0);
        // Each cyclical string is read as two characters, charAt(0) for the upper row and
        // charAt(1) for the lower row, so each must be at least two characters long.
        final String bulunGangZhi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(baziYear.charAt(0)),
                String.valueOf(baziMonth.charAt(0)), String.valueOf(baziDay.charAt(0)), String.valueOf(baziZhi.charAt(0)));
        final String bulunZhiZhi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(baziYear.charAt(1)),
                String.valueOf(baziMonth.charAt(1)), String.valueOf(baziDay.charAt(1)), String.valueOf(baziZhi.charAt(1)));

        final String siZhuGanGan = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(siyear.charAt(0)),
                String.valueOf(simonth.charAt(0)), String.valueOf(siday.charAt(0)), String.valueOf(sizhi.charAt(0)));
        final String siZhuGanZhi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(siyear.charAt(1)),
                String.valueOf(simonth.charAt(1)), String.valueOf(siday.charAt(1)), String.valueOf(sizhi.charAt(1)));

        // 盘类
        final String panleiLabel = res.getString(R.string.elrevan_plug_mingpan_detail_panlei_tag);
        final String panlei = res.getString(R.string.elrevan_plug_mingpan_detail_panlei);

        // 命局
        final String mingjuLabel = res.getString(R.string.elrevan_plug_mingpan_detail_mingju_tag);
        final String mingju = chart.getMonthGanZhi();

        // 命宫，身宫
        // 地支
        String[] dizhi = res.getStringArray(R.array.oms_mmc_di_zhi);
        // The chart's palace indexes select entries of the string array, so they must lie within
        // its bounds.
        String g_mingGong = dizhi[chart.getLifePalaceIndex()];
        String g_shenGong = dizhi[chart.getBodyPalaceIndex()];
        // 命宫格式化
        final String mingGongFormat = res.getString(R.string.elrevan_plug_mingpan_detail_minggong_in, g_mingGong);
        // 身宫格式化
        final String shengHongFormat = res.getString(R.string.elrevan_plug_mingpan_detail_shenggong_in, g_shenGong);

        // 命主、身主
        final String mingzhuLabel = res.getString(R.string.elrevan_plug_mingpan_detail_mingzhu_tag);
        final String mingzhu = chart.getDayGanZhi();
        final String shengzhuLabel = res.getString(R.string.elrevan_plug_mingpan_detail_shengzhu_tag);
        final String shengzhu = chart.getHourGanZhi();

        // 子年斗君
        final String ziniandoujunLabel = res.getString(R.string.elrevan_plug_mingpan_detail_ziniandoujun);
        final int fiveElementIndex = chart.getFiveElement();
        // The five-element value is used directly as an index into the same array.
        final String ziniandoujun = dizhi[fiveElementIndex];

        // Compact mode skips the name, age and date blocks. Each value's x is its label's measured
        // width added to detailLeft.
        if (!compact) {
            // 绘制身份（姓名）的位置
            drawText(canvas, nameLabel, bottomTagColor, paint, detailLeft, detailTop);
            drawText(canvas, name, Color.BLACK, paint, (int) (detailLeft + paint.measureText(nameLabel)), detailTop);
            detailTop += margin + fontsize;
            // 绘制年龄，年龄提示
            drawText(canvas, ageTag, bottomTagColor, paint, detailLeft, detailTop);
            drawText(canvas, String.valueOf(age), Color.RED, paint, (int) (detailLeft + paint.measureText(ageTag)), detailTop);
            drawText(canvas, yinyang, dateColor, paint, (int) (detailLeft + paint.measureText(ageTag)) + (int) paint.measureText(String.valueOf(age)) + margin, detailTop);

            detailTop += fontsize + margin;
            float textwidth = paint.measureText(date);
            float gendertextwidth = paint.measureText(ageTag);
            float leavingwidth = detailLeft + textwidth - detailRight;
            // If the date overflows detailRight, it is split on the assumption that each character
            // is about fontsize wide, and the last i characters move to a second line indented by
            // the age label's width. Example: detailLeft 20, detailRight 280, fontsize 20 and a
            // 300 px text give i = (300+20−280+20)/20 = 3.
            if (leavingwidth > 0) {
                int i = (int) ((textwidth + detailLeft - detailRight + fontsize) / fontsize);
                final String date1 = date.substring(0, date.length() - i);
                final String date2 = date.substring(date.length() - i, date.length());
                drawText(canvas, date1, bottomTagColor, paint, detailLeft, detailTop);
                detailTop += fontsize;
                drawText(canvas, date2, bottomTagColor, paint, (int) (detailLeft + gendertextwidth), detailTop);
            } else {
                drawText(canvas, date, bottomTagColor, paint, detailLeft, detailTop);
            }
            detailTop += fontsize + margin;
            // The lunar date line wraps the same way.
            textwidth = paint.measureText(dateLunar);
            leavingwidth = detailLeft + textwidth - detailRight;
            if (leavingwidth > 0) {
                int i = (int) ((textwidth + detailLeft - detailRight + fontsize) / fontsize);
                final String dateLunar1 = dateLunar.substring(0, dateLunar.length() - i);
                final String dateLunar2 = dateLunar.substring(dateLunar.length() - i, dateLunar.length());
                drawText(canvas, dateLunar1, bottomTagColor, paint, detailLeft, detailTop);
                detailTop += fontsize;
                drawText(canvas, dateLunar2, bottomTagColor, paint, (int) (detailLeft + gendertextwidth), detailTop);
            } else {
                drawText(canvas, dateLunar, bottomTagColor, paint, detailLeft, detailTop);
            }
        }
        // The field keeps the y reached on the first call only; later calls leave it unchanged
        // whatever compact is.
        if (this.detailTop == -1) {
            this.detailTop = detailTop;
        }
        detailTop += fontsize + margin;

        // 绘制底八字边框，底八字提示，四柱边框，四柱提示
        float halfwidth = (detailRight - detailLeft) / 2;
        int baziwidth = (int) paint.measureText(bazi);
        int bullunWidth = (int) paint.measureText(bullunjieqiLabel);

        Paint fillBkgrdPaint = new Paint(paint);
        fillBkgrdPaint.setColor(-1);
        fillBkgrdPaint.setStyle(Paint.Style.FILL);
        Paint strokePaint = new Paint(paint);
        strokePaint.setColor(frameColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        int left = detailLeft + (int) (halfwidth - baziwidth) / 2;
        // The frame's height is the label's measured width plus 5 px on each side; the second
        // frame is the first shifted right by halfwidth and made baziwidth + 10 wide.
        Rect boundborder = new Rect(left - 5, detailTop - 5, left + baziwidth + 5, detailTop + bullunWidth + 5);
        canvas.drawRect(boundborder, fillBkgrdPaint);
        canvas.drawRect(boundborder, strokePaint);
        boundborder.left += halfwidth;
        boundborder.right = boundborder.left + baziwidth + 10;
        canvas.drawRect(boundborder, fillBkgrdPaint);
        canvas.drawRect(boundborder, strokePaint);
        left = detailLeft + (int) (halfwidth - (int) paint.measureText(bullunjieqiLabel)) / 2;
        drawText(canvas, bullunjieqiLabel, highlightColor, paint, left, detailTop);
        drawText(canvas, siZhuFormat, highlightColor, paint, (int) (left + halfwidth), detailTop);

        detailTop += fontsize;
        left = detailLeft + (int) (halfwidth - (int) paint.measureText(bazi)) / 2;
        drawText(canvas, bazi, -1, paint, left, detailTop);
        drawText(canvas, bazi, -1, paint, (int) (left + halfwidth), detailTop);
        detailTop += fontsize;
        left = detailLeft + (int) (halfwidth - (int) paint.measureText(bazi)) / 2;
        drawText(canvas, bulunGangZhi, baziColor, paint, left, detailTop);
        drawText(canvas, siZhuGanGan, baziColor, paint, (int) (left + halfwidth), detailTop);
        detailTop += fontsize;
        left = detailLeft + (int) (halfwidth - (int) paint.measureText(bazi)) / 2;
        drawText(canvas, bulunZhiZhi, baziColor, paint, left, detailTop);
        drawText(canvas, siZhuGanZhi, baziColor, paint, (int) (left + halfwidth), detailTop);
        detailTop += fontsize + margin;
        // 绘制盘类
        drawText(canvas, panleiLabel, bottomTagColor, paint, detailLeft, detailTop);
        drawText(canvas, panlei, tagColor, paint, (int) (detailLeft + paint.measureText(panleiLabel)), detailTop);

        // If the next line would pass detailBottom, the method returns here and skips the
        // remaining lines and the bottom image.
        if (detailTop + fontsize + margin > detailBottom) {
            return;
        }
        detailTop += fontsize + margin;

        // 绘制命局
        drawText(canvas, mingjuLabel, bottomTagColor, paint, detailLeft, detailTop);
        drawText(canvas, mingju, highlightColor, paint, (int) (detailLeft + paint.measureText(mingjuLabel)), detailTop);

        if (detailTop + fontsize + margin > detailBottom) {
            return;
        }
        detailTop += fontsize + margin;

        // 绘制命主、身主
        drawText(canvas, mingzhuLabel, bottomTagColor, paint, detailLeft, detailTop);
        drawText(canvas, mingzhu, paiLeiColor, paint, (int) (detailLeft + paint.measureText(mingzhuLabel)), detailTop);
        if (detailTop + fontsize + margin > detailBottom) {
            return;
        }
        detailTop += fontsize + margin;
        drawText(canvas, shengzhuLabel, bottomTagColor, paint, detailLeft, detailTop);
        drawText(canvas, shengzhu, paiLeiColor, paint, (int) (detailLeft + paint.measureText(shengzhuLabel)), detailTop);
        if (detailTop + fontsize + margin > detailBottom) {
            return;
        }
        detailTop += fontsize + margin;

        // 绘制子年斗君
        drawText(canvas, ziniandoujunLabel, bottomTagColor, paint, detailLeft, detailTop);
        drawText(canvas, ziniandoujun, paiLeiColor, paint, (int) (detailLeft + paint.measureText(ziniandoujunLabel)), detailTop);


        // The bottom image goes 40 px below the last line, centered. When that position is already
        // at or past detailBottom, cornerDrawable is right-aligned 130 px higher instead, or
        // nothing is drawn if it is unset.
        Drawable foot = bottomDrawable;
        int w = foot.getIntrinsicWidth();
        int h = foot.getIntrinsicHeight();
        final int x = (detailRight - detailLeft - w) / 2 + detailLeft;
        detailTop += 40;
        if (detailTop < detailBottom) {
            foot.setBounds(x, detailTop, x + w, h + detailTop);
            foot.draw(canvas);
        } else if (cornerDrawable != null) {
            foot = cornerDrawable;
            w = foot.getIntrinsicWidth();
            h = foot.getIntrinsicHeight();
            int x2 = detailRight - detailLeft - w + detailLeft;
            foot.setBounds(x2, detailTop - 130, x2 + w, h + detailTop - 130);
            foot.draw(canvas);
        }
    }

    /**
     * Turns a touch into a palace selection. The touched column and row are clamped to 0–3 and
     * mapped through the inverse of indexToGrid, and any center cell gives -1, which clears the
     * selection. With 100 px cells, a touch at (250, 330) is column 2, row 3, which is index 0.
     */
    @Override
    public final void onTouchEvent(MotionEvent event) {
        final int w = cellWidth;
        final int h = cellHeight;
        // Cell sizes are zero until the first draw, so touches before then are ignored.
        if (w == 0 || h == 0) {
            return;
        }
        int col = (int) (event.getX() / w);
        int row = (int) (event.getY() / h);
        Point xy = new Point();
        xy.x = Math.min(Math.max(col, 0), 3);
        xy.y = Math.min(Math.max(row, 0), 3);

        selectedCol = xy.x;
        selectedRow = xy.y;
        int x = selectedCol;
        int y = selectedRow;
        final int index;
        if (x == 0 && y == 0) {
            index = 5;
        } else if (x == 1 && y == 0) {
            index = 6;
        } else if (x == 2 && y == 0) {
            index = 7;
        } else if (x == 3 && y == 0) {
            index = 8;
        } else if (x == 0 && y == 1) {
            index = 4;
        } else if (x == 3 && y == 1) {
            index = 9;
        } else if (x == 0 && y == 2) {
            index = 3;
        } else if (x == 3 && y == 2) {
            index = 10;
        } else if (x == 0 && y == 3) {
            index = 2;
        } else if (x ==1 && y == 3) {
            index = 1;
        } else if (x == 2 && y == 3) {
            index = 0;
        } else if (x == 3 && y == 3) {
            index = 11;
        } else {
            index = -1;
        }
        selectedIndex = index;
        // selectionRect is filled here and filled again in draw from the index.
        setCellRect(selectedCol, selectedRow, selectionRect);
        int i = selectedIndex;
        ChartListener listener1 = this.listener;
        // The listener is told on every touch, even when the index is unchanged or -1.
        if (listener1 != null) {
            listener1.onIndexSelected(i);
        }
        invalidate();
    }

	/**
	 * Both preferred dimensions ask to fill the parent.
	 */
	@Override
	public int getPreferredWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getPreferredHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

    /**
     * Set by setChartData and shown by drawInfoPanel.
     */
    protected int nominalAge;
    /**
     * Built from the chart's lunar data in setChartData; drawInfoPanel reads its year, month and
     * day pillars.
     */
    protected FourPillars baZi;
	/**
	 * Supplies the calendar, lunar data, time, gender and name shown in the info panel; it must be
	 * set before setChartData runs.
	 */
	protected ElrevanPerson chartInfo;

    /**
     * After the superclass takes the chart, builds the pillars from its lunar date and computes a
     * nominal age. The age is the current year minus the birth year plus one, plus one more if the
     * birth instant falls before midnight of the date LunarCalendar.createCalendar returns for
     * month 1, day 1 of the birth year. Example: a birth in 1990 gives 35 in 2024, or 36 if the
     * birth came before that date. A null chart leaves both values unchanged.
     */
    @Override
    public void setChartData(ChartInfo chartInfo) {
        super.setChartData(chartInfo);
        if (chartInfo != null) {
            Calendar.getInstance();
            Lunar lunar = chartInfo.getLunar();
            baZi = new FourPillars(lunar);

            // Reads the person field, not the parameter, so the constructor must assign the field
            // first.
            Calendar cal = this.chartInfo.calendar;
            Calendar calBegin = LunarCalendar.createCalendar(cal.get(Calendar.YEAR),
                    1, 1);
            calBegin.set(Calendar.DAY_OF_MONTH, calBegin.get(Calendar.DAY_OF_MONTH));
            calBegin.set(Calendar.HOUR_OF_DAY, 0);
            calBegin.set(Calendar.MINUTE, 0);
            calBegin.set(Calendar.SECOND, 0);
            calBegin.set(Calendar.MILLISECOND, 0);

            Calendar calNow = Calendar.getInstance();
            nominalAge = calNow.get(Calendar.YEAR) - cal.get(Calendar.YEAR) + 1;
            if (cal.getTimeInMillis() < calBegin.getTimeInMillis()) {
                nominalAge += 1;
            }
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public final void setCompact(boolean isCompact) {
        this.compact = isCompact;
    }

    /**
     * Used on the next draw of a selected palace; no redraw is requested here.
     */
    public final void setDetailOffset(int offset) {
        detailOffset = offset;
    }
}
