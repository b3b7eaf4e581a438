/*
 * Draws a detailed chart view on top of ElrevanChartView. setChartData must receive a LiuRiChart
 * before any drawing, because drawPalace, drawStar and drawCenterInfo read the chart, wuxingSet,
 * stemLabels and branchLabels fields that it fills. drawPalace fills each cell with stacks of
 * gods, stars, layered palace names, age, lunar month and stem-branch, most of them drawn upward
 * from the cell bottom. drawStar draws a star as a vertical column of name, brightness and four
 * sihua rows. drawCenterInfo draws the centre area with personal details, chart attributes, two
 * four-pillar tables, a colour legend and the label and number rows.
 */
package elrevan.chart;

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

import ganzhi.StemBranchNames;
import ganzhi.StemBranchSet;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.numerology.Lunar;

import app.lunar.StringUtils;

import elrevan.LiuNianChart;
import elrevan.ChartBase;
import elrevan.LiuRiChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

/**
 * 命盘详批
 */
public class MingpanDetailView extends ElrevanChartView {
    /**
     * Set only by setChartData when it is given a LiuRiChart. The drawing methods dereference it
     * with no null check, so it must be set before the first draw.
     */
    public LiuRiChart chart;
    /**
     * One relation name per entry of wuxingSet.getCyclicals(), built in setChartData.
     * drawCenterInfo measures index 0 to size every column, so the array must not be empty.
     */
    public String[] stemLabels;
    /**
     * Parallel to stemLabels: holds the cyclical string for each entry of
     * wuxingSet.getCyclicals().
     */
    public String[] branchLabels;
    /**
     * Built from the chart's lunar date and time index. Its getNumbers() values become the number
     * row under the labels in drawCenterInfo.
     */
    public StemBranchSet wuxingSet;

    public MingpanDetailView(Context context, View parent, ElrevanChart elrevanChart, Person person) {
        super(context, parent, elrevanChart, person);
        // Goes through the override below, so colorQuan and colorPalaceName also start at
        // defaultValue.
        setPalaceIndex(defaultValue);
    }

    @Override
    public void setPalaceIndex(int pos) {
        super.setPalaceIndex(pos);
        // The index value is also stored in both colour fields. drawStar uses colorQuan for the
        // natal sihua label, and drawPalace uses colorPalaceName for the natal palace name.
        colorQuan = colorPalaceName = pos;
    }

