/*
 * Renders the central palace cell of a chart with Canvas calls. onDraw paints a white rounded
 * rectangle, an optional centered bitmap from bgResId and the background drawable, then calls
 * drawCenterInfo. drawCenterInfo takes the palace at index decade from baseChart and lays its
 * stars in columns from right to left via drawStars and drawStar. It then draws name, ages, main
 * stars, stem-branch and changsheng star along the bottom via drawPalace, plus a row of decade
 * ages when showDa is true. DecadePalaceView overrides drawPalace, drawStar and the cell sizes but
 * keeps this call order.
 */
package elrevan.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.lunar.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;

import elrevan.ChartBase;
import elrevan.Palace;
import elrevan.Star;

public class PalaceView extends ChartRenderer {
    /**
     * Painted over the whole view by drawBackground when not null.
     */
    public Drawable background;
    /**
     * -1 means no centered bitmap is drawn.
     */
    public int bgResId = -1;
    /**
     * Index of the palace in baseChart that onDraw shows.
     */
    public int decade;

    public PalaceView(Context context, View view) {
        super(context, view);
    }

    /**
     * 绘制中央宫位盘
     *
     */
    public PalaceView(Context context,
                      ChartBase baseChart, View view, int decade, int res) {
        super(context, view);
        // bindChart is overridable, so an overriding version runs here, before decade and bgResId
        // are stored.
        bindChart(baseChart);

        this.decade = decade;
        this.bgResId = res;
    }

    // 设置背景
    public void setBackground(Drawable drawable) {
        this.background = drawable;
    }

    @Override
    public int getCellWidth(int index) {
        // Twelve cells wide and ten high, whatever the index.
        return cellSize * 12;
    }

    @Override
    public int getCellHeight(int index) {
        return cellSize * 10;
    }

    public void drawBackground(Canvas canvas, Rect rect) {
        // Bounds are reset to the given rect on every draw.
        if (background != null) {
            // 背景
            background.setBounds(rect);
            background.draw(canvas);
        }
    }

    public void drawCenterInfo(Canvas canvas, int x, int y,
                               int w, int h, int alignment, int offsetTop, int offsetRight,
                               int offsetBottom, int decade, boolean showDa) {

        int daHeight = 0;
        // Reserves one fontSize row at the bottom for the decade age line.
        if (showDa) {
            daHeight = fontSize;
        }

        Palace palace = baseChart.getPalace(decade);

        // offsetTop travels in drawStars' offsetBottom slot, so star columns start that far below
        // y.
        drawStars(canvas, x, y, w, h, alignment, offsetTop,
                offsetRight, 0, palace.getStars());

        // The reserved row is added to the bottom padding, so drawPalace's content ends above the
        // age line.
        drawPalace(canvas, x, y, alignment, 0, offsetRight,
                offsetBottom + daHeight, w, h, decade, palace);

        if (showDa) {
            StringBuilder buf = new StringBuilder();
            int[] daxianRANGE = palace.getDaXianAges();
            // Ages of 100 or more are dropped; ages 2, 12 and 22 give "2 12 22".
            for (int i = 0; i < daxianRANGE.length; i++) {
                if (daxianRANGE[i] < 100) {
                    buf.append(daxianRANGE[i]);
                    if (i < daxianRANGE.length - 1) {
                        buf.append(" ");
                    }
                }
            }

            // 绘制大限
            String da = buf.toString();

            Paint paint = createPaint(smallTextSize, smallTextColor);

            float adv = paint.measureText(da);
            int _x = (int) (x + w / 2 - adv / 2);
            // Centers the small text vertically in the reserved row; with h 300, offsetBottom 10,
            // smallTextSize 12 and fontSize 20 this gives 300 - 10 - 12 - 4 = 274.
            int _y = y + h - offsetBottom - smallTextSize
                    - ((daHeight - smallTextSize) / 2);
            drawTextAt(canvas, paint, _x, _y, da);
        }

    }

