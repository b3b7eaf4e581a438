/*
 * Renders a chart on a 4x4 grid of equal cells. Palace indices 0 to 11 run clockwise around the
 * outer ring, starting at the bottom row. The 2x2 middle block, addressed as position -1 at column
 * 1 and row 1, shows the person's birth details and a chart summary. Each onDraw recomputes the
 * cell size from the view size, draws the borders and highlight, and draws palaces and the center
 * only once both person and chart are set. A tap maps pixels to a clamped cell and then to a
 * palace index, stores it in selectedIndex, notifies the listener and redraws. The touch math uses
 * the cell size from the last onDraw.
 */
package elrevan.chart;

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

import java.util.Calendar;

import lunar.BaziPillars;
import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.numerology.Lunar;
import elrevan.ChartBase;
import elrevan.Palace;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

/**
 * Draws a Elrevan chart on a 4x4 grid: the twelve palaces sit in the outer ring of cells, and the
 * 2x2 block in the middle shows the person's details. Both person and chart must be set before
 * anything past the grid is drawn.
 */
public class ElrevanChartView extends PalaceView {//紫微命盘
	
	/**
	 * 选中的方位
	 */
	public int touchedCol;
	/**
	 * Column and row of the last tapped cell, each clamped to 0..3 by clampPoint before being
	 * stored.
	 */
	public int touchedRow;
	/**
	 * 单格的宽度
	 */
	public int cellWidth;
	 /**
     * 单格的高度
     */
	public int cellHeight;
	/**
	 * Must be set before setChartData, because the age calculation there reads this person's lunar
	 * data.
	 */
	public Person person;
    /**
     * Built in setChartData from the chart's lunar data; supplies the left column of the pillar
     * table in the center.
     */
    public BaziPillars pillars;
    public Drawable iconDrawable;
    public Drawable fallbackIconDrawable;
    public Drawable centerBackground;
    public Drawable selectedDrawable;
    /**
     * Computed in setChartData from the person's lunar data and the chart's year, then drawn in
     * red in the center details.
     */
    public int age;
    
    public OnPalaceSelectedListener listener;
    
    /**
     * Reused for the selected cell's bounds so that touch and draw passes do not allocate a new
     * rectangle.
     */
    public final RectF selectionRect = new RectF();
    
    public Paint paint = new Paint();
    /**
     * Holds -1 while no palace is selected, including after a tap on the center block; otherwise a
     * palace index from 0 to 11.
     */
    public int selectedIndex = -1;
    
    public int leftPadding = 0;
    public int rightPadding = 0;
    public int topPadding = 0;
    public int bottomPadding = 0;
    public int detailGap = 0;
    public int detailPaddingBottom = 0;
    public int detailPaddingTop = 0;
    public int detailPaddingLeft = 0;
    public int detailPaddingRight = 0;
    public boolean hideDetails = false;
    
    /**
     * Stays -1 until the first drawCenterInfo pass, which records the y reached after the name,
     * age and birthday rows. It is never reset afterwards.
     */
    public int firstDetailY = -1;
    
    public interface OnPalaceSelectedListener {//选中时进行的操作
        void onPalaceSelected(int index);
    }
    
    /**
     * setPerson must run before setChartData, because setChartData dereferences person to compute
     * age.
     */
    public ElrevanChartView(Context context,View rootView, ElrevanChart chart,Person person) {
    	super(context,rootView);
    	setPerson(person);
        setChartData(chart);
        initPaints();
    }

    /**
     * Replaces the zero defaults of the four center detail paddings with dimension resources,
     * truncated to whole pixels.
     */
    public final void initPaints() {
		detailPaddingLeft=(int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_left);
		detailPaddingTop=(int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top);
		detailPaddingRight=(int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right);
		detailPaddingBottom=(int) resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom);
        paint.setAntiAlias(true);
        paint.setColor(selectionColor);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // All cell math below puts cell (0,0) at the view's top-left corner. A width of 400 with
        // no padding gives cellWidth 100.
        int vw = viewWidth();
        int vh = viewHeight();
        
        // Integer division drops any remainder. For example, a height of 403 gives cellHeight 100,
        // and the last 3 pixels stay outside the grid.
        cellHeight = (vh - topPadding - bottomPadding) / 4;//减去上下边距再除以4格
        cellWidth = (vw - leftPadding - rightPadding) / 4;
        