    /**
     * The y parameter is reused as a moving cursor. The left column grows upward from the inner
     * bottom edge, the name block is centred, a second column sits to its right, and the
     * stem-branch and shensha hug the right edge.
     */
    @Override
    public void drawPalace(Canvas canvas, int x, int y, int cellPaddingLeft, int cellPaddingTop, int cellPaddingRight, int cellPaddingBottom, int w, int h, int palaceIndex, Palace palace) {
        // rightX and bottomY are the inner edges after padding. Every bottom-up stack in this
        // method starts from bottomY.
        int rightX = x + w - cellPaddingRight;
        final int bottomY = y + h - cellPaddingBottom;
        x = x + cellPaddingLeft;

        final String[] heavenlyStems = appResources.getStringArray(R.array.oms_mmc_tian_gan);
        final String[] earthlyBranches = appResources.getStringArray(R.array.oms_mmc_di_zhi);

        Paint paint = createPaint(lineHeight, labelColor);

        // 宫位底部的三项神煞（自下而上）
        y = bottomY - lineHeight;
        // The bottom god sits one line above the inner bottom edge. The middle and top gods each
        // move up another lineHeight.
        drawCellText(canvas, paint, x, y, palace.getBottomGod().getName(), 2);

        y = y - lineHeight;
        drawCellText(canvas, paint, x, y, palace.getMiddleGod().getName(), 2);

        y = y - lineHeight;
        drawCellText(canvas, paint, x, y, palace.getTopGod().getName(), 2);

        // 大限星曜
        y = y - 10;

        // After a 10 px gap, the daxian stars go upward one lineHeight each, in colorLu and in
        // list order. The cursor is not reset, so the liunian stars stack directly above them.
        Palace ln = chart.getDaxianPalace(palaceIndex);
        List<Star> lnStars = ln.getStars();
        if (!lnStars.isEmpty()) {
            for (int i = 0; i < lnStars.size(); i++) {
                Star st = lnStars.get(i);
                y = y - lineHeight;
                paint.setColor(colorLu);
                drawCellText(canvas, paint, x, y, st.getName(), 2);
            }
        }

        // 流年星曜
        Palace bn = chart.getLiunianPalace(palaceIndex);
        // The liunian stars continue the same upward stack in colorKe. The cell's palaceIndex
        // selects the matching palace in each layer.
        List<Star> liuStars = bn.getStars();
        if (!liuStars.isEmpty()) {
            for (int i = 0; i < liuStars.size(); i++) {
                Star st = liuStars.get(i);
                y = y - lineHeight;
                paint.setColor(colorKe);
                drawCellText(canvas, paint, x, y, st.getName(), 2);
            }
        }

        // The liuyue palace is fetched here, but its stars are drawn later in the right-hand
        // column.
        Palace bj = chart.getLiuyuePalace(palaceIndex);
        Paint palaceNamePaint = createPaint(labelSize, colorPalaceLabel);
        palaceNamePaint.setStyle(Paint.Style.FILL);
        String palaceName;
        // For the body palace the label is the first character of the shen gong string plus the
        // first character of the palace name. Other names are cut to their first two characters,
        // so a four-character name keeps only two.
        if (zweChart.getShenGongIndex() == palaceIndex) {
            // 身宫：身 + 宫名首字
            palaceName = String.valueOf(context.getString(R.string.elrevan_plug_sheng_gong).charAt(0))
                    + String.valueOf(palace.getName().charAt(0));
        } else {
            palaceName = palace.getName();
            if (palaceName.length() > 2) {
                palaceName = palaceName.substring(0, 2);
            }
        }

        // 宫名竖排居中
        int textLength = labelSize * 3 + lineHeight * 3;
        // Centres a block of width labelSize*3 + lineHeight*3. For example, w=300, labelSize=20
        // and lineHeight=16 give textLength 108, which shifts x right by 150-54=96 from the padded
        // left.
        x = x + (w / 2 - textLength / 2);

        // The natal name sits labelSize above the inner bottom. The daxian and liunian names then
        // each rise by labelSize + 10.
        y = bottomY - labelSize;
        drawPalaceLabel(canvas, palaceNamePaint, colorPalaceName, palaceName, x, y, 3);

        // 大限宫名
        palaceName = ln.getName();
        y = y - labelSize - 10;
        drawPalaceLabel(canvas, palaceNamePaint, colorLu, palaceName, x, y, 3);

        // 流年宫名
        palaceName = bn.getName();
        y = y - labelSize - 10;
        drawPalaceLabel(canvas, palaceNamePaint, colorKe, palaceName, x, y, 3);

        // 流月宫名
        palaceName = bj.getName();
        // The liuyue name's offset is passed inline, so y stays on the liunian name row. That row
        // is the base for the age and for the liuyue stars.
        drawPalaceLabel(canvas, palaceNamePaint, colorJi, palaceName, x, y - labelSize - 10, 3);

        // 流年宫对应的年龄和月份
        paint.setColor(colorKe);
        // The second column starts labelSize*3 + 10 to the right of the name block.
        x = x + labelSize * 3 + 10;
        int ageY = y;

        // The liunian branch's offset from the birth year branch can be negative. It is reduced
        // with floorMod over 12 before the chart's base age is added.
        int ax = bn.getBranch() - chart.getBirthYearBranch();
        int age = ElrevanChartBuilder.floorMod(ax, 12) + chart.getBaseAge();

        drawText(canvas, paint, x, y, String.valueOf(age));

        paint.setColor(colorLu);
        // Canvas y grows downward, so the lunar month is drawn one step (labelSize + 10) below the
        // age.
        y = y + labelSize + 10;
        String[] lunarMonths = appResources.getStringArray(R.array.oms_mmc_lunar_month);
        // The liunian branch minus the doujun index, reduced with floorMod over 12, selects the
        // month name. The lunar month array therefore needs at least 12 entries.
        String lunarMonth = lunarMonths[ElrevanChartBuilder.floorMod(bn.getBranch() - chart.getDoujunIndex(), 12)];
        drawText(canvas, paint, x, y, lunarMonth);

        // 宫位年龄区间
        Paint datePaint = createPaint(dateSize, dateColor);
        // The first two entries of the age range are shown as "start-end", for example {2, 11}
        // becomes "2-11", one more step below.
        int yueAndDay[] = palace.getAgeRange();
        String yueday = yueAndDay[0] + "-" + yueAndDay[1];
        y = y + labelSize + 10;
        drawText(canvas, datePaint, x, y, yueday);

        // 流月星曜
        y = ageY - labelSize - 10;

        // The liuyue stars start one step above the age row and climb by labelSize + 10 each in
        // colorJi. Unlike the left column, y moves after each draw.
        List<Star> bjStars = bj.getStars();
        if (!bjStars.isEmpty()) {
            for (int i = 0; i < bjStars.size(); i++) {
                Star st = bjStars.get(i);
                paint.setColor(colorJi);
                drawCellText(canvas, paint, x, y, st.getName(), 2);
                y = y - labelSize - 10;
            }
        }

        // 宫位干支
        y = bottomY - lineHeight * 2;
        // The stem-branch is drawn two lines above the bottom and one lineHeight in from the right
        // edge. The palace's stem and branch index the tian gan and di zhi arrays.
        Paint ganzhiPaint = createPaint(lineHeight, ganZhiColor);

        StringBuilder gz = new StringBuilder(10);
        gz.append(heavenlyStems[palace.getStem()]);
        gz.append(earthlyBranches[palace.getBranch()]);
        rightX = rightX - lineHeight;
        drawPlainText(canvas, gz.toString(), rightX, y, ganzhiPaint);

        // 宫位神煞
        rightX = rightX - lineHeight;
        paint.setColor(infoColor);
        String text = palace.getShensha().getName();
        // The shensha name sits one lineHeight further left and one line above the stem-branch.
        int shensha_y = y - lineHeight;
        drawText(canvas, paint, rightX, shensha_y, text);
    }

