/*
 * Draws one palace of a chart into a view: a white rounded card, an optional centred image, the
 * palace's stars in columns from the top right, a centred number row at the bottom, and above that
 * row the title, the range text, an index box and more star names. draw sets the frame and
 * paddings and calls drawPalace, which calls drawStars and drawPalaceDetails in turn; drawStar is
 * the per-star step. Chart data must be set first, because draw does nothing without it, and the
 * background drawable is painted last, over everything else.
 */
package oms.mmc.fortunetelling.independent.elrevan.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartInfo;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.util.SystemUtil;

public class PalacePainter extends ChartPainter
{

    /**
     * An imageResId of -1 marks that no centre image is drawn; chart data and the palace index
     * remain unset until setChartData and setPalaceIndex, or the other constructor, supply them.
     */
    public PalacePainter(Context context1, View view)
    {
        super(context1, view);
        imageResId = -1;
    }

    /**
     * Builds a painter that is ready to draw: index picks the palace from chartinfo, and imageRes
     * is the resource id decoded on each draw.
     */
    public PalacePainter(Context context1, ChartInfo chartinfo, View view, int index, int imageRes)
    {
        this(context1, view);
        setChartData(chartinfo);
        palaceIndex = index;
        imageResId = imageRes;
    }

    /**
     * Skipped when no drawable is set; otherwise the drawable is stretched to the given rect.
     */
    protected final void drawBackground(Canvas canvas, Rect rect)
    {
        if(background != null)
        {
            background.setBounds(rect);
            background.draw(canvas);
        }
    }

    /**
     * Draws one star down a column. First come up to two name characters, then the title if
     * transformIndex is not -1 and the title is non-empty, then the non-empty lastCharOf result
     * for pairedStar, drawn with colorSecondary. Each row is fontSizeStar tall; for example, with
     * fontSizeStar 20 a two-character name puts the title at y+40 and the paired character at
     * y+60.
     */
    protected void drawStar(Canvas canvas, Star star, int x, int y, Paint paint)
    {
        String name = star.name;
        String shortName = name.substring(0, name.length() <= 2 ? name.length() : 2);
        drawCharsVertically(canvas, shortName, x, y, paint);
        int offset = fontSizeStar * shortName.length();
        String title = null;
        if(star.transformIndex != -1)
            title = star.title;
        int nextOffset;
        if(!SystemUtil.isEmpty(title))
        {
            drawTextAtBaseline(canvas, createPaint(fontSizeStar, colorAge), x, y + offset, title);
            nextOffset = offset + fontSizeStar;
        } else
        {
            nextOffset = offset;
        }
        String pairedChar = lastCharOf(star.pairedStar);
        if(!SystemUtil.isEmpty(pairedChar))
            drawTextWithBackground(canvas, pairedChar, colorSecondary, x, y + nextOffset);
    }

    /**
     * With showNumbers, fontSizeGong pixels are reserved at the bottom for a number row. That
     * height is added to the bottom padding passed to drawPalaceDetails, so the details sit above
     * the row. The numbers come from palace.transformStarIds, skipping any id of 100 or more.
     */
    protected final void drawPalace(Canvas canvas, int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int index, boolean showNumbers)
    {
        int numberHeight = fontSizeGong;
        if(!showNumbers)
            numberHeight = 0;
        Palace palace = chartData.getPalace(index);
        drawStars(canvas, left, top, width, paddingLeft, paddingTop, paddingRight, palace.stars);
        drawPalaceDetails(canvas, left, top, paddingLeft, paddingRight, paddingBottom + numberHeight, width, height, index, palace);
        if(showNumbers)
        {
            StringBuilder stringbuilder = new StringBuilder();
            int ids[] = palace.transformStarIds;
            for(int i = 0; i < ids.length; i++)
            {
                if(ids[i] >= 100)
                    continue;
                stringbuilder.append(ids[i]);
                // The separator depends on the position in the array, so a space follows each kept
                // id that is not the array's last element.
                if(i < -1 + ids.length)
                    stringbuilder.append(" ");
            }

            String numbers = stringbuilder.toString();
            Paint paint = createPaint(fontSizeDaXian, colorText);
            float textWidth = paint.measureText(numbers);
            // The row is centred horizontally: left 0, width 240 and 60-pixel text give x = 90.
            // With height 200, paddingBottom 10, fontSizeDaXian 12 and numberHeight 16, y is 200 -
            // 10 - 12 - 2 = 176.
            drawTextAtBaseline(canvas, paint, (int)((float)(width / 2 + left) - textWidth / 2.0F), top + height - paddingBottom - fontSizeDaXian - (numberHeight - fontSizeDaXian) / 2, numbers);
        }
    }