    public void drawPalace(Canvas canvas, int x, int y, int alignment,
                           int offsetBottom, int offsetRight, int offsetTop, int w, int h,
                           int decade, Palace decadePalace) {
        int right = x + w - offsetRight;
        // offsetTop acts as the bottom padding, matching how drawCenterInfo passes its values.
        int bottom = y + h - offsetTop;
        int left = x + alignment;

        Paint paint = createPaint(fontSize, titleColor);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        String format;
        // Draw the Name (chinese)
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

        // 留的位置是：大限运势+对宫主星+本宫主星+宫位名称
        int name_height = fontSize * 2; // 宫位名
        // One line of title text (ascent plus descent) above bottom is where the name column
        // starts.
        float height = -fontMetrics.ascent + fontMetrics.descent;
        int name_y = (int) (bottom - height);

        // 名称
        drawColoredColumn(canvas, paint, primaryColor, format, x
                + w / 2 - name_height / 2, name_y, 2);

        // 计算出宫名所占用的位置
        int _startx = x + w / 2;
        // The name is treated as two fontSize-wide characters centered on the cell.
        int _startx1 = _startx - name_height / 2; // 宫名左边缘
        int _startx2 = _startx + name_height / 2; // 宫名右边缘

        // 绘制大限
        Paint dayearpaint = createPaint(smallTextSize, smallTextColor);
        Paint.FontMetrics dayearmetrics = dayearpaint.getFontMetrics();

        int[] daxianRANGE = decadePalace.getRangeAges();
        String da = daxianRANGE[0] + "-" + daxianRANGE[1];

        int da_width = (int) dayearpaint.measureText(da) / 2;
        float da_height = -dayearmetrics.ascent + dayearmetrics.descent;
        // The age range sits one small-text line above the name.
        int da_y = (int) (name_y - da_height - 0);
        drawTextAt(canvas, dayearpaint, x + w / 2 - da_width, da_y, da);

        // 默大限左边缘
        int dax1 = _startx - da_width;
        // 默大限右边缘
        int dax2 = _startx + da_width;

        // -1 means no xiaoxian value; otherwise it is drawn in a fixed-color column left of
        // center, just above the age range.
        if (decadePalace.getXiaoXian() != -1) {
            Paint pc = createPaint(smallTextSize, 0xFFFFFFFF);
            String xx = String.valueOf(decadePalace.getXiaoXian());
            int bw2 = smallTextSize;
            drawColoredColumn(canvas, pc, 0xFFE0AB45, xx,
                    x + w / 2 - bw2, da_y - (bw2 - 5), 2);
        }

        // The widest horizontal span of the name and age range; the side stars and changsheng name
        // are drawn only outside it.
        int mingxianleft = Math.min(_startx1, dax1);
        int mingxianright = Math.max(_startx2, dax2);

        // Draw the star (xx) and the data .

        Paint starPaint = createPaint(cellSize, textColor);
        Paint.FontMetrics starMetrics = starPaint.getFontMetrics();
        // Star names sit two star-text lines above bottom.
        int starheight = (int) (bottom - (-starMetrics.ascent + starMetrics.descent) * 2);

        // 本宫主星
        String mainName = decadePalace.getFirstStar().getName();
        int mainLen = mainName.length();
        mainName = mainName.substring(0, mainLen > 2 ? 2 : mainLen);
        // The first star is always drawn at the left edge.
        drawText(canvas, mainName, left, starheight, starPaint);

        // 对宫主星
        int offset = left;
        offset += cellSize + itemSpacing;
        // The second star is drawn only if its cell plus spacing ends left of the name span; with
        // left 2, cellSize 20 and itemSpacing 4, offset is 26 and the test is 50 < mingxianleft.
        if (offset + itemSpacing + cellSize < mingxianleft) {
            String sencondName = decadePalace.getSecondStar().getName();
            int len = sencondName.length();
            sencondName = sencondName.substring(0, len > 2 ? 2 : len);
            drawText(canvas, sencondName, offset, starheight, starPaint);
        }

        // offset advances even when the second star was skipped, so the third star keeps its own
        // slot and test.
        offset += cellSize + itemSpacing;
        if (offset + itemSpacing + cellSize < mingxianleft) {
            String thirdName = decadePalace.getThirdStar().getName();
            int len = thirdName.length();
            thirdName = thirdName.substring(0, len > 2 ? 2 : len);
            drawText(canvas, thirdName, offset, starheight, starPaint);
        }

        // 干支
        Paint ganZhiPaint = createPaint(cellSize, noteColor);
        String gz = resources.getStringArray(R.array.oms_mmc_tian_gan)[decadePalace
                .getStemIndex()]
                + resources.getStringArray(R.array.oms_mmc_di_zhi)[decadePalace
                .getBranchIndex()];

        // The stem-branch text is anchored one cell in from the right edge.
        offset = right - cellSize;
        drawText(canvas, gz, offset, starheight, ganZhiPaint);

        // 长生星，放在干支左边
        String changshengName = decadePalace.getChangShengStar().getName();
        int _changshengLen = changshengName.length();
        // The changsheng name is placed left of the stem-branch by its length in cells plus
        // spacing, and drawn only if it starts right of the name span.
        offset -= cellSize * _changshengLen + itemSpacing;

        if (offset > mingxianright) {
            starPaint.setColor(highlightColor);
            drawTextAt(canvas, starPaint, offset, starheight, changshengName);
        }

    }