    /**
     * Builds a vertical column at x. y advances by one lineHeight per name character, per drawn
     * brightness, and per sihua row.
     */
    @Override
    public void drawStar(Canvas canvas, Star star, int x, int y, Paint paint) {
        String starName = star.getName();
        // Names longer than two characters are cut to the first two. Shorter names are kept whole.
        String text = starName.substring(0, (starName.length() > 2) ? 2 : starName.length());

        drawPlainText(canvas, text, x, y, paint);

        // Each name character takes one lineHeight, so a two-character name moves y down by
        // 2*lineHeight.
        y = y + (lineHeight * text.length());

        // 星亮度（没有亮度时为-1，不显示）
        text = (star.getBrightness() != -1) ? star.getBrightnessName() : null;

        // y only advances when a brightness label is drawn. For a star with brightness -1, the
        // sihua rows move up by one line.
        if (!StringUtils.isEmpty(text)) {
            paint = createPaint(lineHeight, numberColor);
            drawText(canvas, paint, x, y, text);
            y = y + lineHeight;
        }

        // The natal sihua is coloured with colorQuan, which setPalaceIndex keeps equal to the
        // palace index value.
        text = getSihuaLabel(star.getSihua());
        if (!StringUtils.isEmpty(text)) {
            drawSihuaText(canvas, text, colorQuan, x, y);
        }

        // This advance happens even when no natal sihua was drawn, so the three layer rows keep
        // fixed positions below it.
        y = y + lineHeight;
        // Each layer's sihua star is looked up by "sihua" plus the star id. A null result or an
        // empty label leaves that row blank, but the row's space is still used.
        String sihuaKey = "sihua" + star.getId();

        // 大限、流年、流月的四化
        Star st = chart.getDaxianSihuaStar(sihuaKey);
        if (st != null) {
            text = getSihuaLabel(st.getSihua());
            if (!StringUtils.isEmpty(text))
                drawSihuaText(canvas, text, colorLu, x, y);
        }

        y = y + lineHeight;
        st = chart.getLiunianSihuaStar(sihuaKey);
        if (st != null) {
            text = getSihuaLabel(st.getSihua());
            if (!StringUtils.isEmpty(text))
                drawSihuaText(canvas, text, colorKe, x, y);
        }

        y = y + lineHeight;
        st = chart.getLiuyueSihuaStar(sihuaKey);
        if (st != null) {
            text = getSihuaLabel(st.getSihua());
            if (!StringUtils.isEmpty(text))
                drawSihuaText(canvas, text, colorJi, x, y);
        }
    }

