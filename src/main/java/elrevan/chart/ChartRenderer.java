/*
 * Shared state and text helpers for drawing a chart onto a view. The constructor gives every
 * colour field a default, reads the screen size and three font sizes from resources, and loads the
 * four-transformation labels. The setters later overwrite groups of those colour fields. Every
 * text helper ends in drawTextAt, so callers place text by its top edge rather than its baseline.
 * Only setChartData and setColorScheme call invalidateView; the other setters just store the
 * value, which shows on the next redraw. Measure, draw and tap calls pass to hooks a subclass
 * fills in, and every access to view checks it for null first.
 */
package elrevan.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.fortunetelling.fate.ziweicore.R;

import elrevan.ChartBase;
import elrevan.ElrevanChart;

/**
 * Base for chart drawing: holds the colour scheme, font sizes from resources and the target view;
 * subclasses do the drawing. MingPanView hands its measure, draw and touch calls to it.
 *
 * The views below name one size or colour in several ways; each setter sets every name of its
 * colour, so a view reads it under the name it uses.
 */
public abstract class ChartRenderer
{

    /**
     * context must not be null, since its resources supply the display size, the font sizes and
     * the labels; view may be null.
     */
    public ChartRenderer(Context context, View view)
    {
        // Colours are ARGB; -1 is opaque white, and selectionColor is partly transparent (alpha 0x90).
        titleColor = colorPalaceLabel = -1;
        primaryColor = colorPalaceName = 0xff7100d0;
        smallTextColor = dateColor = subtextColor = huaNameColor = 0xff000000;
        textColor = labelColor = starColor = 0xff008000;
        noteColor = ganZhiColor = 0xff2100cb;
        highlightColor = infoColor = bodyColor = 0xff0080ff;
        colorKind01 = 0xfff30000;
        colorKind3 = 0xff7100d0;
        colorKind5 = 0xff666666;
        defaultValue = defaultColorScheme = initialPalace = 0xff7100d0;
        // defaultValue is assigned just above, so these three fields start with the same value as
        // defaultColorScheme.
        colorMain = colorQuan = palaceIndex = defaultValue;
        colorSiHua1 = colorLu = 0xff005bd6;
        colorSiHua2 = colorKe = liuNianColor = 0xff00aeb0;
        colorJi = liuYueColor = 0xffd81b60;
        liuRiColor = 0xff6d4c41;
        selectionColor = 0x907100d0;
        // Alpha 0 makes this colour fully transparent until setTransparentColor replaces it.
        hoverColor = 0;
        lineColor = 0xff0080ff;
        borderColor = ringColor = 0xff7100d0;
        specialColor = 0xfff48400;
        accentColor = 0xff7100d0;
        valueColor = 0xff2100cb;
        genderColor = 0xff00a2ff;
        numberColor = 0xff666666;
        this.context = context;
        this.view = view;
        // All three Resources fields hold the same reference.
        resources = res = appResources = context.getResources();
        android.util.DisplayMetrics displaymetrics = resources.getDisplayMetrics();
        // These are the display's pixel sizes, not the view's, so minCellWidth and minCellHeight
        // start at the full screen size.
        screenWidth = minCellWidth = displaymetrics.widthPixels;
        screenHeight = minCellHeight = displaymetrics.heightPixels;
        // getDimension returns pixels as a float and the cast truncates, so 15.75 becomes 15.
        fontSize = textSize = labelSize = (int)resources.getDimension(R.dimen.elrevan_plug_gong_fontsize);
        cellSize = lineHeight = (int)resources.getDimension(R.dimen.elrevan_plug_xingdi_fontsize);
        smallTextSize = noteSize = dateSize = (int)resources.getDimension(R.dimen.elrevan_plug_daxian_fontsize);
        // Read once and final, so getSiHuaLabel checks its bounds against the length the resource
        // array has.
        sihuaLabels = resources.getStringArray(R.array.elrevan_plug_sihua_label);
    }