    public void drawStars(Canvas canvas, int x, int y, int w, int h,
                          int alignment, int offsetBottom, int offsetRight, int offsetTop,
                          List<Star> stars) {
        // Sorting a copy leaves the caller's list in its order; the order comes from Star's
        // natural ordering.
        List<Star> sortStars = new ArrayList<Star>();
        sortStars.addAll(stars);
        Collections.sort(sortStars);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(cellSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The first star takes the rightmost cell and each next one moves a cell left; drawing
        // stops once left reaches x plus alignment, so extra stars are dropped.
        int left = (x + w - cellSize - offsetRight);
        int y0 = y + offsetBottom;

        for (int i = 0; i < sortStars.size(); i++) {
            if (left > x + alignment) {
                Star star = sortStars.get(i);
                // 按星曜类别着色
                switch (star.getKind()) {
                    case 0:
                    case 1:
                        paint.setColor(colorKind01);
                        break;
                    case 3:
                        paint.setColor(colorKind3);
                        break;
                    case 5:
                        paint.setColor(colorKind5);
                        break;
                }

                drawStar(canvas, star, left, y0, paint);

            } else {
                break;
            }
            left -= cellSize;
        }
    }

    public void drawStar(Canvas canvas, Star star, int x, int y0, Paint paint) {
        // draw the name (xx)
        String name = star.getName();
        int length = name.length();
        // Names are cut to two characters and drawn as a column, so y0 moves down one cell per
        // character.
        name = name.substring(0, length > 2 ? 2 : length);
        drawText(canvas, name, x, y0, paint);
        y0 += cellSize * name.length();

        // 0，星的亮度
        String sihuaName = null;
        int sihuaIndex = star.getBrightness();
        // A brightness of -1 means the star has no brightness mark.
        if (sihuaIndex != -1) {
            sihuaName = star.getBrightnessName();
        }
        if (!StringUtils.isEmpty(sihuaName)) {
            // A fresh paint keeps the caller's paint, shared by every star in drawStars, from
            // being recolored.
            paint = createPaint(cellSize, subtextColor);
            drawTextAt(canvas, paint, x, y0, sihuaName);

            y0 += cellSize;
        }

        // 1，星的四化符号
        String mainLable = getSiHuaLabel(star.getSihua());
        if (!StringUtils.isEmpty(mainLable)) {
            drawColoredText(canvas, mainLable, colorMain, x, y0);
        }
    }

    public void setDecade(int decade) {
        this.decade = decade;
        // refresh follows so the new palace index gets drawn.
        refresh();
    }


    @Override
    public void onDraw(Canvas canvas) {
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
        canvas.drawRoundRect(rectF, 5, 5, paint); // 使得把画布圆角

        // The bitmap is decoded on every draw; a size at least as large as the view is cut to 50
        // less and the image is centered, e.g. width 400 in a 300 view becomes 250 at x0 25.
        if (bgResId != -1) {
            paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
            int wWidth = bitmap.getWidth();
            int wHeight = bitmap.getHeight();
            if (wWidth >= w) {
                wWidth = w - 50;
            }
            if (wHeight >= h) {
                wHeight = h - 50;
            }

            int x0 = w /2 - wWidth/2;
            int y0 = h /2 - wHeight/2;

            canvas.drawBitmap(bitmap, null, new Rect(x0, y0, x0 + wWidth, y0 + wHeight), paint);// bitmap对象，src尺寸，位于canvas的dst尺寸
        }

        // The background drawable is painted after the bitmap, so it lies on top of it.
        drawBackground(canvas, rect);
        drawCenterInfo(canvas, 0, 0, w, h, 2, (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_top),
                (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_right),
                (int)resources
                        .getDimension(R.dimen.elrevan_plug_mingpan_center_detail_padding_bottom),
                decade, true);
    }
}