        drawGrid(canvas, vw, vh);
        drawHighlight(canvas, vw, vh);
        
        // The grid and the highlight still draw without data, so an empty chart shows its frame.
        if (person == null || chart == null) return;
        
        for (int i = 0; i < 12; i++) {
            drawPalace(canvas, i);
        }
        
        drawCenter(canvas, vw, vh);
    }

    /**
     * Draws the selection fill first, so later fills and text sit on top of it.
     */
    public void drawHighlight(Canvas canvas, int vw, int vh) {
        if (selectedIndex != -1) {
            Point pos = getCellPosition(selectedIndex);
            getCellRect(pos.x, pos.y, selectionRect);
            paint.setColor(selectionColor);
            canvas.drawRoundRect(selectionRect, 5, 5, paint);
        }
        
        // The center block gets a hoverColor rounded fill, then the background drawable, which is
        // inset 1 pixel inside the 2x2 block.
        if (background != null) {
            Point pos = getCellPosition(-1);
            int x = pos.x * cellWidth;
            int y = pos.y * cellHeight;
            Rect r = new Rect(x + 1, y + 1, x + cellWidth * 2 - 1, y + cellHeight * 2 - 1);
            background.setBounds(r);
            RectF rect = new RectF();
            getCellRect(pos.x, pos.y, rect);
            paint.setColor(hoverColor);
            canvas.drawRoundRect(rect, 5, 5, paint);
            background.draw(canvas);
        }
    }

    /**
     * Draws three translucent lines from the given palace to the palaces found by getLinePoints,
     * plus one line between the first two of those palaces. The alpha is set after the color, so
     * it overrides the color's alpha.
     */
    public void drawDiagonals(Canvas canvas, int pos) {//绘制选中宫位的连线
        Point[] points = getLinePoints(pos);
        
        Paint p = new Paint();
        p.setColor(lineColor);
        p.setAntiAlias(true);
        p.setStrokeWidth(3.f);
        
        p.setAlpha(0x30);
        canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, p);

        canvas.drawLine(points[0].x, points[0].y, points[2].x, points[2].y, p);
        
        canvas.drawLine(points[0].x, points[0].y, points[3].x, points[3].y, p);
        
        canvas.drawLine(points[1].x, points[1].y, points[2].x, points[2].y, p);
    }

    /**
     * With no selection, the center shows the background and the full detail text. With a
     * selection, it shows the selected icon, the linking lines and a detail overload bounded by
     * the 2x2 block, whose bottom padding is enlarged by detailGap.
     */
    public void drawCenter(Canvas canvas, int vw, int vh) {
        if (selectedIndex == -1) {
            drawCenterBackground(canvas, vw, vh);
            drawCenterInfo(canvas, detailPaddingLeft, detailPaddingTop, detailPaddingRight, detailPaddingBottom);
        } else {
            drawSelectedIcon(canvas, vw, vh);
            Point pos = getCellPosition(-1);
            int x = pos.x * cellWidth;
            int y = pos.y * cellHeight;
            int w = cellWidth * 2;
            int h = cellHeight * 2;
            drawDiagonals(canvas, selectedIndex);
            drawCenterInfo(canvas, x, y, w, h, detailPaddingLeft, detailPaddingTop, detailPaddingRight, detailGap + detailPaddingBottom, selectedIndex, true);
        }
    }

    /**
     * 绘制一个宫位
     * @param canvas
     * @param pos 宫位序号(0-11)
     */
    public void drawPalace(Canvas canvas, int pos) {//计算每一格方位的坐标
    	// For pos 0, cellPos is (2,3), so with 100-pixel cells the palace origin becomes
    	// (200,300).
    	Point cellPos = getCellPosition(pos);
        int x, y;
        if (cellPos == null) {
            x = cellWidth;
            y = cellHeight;
        } else {
            x = cellPos.x * cellWidth;
            y = cellPos.y * cellHeight;
        }
        int gongPaddingBottom=(int) res.getDimension(R.dimen.elrevan_plug_mingpan_gong_padding_bottom);
        // Unselected palaces get the hoverColor fill. The selected one keeps the selection fill
        // drawn earlier by drawHighlight.
        if (pos != selectedIndex) {//未选中的宫位画底色
            RectF rect = new RectF();
            getCellRect(cellPos.x, cellPos.y, rect);
            paint.setColor(hoverColor);
            canvas.drawRoundRect(rect, 5, 5, paint);
        }
        Palace palace = chart.getPalace(pos);
        // Stars are drawn first, then the drawPalace overload draws the remaining palace content
        // inside the same cell bounds.
        drawPalaceInfo(canvas, x, y, cellWidth, cellHeight, palace);
        drawPalace(canvas, x, y, 2, 0, 0, gongPaddingBottom, cellWidth, cellHeight, pos, palace);
    }

    /**
     * Takes a width and a height rather than right and bottom coordinates. Each call builds its
     * own stroke paint in borderColor with 5-pixel rounded corners.
     */
    public void drawBorder(Canvas canvas, int left, int top, int width, int height) {//绘制边框
        RectF r  = new RectF();
        r.set(left, top, width + left, height + top);
        
        Paint p = new Paint();
        p.setColor(borderColor);
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        canvas.drawRoundRect(r, 5, 5, p);
    }
    
    public void setSelectedDrawable(Drawable d) {
        this.selectedDrawable = d;
    }

    /**
     * Centers the drawable in the whole view at its intrinsic size, with no scaling.
     */
    public void drawSelectedIcon(Canvas canvas, int vw, int vh) {
        if (selectedDrawable != null) {
            int w = selectedDrawable.getIntrinsicWidth();
            int h = selectedDrawable.getIntrinsicHeight();
            int x = (vw - w) / 2;
            int y = (vh - h) / 2;
            selectedDrawable.setBounds(x, y, w + x, h + y);
            selectedDrawable.draw(canvas);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }
    
    /**
     * Centers the icon in the whole view at its intrinsic size. The detail layout in
     * drawCenterInfo places iconDrawable separately.
     */
    public void drawIcon(Canvas canvas, int vw, int vh) {//居中绘制图标
        if (iconDrawable != null) {
            int w = iconDrawable.getIntrinsicWidth();
            int h = iconDrawable.getIntrinsicHeight();
            int x = (vw - w) / 2;
            int y = (vh - h) / 2;
            iconDrawable.setBounds(x, y, w + x, h + y);
            iconDrawable.draw(canvas);
        }
    }
    
    /**
     * The four int arguments are insets from the edges of the 2x2 center block, not coordinates.
     * Rows step down by fontsize plus the font margin. Later rows stop as soon as the next one
     * would pass bottomY.
     */
    public void drawCenterInfo(Canvas canvas, int left, int top, int right, int bottom) {//绘制命盘中央的信息
    	// Moves the first text baseline 10 pixels higher than the top padding alone would place
    	// it.
    	top=top-10;
    	Resources resources=context.getResources();
    	Point centerPos = getCellPosition(-1);
    	int leftX = centerPos.x * cellWidth + left;
    	// For example, with cellWidth 100, center column 1 and right inset 10, rightX = 100 + 200
    	// - 10 = 290.
    	int rightX = centerPos.x * cellWidth + cellWidth * 2 - right;//把一个方位的宽度乘2成两个,减去边距right得到新的right
    	int bottomY = centerPos.y * cellHeight + cellHeight * 2 - bottom;
        int padding_center_detail = (int) res.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_font_margin);

    	int fontsize=(int) resources.getDimension(R.dimen.elrevan_plug_mingpan_detail_fontsize);
    	// Text is drawn at baselines, so adding one font size places the first row's glyphs just
    	// below the top inset.
    	int y=(centerPos.y * cellHeight+top)+fontsize;//设置基准高度及初始高度

    	Paint p = new Paint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setAntiAlias(true);
        p.setTextSize(fontsize);

        Calendar calendar = person.getCalendar();
        Lunar lunar = this.person.getLunar();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        String inTime = TimeLabels.getTimeName(context, person.getTime(), true);

        String NaYingwuxing = Lunar.getNaYingWuXing(context, lunar.getNaYinWuXing());
        // These three strings use the pillars built from the chart's lunar data, while the hour
        // string uses the person's lunar data and birth hour.
        String yearNumStr = Lunar.getCyclicalString(context, pillars.getYear());
        String monthNumStr = Lunar.getCyclicalString(context, pillars.getMonth());
        String dayNumStr = Lunar.getCyclicalString(context, pillars.getDay());
        String timeNumStr =Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, person.getTime()));

		String lunarnianNum = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
		String lunarMonthNum = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
		String lunarDayNum = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
		String lunarTimeNum = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, person.getTime()));

        String gender = resources.getString(person.getGender() == 1 ? R.string.elrevan_plug_gender_male : R.string.elrevan_plug_gender_female);
        String nameStr = this.chart.getChartTitle() + gender;//盘类
        String labelName = resources.getString(R.string.elrevan_plug_mingpan_detail_name);
        String name = person.getName();
        String labelAge = resources.getString(R.string.elrevan_plug_mingpan_detail_age);
       
		resources.getString(R.string.elrevan_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));

		String birthdayString = person.getBirthdaySolarString(context);
		String birthdayLunarString = person.getBirthdayLunarString(context);
		String labelbulunjieqi = resources.getString(R.string.elrevan_plug_mingpan_detail_bulunjieqi);
		String labelbazi = resources.getString(R.string.elrevan_plug_mingpan_detail_jieqisizhu);
		String format = resources.getString(R.string.elrevan_plug_mingpan_detail_bazi0);
		// Each cyclical string must have at least two characters. Character 0 fills the first row
		// of a column, and character 1 fills the second row below it.
		String baziString = resources.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(yearNumStr.charAt(0)),
				String.valueOf(monthNumStr.charAt(0)),
				String.valueOf(dayNumStr.charAt(0)),
				String.valueOf(timeNumStr.charAt(0))
		);

		String bazistring2=resources.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(yearNumStr.charAt(1)),
				String.valueOf(monthNumStr.charAt(1)),
				String.valueOf(dayNumStr.charAt(1)),
				String.valueOf(timeNumStr.charAt(1))
		);

		// The right-hand column takes the same four values from the person's own lunar data, so
		// the two columns can differ.
		String lunarBaziString1 = resources.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(lunarnianNum.charAt(0)),
				String.valueOf(lunarMonthNum.charAt(0)),
				String.valueOf(lunarDayNum.charAt(0)),
				String.valueOf(lunarTimeNum.charAt(0))
				);
		String lunarBaziString2 = resources.getString(R.string.elrevan_plug_mingpan_detail_bazi1,
				String.valueOf(lunarnianNum.charAt(1)),
				String.valueOf(lunarMonthNum.charAt(1)),
				String.valueOf(lunarDayNum.charAt(1)),
				String.valueOf(lunarTimeNum.charAt(1))
				);
		
		String labelpanlei = resources.getString(R.string.elrevan_plug_mingpan_detail_panlei_tag);
		String panlei = resources.getString(R.string.elrevan_plug_mingpan_detail_panlei);
		String labelmingju = resources.getString(R.string.elrevan_plug_mingpan_detail_mingju_tag);
		String mingju = chart.getMingJuName();
		String[] dizhi = resources.getStringArray(R.array.oms_mmc_di_zhi);
		// The chart indices are used directly as positions in the earthly-branch array, so each
		// must fall within that array's length.
		String mingongEinstr = resources.getString(R.string.elrevan_plug_mingpan_detail_minggong_in, dizhi[chart.getMingPalaceIndex()]);
		String mingongzhuxing = resources.getString(R.string.elrevan_plug_mingpan_detail_shenggong_in, dizhi[chart.getShenPalaceIndex()]);
		
		String labelMingZhu = resources.getString(R.string.elrevan_plug_mingpan_detail_mingzhu_tag);
		String mingzhu = chart.getMingZhu();//命主
		String labelShenzhu = resources.getString(R.string.elrevan_plug_mingpan_detail_shengzhu_tag);
		String shenzhu = chart.getShenZhu();//身主
		String label = resources.getString(R.string.elrevan_plug_mingpan_detail_ziniandoujun);
		String diange = dizhi[chart.getZiNianDouJunIndex()];//子年斗君地支名
		
        // Name, age and both birthday rows are skipped when hideDetails is true. The pillar table
        // and later rows still draw, starting from the initial y.
        if (!hideDetails) {
        	//姓名
        	drawText(canvas, labelName, Color.WHITE, p, leftX , y);
        	drawText(canvas, name, Color.BLACK, p, (int)(leftX + p.measureText(labelName)), y);
        	//年龄及性别
        	y=y+fontsize+padding_center_detail;
        	drawText(canvas, labelAge, Color.WHITE, p, leftX, y);
        	int x = (int) (leftX + p.measureText(labelAge));
        	drawText(canvas, String.valueOf(age), Color.RED, p, x, y);
        	x = x + (int) p.measureText(String.valueOf(age));
        	x = x + padding_center_detail;
        	drawText(canvas, nameStr, genderColor, p, x, y);
        	//阳历
        	y=y+fontsize+padding_center_detail;
        	// Line wrapping assumes each character is about one font size wide.
        	float v=p.measureText(birthdayString)+leftX;//文字右端位置
        	if(v>rightX){
        		// For example, v = 320, rightX = 290 and fontsize = 20 give (30 + 20) / 20 = 2, so
        		// the last two characters move to a second line. That line is indented by the
        		// width of the age label.
        		int cut=(int) ((v-rightX+fontsize)/fontsize);//需移到下一行的字符数
        		String replaceStr=birthdayString.substring(0, birthdayString.length()-cut);
        		String replaceStr2=birthdayString.substring(birthdayString.length()-cut, birthdayString.length());
        		drawText(canvas, replaceStr, Color.WHITE, p,leftX , y);
        		y=y+fontsize;
        		drawText(canvas, replaceStr2, Color.WHITE, p, (int) (leftX + p
						.measureText(labelAge)), y);
			}else {
				drawText(canvas, birthdayString, Color.WHITE, p,leftX , y);
			}
        	//lunar
			y=y+fontsize+padding_center_detail;
			float lunarv = p.measureText(birthdayLunarString) + leftX;//文字右端位置
			if(lunarv > rightX){
				int cut = (int) ((lunarv - rightX + fontsize)/fontsize);//需移到下一行的字符数
				String replaceStr = birthdayLunarString.substring(0, birthdayLunarString.length()-cut);
				String replaceStr2 = birthdayLunarString.substring(birthdayLunarString.length() - cut, birthdayLunarString.length());
				drawText(canvas, replaceStr, Color.WHITE, p,leftX , y);
				y=y+fontsize;
				drawText(canvas, replaceStr2, Color.WHITE, p, (int) (leftX + p
						.measureText(labelAge)), y);
			}else {
				drawText(canvas, birthdayLunarString, Color.WHITE, p,leftX , y);
			}
		}
        // Only the first pass records this value. Later redraws, even with hideDetails changed,
        // keep the first y.
        if (firstDetailY == -1) {
            firstDetailY=y;
        }
        
        y=y+fontsize+padding_center_detail;
        
        // The pillar table splits the usable center width into two halves. Each column is centered
        // within its own half.
        int bulunjieqiWidth=rightX-leftX;//相对宽度
        int middleStartPoint=bulunjieqiWidth/2;
        int formatWidth = (int) p.measureText(format);
        int boxHeight = (int) p.measureText(labelbulunjieqi);

        Paint fillPaint = new Paint(p);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        Paint strokePaint = new Paint(p);
        strokePaint.setColor(ringColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        //四柱表头左右两个方框
        int boxX = (middleStartPoint - formatWidth) / 2 + leftX;
        Rect box = new Rect(boxX - 5, y - 5, boxX + formatWidth + 5, y + boxHeight + 5);
        canvas.drawRect(box, fillPaint);
        canvas.drawRect(box, strokePaint);
        box.left += middleStartPoint;
        box.right = box.left + formatWidth + 10;
        canvas.drawRect(box, fillPaint);
        canvas.drawRect(box, strokePaint);

        // Both header labels are centered using the left label's measured width, so the right
        // label's start is offset by exactly half the table width.
        int textX = (middleStartPoint - (int) p.measureText(labelbulunjieqi)) / 2 + leftX;
        drawText(canvas, labelbulunjieqi, accentColor, p, textX, y);
        drawText(canvas, labelbazi, accentColor, p, textX + middleStartPoint, y);
		
		// Each table row advances by one font size with no extra margin, which keeps the four
		// pillar rows tightly stacked.
		y=y+fontsize;
		textX = (middleStartPoint - (int) p.measureText(format)) / 2 + leftX;
		drawText(canvas, format, Color.WHITE, p, textX, y);
		drawText(canvas, format, Color.WHITE, p, textX + middleStartPoint, y);
		y=y+fontsize;
		textX = (middleStartPoint - (int) p.measureText(format)) / 2 + leftX;
		drawText(canvas, baziString, valueColor, p, textX, y);
		drawText(canvas, lunarBaziString1, valueColor, p, textX + middleStartPoint, y);
		y=y+fontsize;
		textX = (middleStartPoint - (int) p.measureText(format)) / 2 + leftX;
		drawText(canvas, bazistring2, valueColor, p, textX, y);
		drawText(canvas, lunarBaziString2, valueColor, p, textX + middleStartPoint, y);
		
		y=y+fontsize+padding_center_detail;

		drawText(canvas, labelpanlei, Color.WHITE, p, leftX, y);
		int x = (int) (leftX + p.measureText(labelpanlei));
		drawText(canvas, panlei, specialColor, p,x , y);
		
		
		// Returns early when the next row would cross the bottom inset. Every later row and the
		// icon are then skipped.
		if ((y + fontsize + padding_center_detail) > bottomY) return;
		y=y+fontsize+padding_center_detail;
		
		drawText(canvas, labelmingju, Color.WHITE, p, leftX, y);

		x = (int) (leftX + p.measureText(labelmingju));
		drawText(canvas, mingju, accentColor, p,x , y);
		
		if ((y + fontsize + padding_center_detail) > bottomY) return;
		y=y+fontsize+padding_center_detail;
		drawText(canvas, labelMingZhu, Color.WHITE, p, leftX, y);

		x = (int) (leftX + p.measureText(labelMingZhu));
		drawText(canvas, mingzhu, valueColor, p,x , y);
		
		if ((y + fontsize + padding_center_detail) > bottomY) return;
		y=y+fontsize+padding_center_detail;
		drawText(canvas, labelShenzhu, Color.WHITE, p, leftX, y);

		x = (int) (leftX + p.measureText(labelShenzhu));
		drawText(canvas, shenzhu, valueColor, p,x , y);
		
		if ((y + fontsize + padding_center_detail) > bottomY) return;
		y=y+fontsize+padding_center_detail;

		drawText(canvas, label, Color.WHITE, p, leftX, y);

		x = (int) (leftX + p.measureText(label));
		drawText(canvas, diange, valueColor, p,x , y);
		
		// The icon's top edge sits 40 pixels below the last drawn baseline, centered across the
		// full table width.
		if (iconDrawable != null) {
			int w = iconDrawable.getIntrinsicWidth();
			int h = iconDrawable.getIntrinsicHeight();
			int xx = (bulunjieqiWidth - w) / 2 + leftX;
			int yy = y + 40;

			// If that position does not fit above bottomY, the fallback icon is right-aligned
			// instead. Its top is placed at y + 40 - 130, which is 90 pixels above the last
			// baseline, so it overlaps the text area.
			if (yy < bottomY) {

                iconDrawable.setBounds(xx, yy, xx + w, yy + h);
                iconDrawable.draw(canvas);
            }else{

                if(fallbackIconDrawable != null){
                    w = fallbackIconDrawable.getIntrinsicWidth();
                    h = fallbackIconDrawable.getIntrinsicHeight();
                    x = bulunjieqiWidth - w + leftX;
                    y = y + 40 - 130;
                    fallbackIconDrawable.setBounds(x, y, x + w, y + h);
                    fallbackIconDrawable.draw(canvas);
                }

            }
		}
		
    }

	/**
	 * Returns pixel points for the palace and for the palaces 4 back, 4 ahead and 6 back, all
	 * wrapped to 0..11. For pos 0, these are palaces 0, 8, 4 and 6.
	 */
	public final Point[] getLinePoints(int pos) {
        int oppPos = wrapIndex(pos - 4);
        int sanPos = wrapIndex(pos + 4);
        int fatherPos=wrapIndex(pos-6);
        
        Point[] points = new Point[]{
        		getCellPosition(pos), 
        		getCellPosition(oppPos),
        		getCellPosition(sanPos),
        		getCellPosition(fatherPos)};
        adjustPoint(pos, points[0]);
        adjustPoint(oppPos, points[1]);
        adjustPoint(sanPos, points[2]);
        adjustPoint(fatherPos, points[3]);

        return points;
    }

	/**
	 * Maps a palace index to its grid column and row, and -1 to the top-left cell of the center
	 * block. Any other value returns null. For example, palace 5 is the top-left corner cell
	 * (0,0).
	 */
	public Point getCellPosition(int pos) {//获得现在方位的坐标,返回位置
        Point p = new Point();
        switch (pos) {
        case -1:
            p.x = 1;
            p.y = 1;
            break;
        case 0:
            p.x = 2;
            p.y = 3;
            break;
        case 1:
            p.x = 1;
            p.y = 3;
            break;
        case 2:
            p.x = 0;
            p.y = 3;
            break;
        case 3:
            p.x = 0;
            p.y = 2;
            break;
        case 4:
            p.x = 0;
            p.y = 1;
            break;
        case 5:
            p.x = 0;
            p.y = 0;
            break;
        case 6:
            p.x = 1;
            p.y = 0;
            break;
        case 7:
            p.x = 2;
            p.y = 0;
            break;
        case 8:
            p.x = 3;
            p.y = 0;
            break;
        case 9:
            p.x = 3;
            p.y = 1;
            break;
        case 10:
            p.x = 3;
            p.y = 2;
            break;
        case 11:
            p.x = 3;
            p.y = 3;
            break;
        default:
            return null;
        }
        return p;
    }
    
	/**
	 * Rewrites the point in place to a pixel on the edge of the cell facing the center. With
	 * 100-pixel cells, palace 0 at (2,3) becomes (250,300), palace 5 becomes (100,100) and palace
	 * 11 at (3,3) becomes (300,300).
	 */
	public final void adjustPoint(int pos, Point p) {//把格子坐标换算成靠近中心一侧的像素坐标
        switch (pos) {
            case 0:
            case 1:
                p.x = p.x * cellWidth + cellWidth/2;
                p.y = p.y * cellHeight;
                break;
            case 2:
                p.x = cellWidth;
                p.y = p.y * cellHeight;
                break;
            case 3:
            case 4:
                p.x = (p.x + 1) * cellWidth;
                p.y = p.y * cellHeight + cellHeight/2;
                break;
            case 5:
                p.x = cellWidth;
                p.y = cellHeight;
                break;
            case 6:
            case 7:
                p.x = p.x * cellWidth + cellWidth/2;
                p.y = (p.y + 1) * cellHeight;
                break;
            case 8:
                p.x = p.x * cellWidth;
                p.y = cellHeight;
                break;
            case 9:
            case 10:
                p.x = p.x * cellWidth;
                p.y = p.y * cellHeight + cellHeight/2;
                break;
            case 11:
                p.x = p.x * cellWidth;
                p.y = p.y * cellHeight;
                break;
            default:
                break;
        }
    }
    
    /**
     * The center gets a single 2x2 border. Indices 5, 6, 9 and 10 are the four center cells in
     * row-major order, so they are skipped.
     */
    public void drawGrid(Canvas canvas, int vw, int vh) {//绘制每一个格子的边框
        drawBorder(canvas, cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
        
        for (int i = 0; i < 16; i++) {
            if (i == 5 || i == 6 || i == 9 || i == 10) {
                continue;
            }
            int row = i / 4;
            int col = i % 4;
            
            drawBorder(canvas, col * cellWidth, row * cellHeight, cellWidth, cellHeight);
        }
    }
    
    /**
     * Called on every tap, including with -1 when the center block is tapped.
     */
    public void notifyPalaceSelected(int pos) {
        if (listener != null) {
            listener.onPalaceSelected(pos);
        }
    }
    
    @Override
    public void onTouchEvent(MotionEvent event) {//触发点击action
        
        // Both cell sizes are zero until the first onDraw, and the divisions below need nonzero
        // cells.
        if (cellWidth == 0 || cellHeight == 0) return;

        float x = event.getX();
        float y = event.getY();
        
        // Coordinates outside the grid snap to the nearest edge cell. For example, x = 450 with
        // cellWidth 100 gives 4, which is clamped to column 3.
        Point point = clampPoint((int) (x / cellWidth), (int) (y / cellHeight));
        touchedCol = point.x;
        touchedRow = point.y;
        selectedIndex = getPalaceIndex(touchedCol, touchedRow);
        
        // This rectangle is computed here, but drawHighlight recomputes it from selectedIndex on
        // the next draw.
        getCellRect(touchedCol, touchedRow, selectionRect);
        
        notifyPalaceSelected(selectedIndex);
        invalidate();
    }
    
    /**
     * Limits both values to the range 0..3 of the 4x4 grid.
     */
    public Point clampPoint(int x, int y) {
        Point p = new Point();
        p.x = Math.min(Math.max(x, 0), 3);
        p.y = Math.min(Math.max(y, 0), 3);
        return p;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
    }

	/**
	 * Inverse of getCellPosition for the twelve ring cells. Any of the four center cells, and any
	 * other input, returns -1.
	 */
	public int getPalaceIndex(int x, int y) {
        if (x == 0 && y == 0) {
            return 5;
        }
        if (x == 1 && y == 0) {
            return 6;
        }
        if (x == 2 && y == 0) {
            return 7;
        }
        if (x == 3 && y == 0) {
            return 8;
        }
        if (x == 0 && y == 1) {
            return 4;
        }
        if (x == 3 && y == 1) {
            return 9;
        }
        if (x == 0 && y == 2) {
            return 3;
        }
        if (x == 3 && y == 2) {
            return 10;
        }
        if (x == 0 && y == 3) {
            return 2;
        }
        if (x == 1 && y == 3) {
            return 1;
        }
        if (x == 2 && y == 3) {
            return 0;
        }
        if (x == 3 && y == 3) {
            return 11;
        }
        return -1;
    }


    /**
     * Any center cell expands to the whole 2x2 block. Every rectangle is inset 3 pixels so that
     * fills stay inside the drawn borders.
     */
    public final void getCellRect(int col, int row, RectF rect) {
        if (isCenterCell(col, row)) {//当col<=2 && col >= 1 && row >= 1 && row <= 2时
            rect.set(cellWidth + 3, cellHeight + 3, cellWidth * 3 - 3, cellHeight * 3 - 3);
        } else {
            rect.set(col * cellWidth + 3, row * cellHeight + 3, col * cellWidth + cellWidth - 3, row * cellHeight + cellHeight - 3);
        }
    }
	public static boolean isCenterCell(int col, int row) {//中间区域
        return col <= 2 && col >= 1 && row >= 1 && row <= 2;
    }
    
    /**
     * Adding 12 times the absolute value makes the dividend non-negative before the remainder is
     * taken. For example, -4 gives 44 % 12 = 8, and 16 gives 208 % 12 = 4.
     */
    public static int wrapIndex(int index) {
        return (index + 12 * Math.abs(index)) % 12;
    }
    
    /**
     * The four zero arguments are the star padding passed to drawStars.
     */
    public void drawPalaceInfo(Canvas canvas, int x, int y, int width, int height, Palace pl) {//绘制每一宫里面的内容
    	drawStars(canvas, x, y, width, height, 0, 0, 0, 0, pl.getStars());
    	
    }
    
    /**
     * Keeps this view's paint in step with the inherited color and schedules a redraw.
     */
    @Override
    public void setColor(int color) {
    	super.setColor(color);
    	paint.setColor(color);
    	invalidate();
    }
    
    public void setListener(OnPalaceSelectedListener listener) {
        this.listener = listener;
    }
    
    public void setPerson(Person person) {
        this.person = person;
    }

    /**
     * Only the drawCenterInfo overload used while a palace is selected reads this extra bottom
     * padding.
     */
    public void setDetailGap(int gap) {//详细信息框底部的额外间距
        this.detailGap = gap;
    }
    
    @Override
    public int getCellWidth(int pos) {
        return -1;
    }
    

	@Override
	public int getCellHeight(int pos) {
		return -1;
	}
	

	public void setFallbackIconDrawable(Drawable fallbackIconDrawable) {
		this.fallbackIconDrawable = fallbackIconDrawable;
	}

	@Override
	public void setChartData(ChartBase data) {
		 super.setChartData(data);
		 if (data == null) return;
		 Calendar.getInstance();
	        Lunar lunar = data.getLunar();
	        
	        this.pillars = new BaziPillars(lunar);
	        
	        this.age = ElrevanChartBuilder.getAgeByYear(this.person.getLunar(), data.getYear()) ;//获得年岁
	}


	public void setHideDetails(boolean hideDetails) {
		this.hideDetails = hideDetails;
		
	}
	

    public void setCenterBackground(Drawable centerBackground) {
        this.centerBackground = centerBackground;
    }
    
    /**
     * Centers the drawable in the whole view at its intrinsic size. It is drawn only while no
     * palace is selected.
     */
    public void drawCenterBackground(Canvas canvas, int vw, int vh) {//中间背景
        if (centerBackground != null) {
            int w = centerBackground.getIntrinsicWidth();
            int h = centerBackground.getIntrinsicHeight();
            int x = (vw - w) / 2;
            int y = (vh - h) / 2;
            centerBackground.setBounds(x, y, w + x, h + y);
            centerBackground.draw(canvas);
        }
    }
}
