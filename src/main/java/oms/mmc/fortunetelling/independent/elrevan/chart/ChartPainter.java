package oms.mmc.fortunetelling.independent.elrevan.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartInfo;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.util.SystemUtil;

/**
 * Base for chart drawing: holds the colour scheme, font sizes from resources and the target view;
 * subclasses do the drawing.
 */
public abstract class ChartPainter
{

    public ChartPainter(Context context1, View view1)
    {
        // Colours are ARGB; -1 is opaque white, and colorFlowDay and colorFlowHour are partly
        // transparent (alpha 0x90 and 0x80).
        colorPalaceTitle = 0xff7100d0;
        colorMinorStar = 0xfff48400;
        colorHouseName = 0xff00a2ff;
        colorDaXian = 0xff005bd6;
        colorFlowYear = 0xff00aeb0;
        colorFlowMonth = 0xff7f00bf;
        colorFlowDay = 0x907100d0;
        colorFlowHour = 0x809c8cd1;
        colorLight = -1;
        colorMajorStar = 0xfff30000;
        colorMinor = 0xff7100d0;
        colorStarTypeA = 0xff666666;
        colorStarTypeB = 0xff666666;
        colorAge = 0xff000000;
        colorSpecial = -1;
        colorSecondary = 0xff7100d0;
        colorPalaceNumber = -1;
        colorGongName = 0xff7100d0;
        colorGongInfo = 0xff008000;
        colorLife = 0xff008000;
        colorBody = 0xff008000;
        colorHighlight = 0xff0080ff;
        colorDecor = 0xff2100cb;
        colorSmall = 0xff2100cb;
        colorText = 0xff000000;
        context = context1;
        view = view1;
        // Font sizes come from dimension resources, so they are already in pixels for the current
        // density.
        resources = context1.getResources();
        android.util.DisplayMetrics displaymetrics = resources.getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        fontSizeGong = (int)resources.getDimension(R.dimen.elrevan_plug_gong_fontsize);
        fontSizeStar = (int)resources.getDimension(R.dimen.elrevan_plug_xingdi_fontsize);
        fontSizeDaXian = (int)resources.getDimension(R.dimen.elrevan_plug_daxian_fontsize);
    }

    /**
     * Anti-aliased fill-and-stroke text paint, which draws glyphs slightly bolder than plain FILL.
     */
    protected static Paint createPaint(int textSize, int color)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    // Draws the text one character below the other, starting at (x, y).
    protected static void drawCharsVertically(Canvas canvas, String text, int x, int y, Paint paint)
    {
        int length = text.length();
        int charY = y;
        for(int index = 0; index < length; index++)
        {
            // Each step down uses the character's measured width as its height, which fits square
            // CJK glyphs.
            float charHeight = paint.measureText(text, index, index + 1);
            drawTextAtBaseline(canvas, paint, x, charY, String.valueOf(text.charAt(index)));
            charY = (int)(charHeight + (float)charY);
        }

    }

    /**
     * Draws at most the first two characters, e.g. "ABCD" draws "AB"; shorter text is drawn whole.
     */
    static void drawFirstTwoChars(Canvas canvas, Paint paint, int x, int y, String text)
    {
        int length = text.length();
        if(length > 2)
            length = 2;
        drawTextAtBaseline(canvas, paint, x, y, text.substring(0, length));
    }

    /**
     * Returns null for a null star or an empty name, e.g. "ABC" gives "C".
     */
    protected static String lastCharOf(Star star)
    {
        String lastChar = null;
        if(star != null)
        {
            String name = star.name;
            if(!SystemUtil.isEmpty(name))
                lastChar = String.valueOf(name.charAt(-1 + name.length()));
        }
        return lastChar;
    }

    // y is the top of the text; it is shifted down by the ascent to get the baseline.
    static void drawTextAtBaseline(Canvas canvas, Paint paint, int x, int y, String text)
    {
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting it moves y down to the baseline.
        canvas.drawText(text, x, (int)((float)y - fontmetrics.ascent), paint);
    }

    protected static void drawTextWithColor(Canvas canvas, String text, int color, Paint paint, int x, int y)
    {
        // White (0xffffffff) means keep the given paint; any other colour uses a copy so the
        // caller's paint is unchanged.
        if(color != 0xffffffff)
        {
            Paint colorPaint = new Paint(paint);
            colorPaint.setColor(color);
            paint = colorPaint;
        }
        drawTextAtBaseline(canvas, paint, x, y, text);
    }