    /**
     * Lays out the bottom of the cell upward from bottom. The title box sits in the centre one
     * text line above bottom, the range text one line above the title, and a row of star names two
     * star-font lines above bottom. minX and maxX mark the horizontal span of the title and range
     * text, and the side names are drawn only where they clear that span.
     */
    protected void drawPalaceDetails(Canvas canvas, int left, int top, int paddingLeft, int paddingRight, int paddingBottom, int width, int height, int index, Palace palace)
    {
        int right = left + width - paddingRight;
        int bottom = top + height - paddingBottom;
        int textLeft = left + paddingLeft;
        Paint paint = createPaint(fontSizeGong, colorPalaceNumber);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        String title;
        // For the body palace the title is the first character of a string resource followed by
        // the first character of the palace name; other titles are cut to two characters.
        if(chartData.getBodyPalaceIndex() == index)
            title = (new StringBuilder(String.valueOf(context.getString(R.string.elrevan_plug_sheng_gong).charAt(0)))).append(String.valueOf(palace.name.charAt(0))).toString();
        else
        if(palace.name.length() > 2)
            title = palace.name.substring(0, 2);
        else
            title = palace.name;
        int titleWidth = 2 * fontSizeGong;
        // Line height is descent minus ascent, because ascent is negative in Paint font metrics.
        float lineHeight = fontmetrics.descent + (0.0F - fontmetrics.ascent);
        int titleX = -titleWidth / 2 + width / 2 + left;
        int titleY = (int)((float)bottom - lineHeight);
        drawTextInBox(canvas, paint, colorGongName, title, titleX, titleY, 2);
        int titleLeft = -titleWidth / 2 + width / 2 + left;
        int titleRight = titleWidth / 2 + width / 2 + left;
        Paint rangePaint = createPaint(fontSizeDaXian, colorText);
        android.graphics.Paint.FontMetrics fontmetrics1 = rangePaint.getFontMetrics();
        int range[] = palace.starIds;
        // starIds must hold at least two values; they are shown as first-second.
        String rangeText = (new StringBuilder(String.valueOf(range[0]))).append("-").append(range[1]).toString();
        int rangeWidth = (int)rangePaint.measureText(rangeText);
        int rangeX = -rangeWidth / 2 + width / 2 + left;
        float rangeLineHeight = fontmetrics1.descent + (0.0F - fontmetrics1.ascent);
        int rangeY = (int)(((float)titleY - rangeLineHeight) + 0.0F);
        drawTextAtBaseline(canvas, rangePaint, rangeX, rangeY, rangeText);
        // An index of -1 means no box; otherwise the number is drawn in white on a fixed-colour
        // box just above the range text.
        if(palace.index != -1)
        {
            int indexX = left + width / 2 - fontSizeDaXian;
            String indexText = String.valueOf(palace.index);
            int indexOffset = fontSizeDaXian - 5;
            drawTextInBox(canvas, createPaint(fontSizeDaXian, 0xffffffff), 0xffe0ab45, indexText, indexX, rangeY - indexOffset, 2);
        }
        int minX = Math.min(titleLeft, width / 2 + left - rangeWidth / 2);
        int maxX = Math.max(titleRight, width / 2 + left + rangeWidth / 2);
        Paint starPaint = createPaint(fontSizeStar, colorGongInfo);
        android.graphics.Paint.FontMetrics fontmetrics2 = starPaint.getFontMetrics();
        // Two star-font lines above bottom; every name in this row uses the same y.
        int starY = (int)((float)bottom - (fontmetrics2.descent + (0.0F - fontmetrics2.ascent)) * 2.0F);
        String bodyName = palace.bodyStar.name;
        int bodyLength = bodyName.length();
        drawCharsVertically(canvas, bodyName.substring(0, bodyLength > 2 ? 2 : bodyLength), textLeft, starY, starPaint);
        // Names on the left use columns fontSizeStar + spacing apart. For example, textLeft 2,
        // fontSizeStar 20 and spacing 4 put the second column at 26, which is drawn only if 26 +
        // 24 = 50 is less than minX.
        int nextX = textLeft + (fontSizeStar + spacing);
        if(nextX + (spacing + fontSizeStar) < minX)
        {
            String brotherName = palace.brotherStar.name;
            int brotherLength = brotherName.length();
            drawCharsVertically(canvas, brotherName.substring(0, brotherLength > 2 ? 2 : brotherLength), nextX, starY, starPaint);
        } else
        {
            // Falling back to the first column makes the third-column test repeat the failed
            // second-column test, so the spouse name is never drawn without the brother name.
            nextX = textLeft;
        }
        int thirdX = nextX + (fontSizeStar + spacing);
        if(thirdX + (spacing + fontSizeStar) < minX)
        {
            String spouseName = palace.spouseStar.name;
            int spouseLength = spouseName.length();
            drawCharsVertically(canvas, spouseName.substring(0, spouseLength > 2 ? 2 : spouseLength), thirdX, starY, starPaint);
        }
        Paint decorPaint = createPaint(fontSizeStar, colorDecor);
        int ganZhiX = right - fontSizeStar;
        // The text is a tian_gan entry picked by startAge joined to a di_zhi entry picked by
        // position, drawn one star width in from right; both indices must be in range of their
        // arrays.
        drawCharsVertically(canvas, (new StringBuilder(String.valueOf(resources.getStringArray(R.array.oms_mmc_tian_gan)[palace.startAge]))).append(resources.getStringArray(R.array.oms_mmc_di_zhi)[palace.position]).toString(), ganZhiX, starY, decorPaint);
        String lifeName = palace.lifeStar.name;
        // The life star name sits left of that column, drawn horizontally in the highlight colour
        // and only if it starts past maxX; starPaint changes colour here, after its other uses.
        int lifeX = ganZhiX - lifeName.length() * fontSizeStar - spacing;
        if(lifeX > maxX)
        {
            starPaint.setColor(colorHighlight);
            drawTextAtBaseline(canvas, starPaint, lifeX, starY, lifeName);
        }
    }