    /**
     * Two text columns share the top of the centre area: personal info (or the icon) on the left
     * at x1, and chart attributes at detailValueX. Below them come the pillar tables, the legend
     * and the number rows, each placed relative to the row before it.
     */
    @Override
    public void drawCenterInfo(Canvas canvas, int w, int h, int cellPaddingRight, int cellPaddingBottom) {
        String text = null;

        // w and h are used here as the left and top padding added to the centre cell origin.
        int paddingCellLeft = w;
        int paddingCellTop = h;

        Resources res = context.getResources();
        int containerFrameColor = this.labelColor;
        int detailTitleColor = this.colorKind01;
        int detailValueColor = this.valueColor;

        int detailLabelTimeColor = this.infoColor;
        int detailLabelPanleiColor = this.accentColor;
        int detailLabelBaziColor = this.ganZhiColor;
        // Holds numberColor and is later used as the paint colour of the number row.
        int xingPanBondSize = this.numberColor;

        // 中宫的起点及右边界
        Point cellPoint = getCellPosition(-1);
        int x1 = cellPoint.x;
        int y1 = cellPoint.y;

        x1 = x1 * cellWidth + paddingCellLeft;
        y1 = y1 * cellHeight + paddingCellTop;
        int x2 = cellPoint.x * cellWidth + cellWidth * 2 - cellPaddingRight;

        int detailFontSize = (int) res.getDimension(R.dimen.elrevan_plug_liuri_detail_fontsize);
        int detailMargin = (int) appResources.getDimension(R.dimen.elrevan_plug_liuri_center_detail_font_margin);
        int shensha_font_size = (int) res.getDimension(R.dimen.elrevan_plug_mingpan_shishen_fontsize);

        Paint detailPaint = new Paint();
        detailPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        detailPaint.setAntiAlias(true);
        detailPaint.setTextSize(detailFontSize);

        Calendar cal = person.getCalendar();
        Lunar lunar = person.getLunar();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The late-zi flag is true, so hour 0 reads entry 13 of the time array.
        String time = TimeLabels.getTimeName(context, person.getTime(), true);

        String naying = Lunar.getNaYingWuXing(context, lunar.getNaYinWuXing());

        // One pillar set comes from the pillars field and the other from the lunar date; both
        // compute the hour pillar the same way. Each string is later read with charAt(0) and
        // charAt(1), so it needs at least two characters.
        String shisi = Lunar.getCyclicalString(context, pillars.getYearCyclical());
        String shier = Lunar.getCyclicalString(context, pillars.getMonthCyclical());
        String shiyi = Lunar.getCyclicalString(context, pillars.getDayCyclical());
        String shizhen = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, person.getTime()));

        String naian = Lunar.getCyclicalString(context, lunar.getCyclicalYear());
        String nayue = Lunar.getCyclicalString(context, lunar.getCyclicalMonth());
        String natian = Lunar.getCyclicalString(context, lunar.getCyclicalDay());
        String nashi = Lunar.getCyclicalString(context, Lunar.getCyclicalTime(lunar, person.getTime()));

        int gender = person.getGender();
        String genderStr = res.getString(gender == 1 ? R.string.elrevan_plug_gender_male : R.string.elrevan_plug_gender_female);
        // Joins the chart's yin-yang string with the gender label. Gender 1 selects male, and any
        // other value selects female.
        String di_zhi = zweChart.getYinYang() + genderStr;

        String detailName = res.getString(R.string.elrevan_plug_mingpan_detail_name);
        String detailNameValue = person.getName();

        String detailAge = res.getString(R.string.elrevan_plug_mingpan_detail_age);

        String detailSx = res.getString(R.string.elrevan_plug_mingpan_detail_animal, Lunar.getAnimal(context, lunar.getAnimal()));

        String detailBirthdaySolar = person.getBirthdaySolarString(context);
        String detailBirthdayLunar = person.getBirthdayLunarString(context);

        String detailBulunJieQi = res.getString(R.string.elrevan_plug_mingpan_detail_bulunjieqi);
        String detailJieQiSi = res.getString(R.string.elrevan_plug_mingpan_detail_jieqisizhu);

        String detailTime0 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi0);
        // detailTime1 holds the first characters and detailTime2 the second characters of the four
        // pillars. The 60jiazi pair does the same for the lunar set, using the same format
        // resource.
        String detailTime1 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(shisi.charAt(0)),
                String.valueOf(shier.charAt(0)), String.valueOf(shiyi.charAt(0)), String.valueOf(shizhen.charAt(0)));
        String detailTime2 = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(shisi.charAt(1)),
                String.valueOf(shier.charAt(1)), String.valueOf(shiyi.charAt(1)), String.valueOf(shizhen.charAt(1)));
        String detailTime60jiazi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(naian.charAt(0)),
                String.valueOf(nayue.charAt(0)), String.valueOf(natian.charAt(0)), String.valueOf(nashi.charAt(0)));
        String detailTime60dizhi = res.getString(R.string.elrevan_plug_mingpan_detail_bazi1, String.valueOf(naian.charAt(1)),
                String.valueOf(nayue.charAt(1)), String.valueOf(natian.charAt(1)), String.valueOf(nashi.charAt(1)));

        String detailPanleiBtn = res.getString(R.string.elrevan_plug_mingpan_detail_panlei_tag);
        String detailPanleiValue = res.getString(R.string.elrevan_plug_mingpan_detail_panlei_liuyue);

        String detailMingjuBtn = res.getString(R.string.elrevan_plug_mingpan_detail_mingju_tag);
        String detailMingjuValue = zweChart.getMingJu();

        String[] dz = res.getStringArray(R.array.oms_mmc_di_zhi);
        // The ming gong and shen gong indices each select a di zhi name.
        String detailMinggong = res.getString(R.string.elrevan_plug_mingpan_detail_minggong_in, dz[zweChart.getMingGongIndex()]);
        String detailShengong = res.getString(R.string.elrevan_plug_mingpan_detail_shenggong_in, dz[zweChart.getShenGongIndex()]);

        String detailMingzhuBtn = res.getString(R.string.elrevan_plug_mingpan_detail_mingzhu_tag);
        String detailMingzhuValue = zweChart.getMingZhu();

        String detailShengzhuBtn = res.getString(R.string.elrevan_plug_mingpan_detail_shengzhu_tag);
        String detailShengzhuValue = zweChart.getShenZhu();

        String detailZiniandoujunBtn = res.getString(R.string.elrevan_plug_mingpan_detail_ziniandoujun);
        String detailZiniandoujunValue = dz[zweChart.getZiNianDouJun()];

        String detailLiuniandoujunBtn = res.getString(R.string.elrevan_plug_mingpan_detail_liuniandoujun);
        // Uses the same doujun index that drawPalace uses to pick each cell's lunar month.
        String detailLiuniandoujunValue = dz[chart.getDoujunIndex()];

        int[] bondWuxing = wuxingSet.getNumbers();
        String s = appResources.getString(R.string.elrevan_plug_mingpan_detail_xiantian);
        String d = appResources.getString(R.string.elrevan_plug_mingpan_detail_daxian);
        String y = appResources.getString(R.string.elrevan_plug_mingpan_detail_liunian);
        String m = appResources.getString(R.string.elrevan_plug_mingpan_detail_liuyue);

        int detailLabelX = x1 + cellWidth;
        // The right-hand attribute column starts one cell width plus three lineHeights right of
        // x1.
        int detailValueX = detailLabelX + lineHeight * 3;

        int detailLabelY;
        // When shown, name, age with yin-yang and gender, and the solar and lunar birthdays stack
        // down by detailFontSize + detailMargin. When hidden, the chart type row reuses the
        // recorded birthday row height.
        if (hideDetails == false) {
            text = detailName;
            drawDetailText(canvas, text, -1, detailPaint, x1, y1);

            text = detailNameValue;
            // Each value is drawn right after its label's measured width.
            int detailNameValueX = (int) (x1 + detailPaint.measureText(detailName));
            drawDetailText(canvas, text, detailValueColor, detailPaint, detailNameValueX, y1);

            text = detailAge;
            int detailLabelAgeY = y1 + detailFontSize + detailMargin;
            drawDetailText(canvas, text, -1, detailPaint, x1, detailLabelAgeY);

            text = String.valueOf(age);
            int detailAgeValueX = (int) (x1 + detailPaint.measureText(detailAge));
            drawDetailText(canvas, text, Color.RED, detailPaint, detailAgeValueX, detailLabelAgeY);

            text = di_zhi;
            // Skips past the age's measured width plus a margin before drawing the yin-yang and
            // gender text.
            detailAgeValueX = detailAgeValueX + ((int) detailPaint.measureText(String.valueOf(age)) + detailMargin);
            drawDetailText(canvas, text, detailLabelTimeColor, detailPaint, detailAgeValueX, detailLabelAgeY);

            text = detailBirthdaySolar;
            detailLabelY = detailLabelAgeY + detailFontSize + detailMargin;
            drawDetailText(canvas, text, -1, detailPaint, x1, detailLabelY);

            text = detailBirthdayLunar;
            detailLabelY = detailLabelY + detailFontSize + detailMargin;
            drawDetailText(canvas, text, -1, detailPaint, x1, detailLabelY);

            // Recorded only while still -1, so the hidden layout puts the chart type row where it
            // sat with details shown.
            if(firstDetailY == -1){
            	firstDetailY = detailLabelY;
            }
        } else {
            detailLabelY = firstDetailY;

            // With details hidden, the icon drawable is drawn at its intrinsic size, 20 px below
            // the top.
            Drawable draw = iconDrawable;
            if (draw != null) {
                int drawX = draw.getIntrinsicWidth();
                int drawY = draw.getIntrinsicHeight();
                int startX = x1;
                int startY = y1 + 20;
                draw.setBounds(startX, startY, startX + drawX, startY + drawY);
                draw.draw(canvas);
            }
        }

        text = detailPanleiBtn;
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        drawDetailText(canvas, text, -1, detailPaint, x1, detailLabelY);

        text = detailPanleiValue;
        int detailPanleiValueX = (int) (x1 + detailPaint.measureText(detailPanleiBtn));
        drawDetailText(canvas, text, containerFrameColor, detailPaint, detailPanleiValueX, detailLabelY);

        // 命局、命主、身主、子年斗君、流年斗君
        text = detailMingjuBtn;
        // The right column restarts at y1 so it sits beside the personal info.
        detailLabelY = y1;
        drawDetailText(canvas, text, -1, detailPaint, detailValueX, detailLabelY);

        text = detailMingjuValue;
        int detailMingjuValueX = (int) (detailValueX + detailPaint.measureText(detailMingjuBtn));
        drawDetailText(canvas, text, detailTitleColor, detailPaint, detailMingjuValueX, detailLabelY);

        text = detailMingzhuBtn;
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        drawDetailText(canvas, text, -1, detailPaint, detailValueX, detailLabelY);

        text = detailMingzhuValue;
        int detailMingzhuValueX = (int) (detailValueX + detailPaint.measureText(detailMingzhuBtn));
        drawDetailText(canvas, text, detailValueColor, detailPaint, detailMingzhuValueX, detailLabelY);

        text = detailShengzhuBtn;
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        drawDetailText(canvas, text, -1, detailPaint, detailValueX, detailLabelY);

        text = detailShengzhuValue;
        int detailShengzhuValueX = (int) (detailValueX + detailPaint.measureText(detailShengzhuBtn));
        drawDetailText(canvas, text, detailValueColor, detailPaint, detailShengzhuValueX, detailLabelY);

        text = detailZiniandoujunBtn;
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        drawDetailText(canvas, text, -1, detailPaint, detailValueX, detailLabelY);

        text = detailZiniandoujunValue;
        int detailZiniandoujunValueX = (int) (detailValueX + detailPaint.measureText(detailZiniandoujunBtn));
        drawDetailText(canvas, text, detailValueColor, detailPaint, detailZiniandoujunValueX, detailLabelY);

        text = detailLiuniandoujunBtn;
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        drawDetailText(canvas, text, -1, detailPaint, detailValueX, detailLabelY);

        text = detailLiuniandoujunValue;
        int detailLiuniandoujunValueX = (int) (detailValueX + detailPaint.measureText(detailLiuniandoujunBtn));
        drawDetailText(canvas, text, detailValueColor, detailPaint, detailLiuniandoujunValueX, detailLabelY);

        // 四柱表格
        detailLabelY = detailLabelY + detailFontSize + detailMargin;
        // The tables start one row plus 10 px below the last doujun row.
        detailLabelY = detailLabelY + 10;

        Paint bPaint = new Paint(detailPaint);
        bPaint.setTextSize(lineHeight);

        // 水平居中位置计算
        int colW = (x2 - x1) / 2;
        int paddingLeft = (colW - (int) bPaint.measureText(detailTime0)) / 2;
        int rectHeight = (int) bPaint.measureText(detailBulunJieQi) + 9;

        // 画矩形框并填充白色
        Paint rectFillPaint = new Paint(bPaint);
        rectFillPaint.setColor(Color.WHITE);
        rectFillPaint.setStyle(Paint.Style.FILL);

        // 矩形框
        Paint rectPaint = new Paint(bPaint);
        rectPaint.setColor(detailLabelPanleiColor);
        rectPaint.setStyle(Paint.Style.STROKE);

        // 画布局框：左1
        int rectLeft = x1 + paddingLeft - 5;
        int rectTop = detailLabelY - 5;
        int rectRight = rectLeft + (int) bPaint.measureText(detailTime0) + 10;
        int rectBottom = detailLabelY + rectHeight + 5;
        Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);

        // Drawn fill first and then stroke, so the border stays visible over the white background.
        canvas.drawRect(rect, rectFillPaint);
        canvas.drawRect(rect, rectPaint);

        // 画布局框：右1
        rect.left = rect.left + colW;
        rect.right = rect.left + (int) bPaint.measureText(detailTime0) + 10;

        canvas.drawRect(rect, rectFillPaint);
        canvas.drawRect(rect, rectPaint);

        // 表头
        paddingLeft = (colW - (int) bPaint.measureText(detailBulunJieQi)) / 2;
        drawDetailText(canvas, detailBulunJieQi, detailTitleColor, bPaint, x1 + paddingLeft, detailLabelY);
        drawDetailText(canvas, detailJieQiSi, detailValueColor, bPaint, x1 + paddingLeft + colW, detailLabelY);

        // 八字标题
        detailLabelY += bPaint.getTextSize() + 3;
        paddingLeft = (colW - (int) bPaint.measureText(detailTime0)) / 2;
        drawDetailText(canvas, detailTime0, -1, bPaint, x1 + paddingLeft, detailLabelY);
        drawDetailText(canvas, detailTime0, -1, bPaint, x1 + paddingLeft + colW, detailLabelY);

        // 天干行
        detailLabelY += bPaint.getTextSize() + 3;
        paddingLeft = (colW - (int) bPaint.measureText(detailTime0)) / 2;
        drawDetailText(canvas, detailTime1, detailLabelBaziColor, bPaint, x1 + paddingLeft, detailLabelY);
        drawDetailText(canvas, detailTime60jiazi, detailLabelBaziColor, bPaint, x1 + paddingLeft + colW, detailLabelY);

        // 地支行
        detailLabelY += bPaint.getTextSize() + 3;
        paddingLeft = (colW - (int) bPaint.measureText(detailTime0)) / 2;
        drawDetailText(canvas, detailTime2, detailLabelBaziColor, bPaint, x1 + paddingLeft, detailLabelY);
        drawDetailText(canvas, detailTime60dizhi, detailLabelBaziColor, bPaint, x1 + paddingLeft + colW, detailLabelY);

        // 图例：流月、流年、大限、先天
        detailLabelX = x2 - detailFontSize * 3;
        detailLabelX = detailLabelX - 5;
        detailLabelY = detailLabelY + detailFontSize * 2;
        int selectorTopY = detailLabelY;

        Paint selectorTitlePaint = createPaint(detailFontSize, detailLabelPanleiColor);

        text = m;
        drawLabelBox(canvas, text, detailLabelX, detailLabelY, selectorTitlePaint, colorJi);

        text = y;
        detailLabelY = detailLabelY + detailFontSize + detailFontSize / 2;
        drawLabelBox(canvas, text, detailLabelX, detailLabelY, selectorTitlePaint, colorKe);

        text = d;
        detailLabelY = detailLabelY + detailFontSize + detailFontSize / 2;
        drawLabelBox(canvas, text, detailLabelX, detailLabelY, selectorTitlePaint, colorLu);

        text = s;
        detailLabelY = detailLabelY + detailFontSize + detailFontSize / 2;
        drawLabelBox(canvas, text, detailLabelX, detailLabelY, selectorTitlePaint, defaultValue);

        // 与图例同高，垂直居中三行内容
        int bondLabelTotalHeight = detailLabelY - selectorTopY;
        int bondLabelWordHeight = shensha_font_size + shensha_font_size / 2;
        int bondLabelNumHeight = shensha_font_size * 2;

        int bondLabelRemainHeight = bondLabelTotalHeight - (bondLabelWordHeight * 2 + bondLabelNumHeight + shensha_font_size / 2);
        detailLabelY = detailLabelY - bondLabelRemainHeight / 2 - bondLabelTotalHeight / 2;

        Paint numPaint = new Paint(detailPaint);
        numPaint.setTextSize(shensha_font_size);

        // These measured widths set the column pitch. Every column steps by the first stem label's
        // width plus half the shensha font size.
        float labelStemHeight = numPaint.measureText(stemLabels[0]);
        float labelNumHeight = numPaint.measureText(String.valueOf(bondWuxing[0]));
        float labelBranchHeight = numPaint.measureText(branchLabels[0]);

        // 标签行
        float half = labelNumHeight / 2;
        // Offsets the stem row by half the first number's width minus half the first label's
        // width.
        detailLabelX = x1 + (int) (half - labelStemHeight / 2);

        int tianGanPaddingLeft = shensha_font_size / 2;
        for (int i = 0; i < stemLabels.length; i++) {
            drawText(canvas, numPaint, detailLabelX, detailLabelY, stemLabels[i]);
            detailLabelX += (labelStemHeight + tianGanPaddingLeft);
        }

        // 干支行
        detailLabelY = detailLabelY + bondLabelWordHeight;
        numPaint.setColor(detailTitleColor);
        detailLabelX = x1 + (int) (half - tianGanPaddingLeft);
        for (int i = 0; i < branchLabels.length; i++) {
            drawPlainText(canvas, branchLabels[i], detailLabelX, detailLabelY, numPaint);
            detailLabelX += (labelStemHeight + tianGanPaddingLeft);
        }

        // 数值行
        detailLabelY = detailLabelY + bondLabelNumHeight + tianGanPaddingLeft;
        detailLabelX = x1;

        numPaint.setColor(xingPanBondSize);
        for (int i = 0; i < bondWuxing.length; i++) {
            text = String.valueOf(bondWuxing[i]);
            drawText(canvas, numPaint, detailLabelX, detailLabelY, text);
            detailLabelX = (int) (detailLabelX + (labelStemHeight + tianGanPaddingLeft));
        }

        // 选中图标
        if (iconDrawable != null) {
            // The icon's y is twice (row y + font size) plus the icon height. Its x comes from
            // getIconX().
            int lastY = (detailLabelY + shensha_font_size) * 2 + iconDrawable.getIntrinsicHeight();
            drawSelectedIcon(canvas, getIconX(), lastY);
        }
    }

    @Override
    public int getCellWidth(int paddingLeft) {
        // At least 50 lineHeights wide: lineHeight 10 gives 500, unless minCellWidth is larger.
        // paddingLeft is not used.
        int i = lineHeight * 12 * 4 + lineHeight * 2;
        return (minCellWidth > i) ? minCellWidth : i;
    }

    @Override
    public int getCellHeight(int paddingTop) {
        // At least 44 lineHeights tall, or minCellHeight if that is larger.
        int i = lineHeight * 11 * 4;
        return minCellHeight > i ? minCellHeight : i;
    }

    /**
     * Draws a filled square whose side equals the paint's text size, with its top-left corner at
     * (x, y). The text goes 5 px to its right, and a new Paint is built on each call.
     */
    public final void drawLabelBox(Canvas canvas, String text, int x, int y, Paint paint, int color) {
        int rectWidth = (int) paint.getTextSize();
        Rect rect = new Rect(x, y, x + rectWidth, y + rectWidth);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, p);
        drawText(canvas, paint, x + rectWidth + 5, y, text);
    }

    @Override
    public void setChartData(ChartBase data) {
        super.setChartData(data);

        // With null, only the layout is refreshed; chart and the label arrays keep their previous
        // values.
        if (data == null) {
            refreshLayout();
            return;
        }

        // Only LiuRiChart data replaces the fields and relayouts. Any other type leaves them as
        // they were.
        if (data instanceof LiuRiChart) {
            chart = (LiuRiChart) data;
            wuxingSet = new StemBranchSet(data.getLunar(), data.getTimeIndex());
            // Stored in the inherited age field, which drawCenterInfo prints.
            age = ElrevanChartBuilder.getAgeByYear(person.getLunar(), chart.getYear());

            // The cyclical day mod 10 gives the day stem index, for example 23 gives 3. Each
            // cyclical mod 10 is paired with it for the relation name.
            int tianganIndex = data.getLunar().getCyclicalDay() % 10;

            int[] wuxing = wuxingSet.getCyclicals();
            stemLabels = new String[wuxing.length];
            branchLabels = new String[wuxing.length];

            // Both label arrays are sized to the cyclicals array and filled at matching indices.
            for (int i = 0; i < stemLabels.length; i++) {
                stemLabels[i] = StemBranchNames.getRelationName(appResources, tianganIndex, wuxing[i] % 10);
                branchLabels[i] = Lunar.getCyclicalString(context, wuxing[i]);
            }

            // Relayout runs only after all the fields have been replaced.
            refreshLayout();
        }
    }
}