    protected static Paint createPaint(int textSize, int color)
    {
        // Each call returns a new Paint, so callers can change it without affecting other text.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    // Draws the text one character below the other, starting at (x, y).
    protected static void drawText(Canvas canvas, String text, int x, int y, Paint paint)
    {
        int length = text.length();
        int charY = y;
        for(int index = 0; index < length; index++)
        {
            // This is the character's measured width, and it is used as the vertical step. At y
            // 100, a character 20 wide puts the next one at 120. Empty text draws nothing.
            float charHeight = paint.measureText(text, index, index + 1);
            drawTextAt(canvas, paint, x, charY, String.valueOf(text.charAt(index)));
            // The int cast drops the fraction at every step, so with long text the rounding adds
            // up.
            charY = (int)(charHeight + (float)charY);
        }

    }

    protected static void drawTextWithPaint(Canvas canvas, String text, int x, int y, Paint paint)
    {
        drawText(canvas, text, x, y, paint);
    }

    protected static void drawPlainText(Canvas canvas, String text, int x, int y, Paint paint)
    {
        drawText(canvas, text, x, y, paint);
    }

    /**
     * Draws at most the first count characters, e.g. "ABCD" with 2 draws "AB"; shorter text is
     * drawn whole.
     */
    static void drawColumn(Canvas canvas, Paint paint, int x, int y, String text, int count)
    {
        int length = text.length();
        // A count of 0 draws an empty string, and a negative count makes substring throw
        // StringIndexOutOfBoundsException.
        if(length > count)
            length = count;
        drawTextAt(canvas, paint, x, y, text.substring(0, length));
    }

    static void drawCellText(Canvas canvas, Paint paint, int x, int y, String text, int count)
    {
        drawColumn(canvas, paint, x, y, text, count);
    }

    static void drawTextAligned(Canvas canvas, Paint paint, int x, int y, String text, int count)
    {
        drawColumn(canvas, paint, x, y, text, count);
    }

    /**
     * Label of a four-transformation index 0..3 (禄, 权, 科, 忌); null for -1 or any other value.
     */
    protected final String getSiHuaLabel(int index)
    {
        // A null return lets callers skip the label when a star has no transformation.
        if(index < 0 || index >= sihuaLabels.length)
            return null;
        return sihuaLabels[index];
    }

    protected final String getSihuaLabel(int index)
    {
        return getSiHuaLabel(index);
    }

    protected final String getHuaLabel(int index)
    {
        return getSiHuaLabel(index);
    }

    // y is the top of the text; it is shifted down by the ascent to get the baseline.
    static void drawTextAt(Canvas canvas, Paint paint, int x, int y, String text)
    {
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        // The ascent is negative, so subtracting it moves the text down. With y 50 and ascent -14,
        // the baseline is 64.
        canvas.drawText(text, x, (int)((float)y - fontmetrics.ascent), paint);
    }

    static void drawText(Canvas canvas, Paint paint, int x, int y, String text)
    {
        drawTextAt(canvas, paint, x, y, text);
    }

    protected static void drawText(Canvas canvas, String text, int color, Paint paint, int x, int y)
    {
        // Opaque white means "keep the paint's colour". Any other colour is applied to a copy, so
        // the caller's shared paint stays unchanged.
        if(color != 0xffffffff)
        {
            Paint colorPaint = new Paint(paint);
            colorPaint.setColor(color);
            paint = colorPaint;
        }
        drawTextAt(canvas, paint, x, y, text);
    }

    protected static void drawDetailText(Canvas canvas, String text, int color, Paint paint, int x, int y)
    {
        drawText(canvas, text, color, paint, x, y);
    }

    // Draws the text centered in a rounded box that is charCount characters wide.
    protected static void drawColoredColumn(Canvas canvas, Paint paint, int boxColor, String text, int x, int y, int charCount)
    {
        // An empty palace (a layer above the chart, e.g. the day row of a month chart) has no name
        // and gets no label.
        if(text == null)
            return;
        // The width depends on the text size, not the text itself. With size 30 and charCount 3
        // the box is 90 wide, and text measuring 60 starts at x + 15.
        float boxWidth = paint.getTextSize() * (float)charCount;
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        float textX = (((float)x + ((boxWidth - paint.measureText(text)) / 2.0F)) + 0.0F);
        float ascent = 0.0F - fontmetrics.ascent;
        // The height is descent minus ascent, so the box spans exactly the line that drawTextAt
        // fills from the same top y.
        float boxHeight = fontmetrics.descent + ascent;
        Paint boxPaint = new Paint();
        boxPaint.setColor(boxColor);
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(android.graphics.Paint.Style.FILL);
        // The zero offsets leave the box flush with x and y, with corners rounded by 5 px.
        canvas.drawRoundRect(new RectF((float)x - 0.0F, (float)y - 0.0F, (boxWidth + (float)x) + 0.0F, (boxHeight + (float)y) + 0.0F), 5F, 5F, boxPaint);
        drawTextAt(canvas, paint, (int)textX, y, text);
    }

    protected static void drawPalaceLabel(Canvas canvas, Paint paint, int boxColor, String text, int x, int y, int charCount)
    {
        drawColoredColumn(canvas, paint, boxColor, text, x, y, charCount);
    }

    protected static void drawColoredText(Canvas canvas, Paint paint, int boxColor, String text, int x, int y, int charCount)
    {
        drawColoredColumn(canvas, paint, boxColor, text, x, y, charCount);
    }

    protected final void drawColoredText(Canvas canvas, String text, int color, int x, int y)
    {
        // Text colour is always specialTextColor (white), whatever the background colour is.
        Paint paint = createPaint(cellSize, specialTextColor);
        // This paint has the same size as the text paint, so its measured width matches the text.
        // The square's side equals that width; two characters 24 wide give a 48 by 48 square.
        Paint backgroundPaint = new Paint();
        backgroundPaint.setTextSize(cellSize);
        backgroundPaint.setColor(color);
        float size = backgroundPaint.measureText(text);
        canvas.drawRect(x, y, (float)x + size, (float)y + size, backgroundPaint);
        drawTextAt(canvas, paint, x, y, text);
    }

    protected final void drawSihuaText(Canvas canvas, String text, int color, int x, int y)
    {
        drawColoredText(canvas, text, color, x, y);
    }

    protected final void drawHuaText(Canvas canvas, String text, int color, int x, int y)
    {
        drawColoredText(canvas, text, color, x, y);
    }

    /**
     * MingPanView's onDraw; subclasses draw in onDraw.
     */
    public final void draw(Canvas canvas)
    {
        // Subclasses override onDraw, whose base version draws nothing.
        onDraw(canvas);
    }

    public void onDraw(Canvas canvas)
    {
    }

    public final int getViewHeight()
    {
        // Without a view the size is 0, so sizes computed from it collapse to zero.
        if(view != null)
            return view.getHeight();
        else
            return 0;
    }

    public final int getViewWidth()
    {
        if(view != null)
            return view.getWidth();
        else
            return 0;
    }

    public final int getWidth()
    {
        return getViewWidth();
    }

    public final int getHeight()
    {
        return getViewHeight();
    }

    public final int viewWidth()
    {
        return getViewWidth();
    }

    public final int viewHeight()
    {
        return getViewHeight();
    }

    /** x for drawSelectedIcon, which centres the icon on half of it: the view's width. */
    public final int getIconX()
    {
        return getViewWidth();
    }

    public final void invalidateView()
    {
        if(view != null)
            view.invalidate();
    }

    public final void invalidate()
    {
        invalidateView();
    }

    public final void refresh()
    {
        invalidateView();
    }

    /** The size may change with the chart, so the view is measured again. */
    public final void refreshLayout()
    {
        if(view != null)
            view.requestLayout();
        // requestLayout is needed because a new chart can need a different size. invalidate on its
        // own would only repaint at the old size.
        invalidateView();
    }

    public void clearData()
    {
        // chartData and chart keep their values; only the layout and the drawing are refreshed.
        refreshLayout();
    }

    public void bindChart(ChartBase chartBase)
    {
        setChartData(chartBase);
    }

    /**
     * chart and zweChart are the natal chart under the given layer.
     */
    public void setChartData(ChartBase chartBase)
    {
        chartData = baseChart = chartBase;
        // A null chartBase clears all four chart fields. Otherwise chart holds the natal chart
        // taken from chartBase.
        chart = zweChart = chartBase == null ? null : chartBase.getBaseChart();
        invalidateView();
    }

    /** Colour of the four-transformation labels of the natal chart. */
    public void setColorScheme(int color)
    {
        // Unlike most setters, this one invalidates, so the new colour shows at once.
        colorMain = colorQuan = palaceIndex = color;
        invalidateView();
    }

    public void setPalaceIndex(int color)
    {
        setColorScheme(color);
    }

    public final void setSiHuaBgColor(int color)
    {
        setPalaceIndex(color);
    }

    public final void setSihuaBgColor(int color)
    {
        setPalaceIndex(color);
    }

    public final void setGongNameBgColor(int color)
    {
        // This does not invalidate. The name colour changes on the next redraw.
        primaryColor = colorPalaceName = color;
    }

    public final void setNameBgColor(int color)
    {
        setGongNameBgColor(color);
    }

    public final void setGongNameColor(int color)
    {
        setGongNameBgColor(color);
    }

    public final void setPalaceNameColor(int color)
    {
        setGongNameBgColor(color);
    }

    public final void setTransparentColor(int color)
    {
        // The three background setters all end here and set only hoverColor.
        hoverColor = color;
    }

    public final void setBgColor(int color)
    {
        setTransparentColor(color);
    }

    public final void setGongBackgroundColor(int color)
    {
        setTransparentColor(color);
    }

    public final void setSanFangLineColor(int color)
    {
        lineColor = color;
    }

    public final void setSanFangSiZhengLineColor(int color)
    {
        setSanFangLineColor(color);
    }

    /** Fill of the selected palace. */
    public void setColor(int color)
    {
        // This is not final, so a subclass override also changes setGongFocusBgColor and
        // setFocusColor, which both call it.
        selectionColor = color;
    }

    public final void setGongFocusBgColor(int color)
    {
        setColor(color);
    }

    public final void setFocusColor(int color)
    {
        setColor(color);
    }

    public final void setLiuNianColor(int color)
    {
        // The yearly-layer colour shares its fields with colorSiHua2 and colorKe, so setting it
        // recolours those as well.
        colorSiHua2 = colorKe = liuNianColor = color;
    }

    public final void setLiunianColor(int color)
    {
        setLiuNianColor(color);
    }

    public final void setBoShiColor(int color)
    {
        // All three names change together, so whichever name a view reads, it gets the same
        // colour.
        textColor = labelColor = starColor = color;
    }

    public final void setBoshiColor(int color)
    {
        setBoShiColor(color);
    }

    public final void setShiErDiZhiColor(int color)
    {
        noteColor = ganZhiColor = color;
    }

    public final void setEarthlyBranchColor(int color)
    {
        setShiErDiZhiColor(color);
    }

    public final void setBranchColor(int color)
    {
        setShiErDiZhiColor(color);
    }

    public final void setDiZhiTextColor(int color)
    {
        valueColor = color;
    }

    public final void setShiErDiZhiTextColor(int color)
    {
        setDiZhiTextColor(color);
    }

    public final void setBranchLabelColor(int color)
    {
        setDiZhiTextColor(color);
    }

    public final void setBranchTextColor(int color)
    {
        setDiZhiTextColor(color);
    }

    public final void setBaZiBorderColor(int color)
    {
        // borderColor and ringColor always change together here.
        borderColor = ringColor = color;
    }

    public final void setBorderColor(int color)
    {
        setBaZiBorderColor(color);
    }

    public final void setZhuXingTopFontColor(int color)
    {
        colorKind01 = color;
    }

    public final void setTopFontColor(int color)
    {
        setZhuXingTopFontColor(color);
    }

    public final void setZhuXingMidFontColor(int color)
    {
        colorKind3 = color;
    }

    public final void setMidFontColor(int color)
    {
        setZhuXingMidFontColor(color);
    }

    public final void setChangShengColor(int color)
    {
        // This sets three fields at once, including highlightColor and bodyColor.
        highlightColor = infoColor = bodyColor = color;
    }

    /** Width the view asks for; -1 lets the view measure itself. */
    public abstract int getCellWidth(int measureSpec);

    /**
     * Same contract as getCellWidth, for the height.
     */
    public abstract int getCellHeight(int measureSpec);

    public final int measureWidth(int measureSpec)
    {
        // measureWidth and measureHeight are final and only forward to the two abstract methods,
        // so a subclass sizes the view by implementing those.
        return getCellWidth(measureSpec);
    }

    public final int measureHeight(int measureSpec)
    {
        return getCellHeight(measureSpec);
    }

    /** A tap that ends on the view. */
    public void onTouchEvent(MotionEvent motionevent)
    {
    }

    public void onTouchDown(MotionEvent motionevent)
    {
    }

    public final void onTap(MotionEvent motionevent)
    {
        // Only onTouchEvent is reached from onTap. onTouchDown is not called by anything here.
        onTouchEvent(motionevent);
    }

    protected int accentColor;
    protected int bodyColor;
    protected int borderColor;
    protected int colorJi;
    protected int colorKe;
    protected int colorKind01;
    protected int colorKind3;
    protected int colorKind5;
    protected int colorLu;
    protected int colorMain;
    protected int colorPalaceLabel;
    protected int colorPalaceName;
    protected int colorQuan;
    protected int colorSiHua1;
    protected int colorSiHua2;
    protected int dateColor;
    protected int defaultColorScheme;
    protected int defaultValue;
    protected int ganZhiColor;
    protected int genderColor;
    protected int highlightColor;
    protected int hoverColor;
    protected int huaNameColor;
    protected int infoColor;
    protected int initialPalace;
    protected int labelColor;
    protected int lineColor;
    protected int liuNianColor;
    protected int liuRiColor;
    protected int liuYueColor;
    protected int noteColor;
    protected int numberColor;
    protected int palaceIndex;
    protected int primaryColor;
    protected int ringColor;
    protected int selectionColor;
    protected int smallTextColor;
    protected int specialColor;
    /**
     * Initialised here rather than in the constructor to -1 (opaque white). It is the text colour
     * that drawColoredText always uses.
     */
    protected int specialTextColor = -1;
    protected int starColor;
    protected int subtextColor;
    protected int textColor;
    protected int titleColor;
    protected int valueColor;
    protected ChartBase chartData;
    protected ChartBase baseChart;
    protected ElrevanChart chart;
    protected ElrevanChart zweChart;
    protected Context context;
    protected int cellSize;
    protected int dateSize;
    protected int fontSize;
    /**
     * The constructor does not set this, so it stays 0 unless a subclass assigns it.
     */
    protected int itemSpacing;
    protected int labelSize;
    protected int lineHeight;
    protected int minCellHeight;
    protected int minCellWidth;
    protected int noteSize;
    protected int smallTextSize;
    protected int textSize;
    protected Resources appResources;
    protected Resources res;
    protected Resources resources;
    protected int screenHeight;
    protected int screenWidth;
    /**
     * Filled once from R.array.elrevan_plug_sihua_label in the constructor.
     */
    protected final String[] sihuaLabels;
    protected View view;
}