    /**
     * Sorts a new list by Star's natural order, so the caller's list keeps its order. Stars are
     * placed one per column, starting one star width in from the right padding at top +
     * paddingTop.
     */
    protected final void drawStars(Canvas canvas, int left, int top, int width, int paddingLeft, int paddingTop, int paddingRight, List<Star> list)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.addAll(list);
        Collections.sort(arraylist);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSizeStar);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        int x = left + width - fontSizeStar - paddingRight;
        int y = top + paddingTop;
        int i = 0;
        // Stars are laid out from right to left until the left padding is reached.
        while(i < arraylist.size() && x > left + paddingLeft) 
        {
            Star star = (Star)arraylist.get(i);
            // Levels 0 and 1 share the major colour; any other unlisted level keeps the previous
            // star's colour, or the Paint's initial colour for the first star.
            switch(star.level)
            {
            case 0:
            case 1:
                paint.setColor(colorMajorStar);
                break;

            case 3:
                paint.setColor(colorMinor);
                break;

            case 5:
                paint.setColor(colorStarTypeA);
                break;
            }
            drawStar(canvas, star, x, y, paint);
            // Each star takes one fontSizeStar column; for example, width 240, paddingRight 10 and
            // fontSizeStar 20 start at x = 210, then 190, 170 and so on.
            x -= fontSizeStar;
            i++;
        }
    }

    /**
     * Does not invalidate the view; the drawable shows on the next draw, painted over the whole
     * cell.
     */
    public final void setBackground(Drawable drawable)
    {
        background = drawable;
    }

    /**
     * Changing the palace requests a redraw at once.
     */
    public final void setPalaceIndex(int index)
    {
        palaceIndex = index;
        invalidateView();
    }

    /**
     * Without chart data nothing is drawn, not even the white card.
     */
    @Override
    public void draw(Canvas canvas)
    {
        if(chartData == null)
            return;
        int width = getViewWidth();
        int height = getViewHeight();
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        RectF rectf = new RectF(0.0F, 0.0F, width, height);
        canvas.drawRoundRect(rectf, 5F, 5F, paint);
        if(imageResId != -1)
        {
            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            // The image is decoded from resources again on every draw.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // An image as wide or as tall as the view is shrunk to 50 pixels less in that
            // direction and scaled into the box; a 300 by 100 image in a 240 by 200 view becomes
            // 190 by 100 at left 25, top 50.
            if(bitmapWidth >= width)
                bitmapWidth = width - 50;
            if(bitmapHeight >= height)
                bitmapHeight = height - 50;
            int bitmapLeft = -bitmapWidth / 2 + width / 2;
            int bitmapTop = -bitmapHeight / 2 + height / 2;
            canvas.drawBitmap(bitmap, null, new Rect(bitmapLeft, bitmapTop, bitmapLeft + bitmapWidth, bitmapTop + bitmapHeight), bitmapPaint);
        }
        // The left padding is a fixed 2 pixels, the other paddings come from dimension resources,
        // and the number row is always shown.
        drawPalace(canvas, 0, 0, width, height, 2, (int)resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top), (int)resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right), (int)resources.getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom), palaceIndex, true);
        // Drawn last so the drawable overlays the card, the image and the text.
        drawBackground(canvas, rect);
    }

    /**
     * Ten star-font rows tall and twelve wide; fontSizeStar 20 gives 240 by 200.
     */
    @Override
    public int getPreferredHeight()
    {
        return fontSizeStar * 10;
    }

    @Override
    public int getPreferredWidth()
    {
        return fontSizeStar * 12;
    }

    /**
     * Optional overlay drawable; null means none.
     */
    protected Drawable background;
    /**
     * Resource id of the centre image, or -1 for none.
     */
    protected int imageResId;
    /**
     * Which palace of chartData gets drawn.
     */
    protected int palaceIndex;
}