    // Draws the text centered in a rounded box that is charCount characters wide.
    protected static void drawTextInBox(Canvas canvas, Paint paint, int boxColor, String text, int x, int y, int charCount)
    {
        // Box width is textSize times charCount, e.g. 20px and 2 chars give 40px, and the text is
        // centred inside it.
        float boxWidth = paint.getTextSize() * (float)charCount;
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        float textX = (float)(((float)x + ((boxWidth - paint.measureText(text)) / 2.0F)) + 0.0F);
        float ascent = 0.0F - fontmetrics.ascent;
        // Box height is descent plus ascent magnitude, one full line.
        float boxHeight = fontmetrics.descent + ascent;
        Paint boxPaint = new Paint();
        boxPaint.setColor(boxColor);
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRoundRect(new RectF((float)x - 0.0F, (float)y - 0.0F, (float)(boxWidth + (float)x) + 0.0F, (float)(boxHeight + (float)y) + 0.0F), 5F, 5F, boxPaint);
        drawTextAtBaseline(canvas, paint, (int)textX, y, text);
    }

    /**
     * Draws text over a square of the given colour whose side equals the text width.
     */
    protected final void drawTextWithBackground(Canvas canvas, String text, int color, int x, int y)
    {
        // Text colour is always colorSpecial (white by default), whatever the background colour
        // is.
        Paint paint = createPaint(fontSizeStar, colorSpecial);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setTextSize(fontSizeStar);
        backgroundPaint.setColor(color);
        float size = backgroundPaint.measureText(text);
        canvas.drawRect(x, y, (float)x + size, (float)y + size, backgroundPaint);
        drawTextAtBaseline(canvas, paint, x, y, text);
    }

    public void draw(Canvas canvas)
    {
    }

    /**
     * Gives 0 when there is no view, so drawing code sees an empty area.
     */
    public final int getViewHeight()
    {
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

    public final void invalidateView()
    {
        if(view != null)
            view.invalidate();
    }

    public void setChartData(ChartInfo chartinfo)
    {
        chartData = chartinfo;
    }

    public final void setColorDecor(int color)
    {
        colorDecor = color;
    }

    public void setColorFlowHour(int color)
    {
        colorFlowHour = color;
    }

    public final void setColorFlowMonth(int color)
    {
        colorFlowMonth = color;
    }

    public final void setColorGongInfo(int color)
    {
        colorGongInfo = color;
    }

    public final void setColorGongName(int color)
    {
        colorGongName = color;
    }

    public final void setColorHighlight(int color)
    {
        colorHighlight = color;
    }

    public final void setColorHouseName(int color)
    {
        colorHouseName = color;
    }

    public final void setColorMajorStar(int color)
    {
        colorMajorStar = color;
    }

    public final void setColorMinor(int color)
    {
        colorMinor = color;
    }

    public void setColorPalaceTitle(int color)
    {
        colorPalaceTitle = color;
    }

    public final void setColorSecondary(int color)
    {
        colorSecondary = color;
    }

    public final void setColorSmall(int color)
    {
        colorSmall = color;
    }

    public final void setColorStarTypeB(int color)
    {
        colorStarTypeB = color;
    }

    public final void setColorFlowDay(int color)
    {
        colorFlowDay = color;
    }

    public abstract int getPreferredHeight();

    public abstract int getPreferredWidth();

    public void onTouchEvent(MotionEvent motionevent)
    {
    }

    protected int colorAge;
    protected int colorBody;
    protected int colorDaXian;
    protected int colorDecor;
    protected int colorFlowDay;
    protected int colorFlowHour;
    protected int colorFlowMonth;
    protected int colorFlowYear;
    protected int colorGongInfo;
    protected int colorGongName;
    protected int colorHighlight;
    protected int colorHouseName;
    protected int colorLife;
    protected int colorLight;
    protected int colorMajorStar;
    protected int colorMinor;
    protected int colorMinorStar;
    protected int colorPalaceNumber;
    protected int colorPalaceTitle;
    protected int colorSecondary;
    protected int colorSmall;
    protected int colorSpecial;
    protected int colorStarTypeA;
    protected int colorStarTypeB;
    protected int colorText;
    protected ChartInfo chartData;
    protected Context context;
    protected int fontSizeDaXian;
    protected int fontSizeGong;
    protected int fontSizeStar;
    protected Resources resources;
    protected int screenHeight;
    protected int screenWidth;
    protected int spacing;
    protected View view;
}
