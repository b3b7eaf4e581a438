/*
 * Builds one page of a detail screen from a chart, where each page holds one or more stacked
 * panels. Each panel has a title, a chart view focused on a computed palace, a colored side
 * summary, the fortune texts for its position and, when the database returns entries, an extra
 * fuxing section. newInstance stores the page position, and onCreate reads it back and takes the
 * chart, the colors and the fuxing star-name list from the host activity. onViewCreated then calls
 * createPalaceView for each panel, so those fields must already be set. mapGongIndex and
 * computeGongIndex turn a position into a palace-name index and a chart palace index.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.renralin.TextFormatter;

import app.xmldata.YearFortuneReader;

import app.chart.FuXingDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elrevan.chart.DecadePalaceView;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.Bean.FuXingBean;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianDetailActivity2016;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import app.lunar.StringUtils;
import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChartBuilder;

public class LiuNianDetailFragment2016 extends ElreVanBaseComponent {

    public ViewGroup liunianContainer;
    /**
     * Chart shared by every panel on this page, taken from the host activity in onCreate and used
     * for palace lookups and to bind each chart view.
     */
    public LiuNianChart chart;
    public LiuNianDetailActivity2016 activity;

    /**
     * Position passed to newInstance; it picks the first panel and is given to every chart view
     * adapter built in createViewHolder.
     */
    public int fragmentPosition;
    public int titleColor, rightColor;
    /**
     * Star names from the elrevan_plug_xuetang_child_fuxing array; a base-palace star goes into
     * the fuxing query only if its name is in this list. Arrays.asList gives a fixed-size view, so
     * it cannot be added to.
     */
    public List<String> list;

    public static LiuNianDetailFragment2016
    newInstance(int position) {

        LiuNianDetailFragment2016 fragment = new LiuNianDetailFragment2016();

        Bundle args = new Bundle();
        args.putInt("fragment_position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requires construction through newInstance, or the arguments bundle is null, and a
        // LiuNianDetailActivity2016 host, or the casts throw ClassCastException.
        Bundle bundle = getArguments();
        activity = (LiuNianDetailActivity2016) getActivity();

        titleColor = getResources().getColor(R.color.elrevan_plug_reslut_title_font);
        rightColor = getResources().getColor(R.color.elrevan_plug_reslut_right_font);


        fragmentPosition = bundle.getInt("fragment_position");

        chart = ((LiuNianDetailActivity2016) getActivity()).getChart();
        list = Arrays.asList(getActivity().getResources().getStringArray(R.array.elrevan_plug_xuetang_child_fuxing));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_container, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        liunianContainer = (ViewGroup) view.findViewById(R.id.liunian_contain);
        Resources resources = getResources();

        String[] titles = resources.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
        String[] gongNames = resources.getStringArray(R.array.elrevan_plug_xiantian_gong_name);

        //最初显示一个。
        //是否加多一个。
        View palaceView = createPalaceView(inflater, resources, titles, gongNames, fragmentPosition);
        liunianContainer.addView(palaceView);

        // Position 5 also shows the panels for positions 8 and 9 beneath its own; every other
        // position shows one panel.
        if (fragmentPosition == 5) {

            View palaceView8 = createPalaceView(inflater, resources, titles, gongNames, 8);
            liunianContainer.addView(palaceView8);

            View palaceView9 = createPalaceView(inflater, resources, titles, gongNames, 9);
            liunianContainer.addView(palaceView9);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds one panel for a position from 0 to 9; any other value makes mapGongIndex return -1,
     * and the gongNames lookup throws. The side summary and body follow the chart palace from
     * computeGongIndex. After the body is filled, the base palace's matching star names and the
     * palace name are sent to FuXingDatabase, and the fuxing view is shown only when entries come
     * back.
     */
    public final View createPalaceView(
            LayoutInflater inflater, Resources resources,
            String[] titles, String[] gongNames,
            int index) {

        // The list for this index must be non-empty, because get(0) supplies the star name for the
        // side summary.
        List<YearFortuneReader.YearFortune> yearFortuneList = activity.getLiuNianItems(index);
        int miniangongIndex = computeGongIndex(chart, index);

        SpannableStringBuilder rightText = new SpannableStringBuilder();

        View miniangongView = inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_layout, null);
        ViewHolder holder = createViewHolder(miniangongView);

        holder.titleView.setText(titles[index]);

        final DecadePalaceView mingPanAdapter = (DecadePalaceView) holder.mingPan.getMingAdapter();
        mingPanAdapter.bindChart(chart);
        mingPanAdapter.setGongFocusBgColor(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        mingPanAdapter.setSiHuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));

        mingPanAdapter.setColorScheme(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingPanAdapter.setLiuNianColor(resources.getColor(R.color.elrevan_plug_gong_liunian));
        mingPanAdapter.setBoShiColor(resources.getColor(R.color.elrevan_plug_boshi));
        mingPanAdapter.setShiErDiZhiColor(resources.getColor(R.color.elrevan_plug_shierdizhi));
        mingPanAdapter.setDiZhiTextColor(resources.getColor(R.color.elrevan_plug_shierdizhi));

        mingPanAdapter.setBorderColor(resources.getColor(R.color.elrevan_plug_bazibiankuang));
        mingPanAdapter.setZhuXingTopFontColor(resources.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
        mingPanAdapter.setZhuXingMidFontColor(resources.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
        mingPanAdapter.setDecade(miniangongIndex);

        Palace lnmingPalace = chart.getYearPalace(miniangongIndex);
        Palace palace = chart.getPalace(miniangongIndex);
        // An empty index array marks the base palace as empty, and the first fortune's star name
        // is then wrapped in the kong_gong format string.
        Integer[] starIndices = activity.getStarIndices(palace);//空宫判断

        String title1 = yearFortuneList.get(0).getStarName();
        if (starIndices.length == 0) title1 = getString(R.string.elrevan_plug_kong_gong, title1);//空宫

        rightText.append(resources.getString(R.string.elrevan_plug_liunian_minggong, gongNames[mapGongIndex(index)]));
        rightText.append(makeColoredText(title1, rightColor));
        rightText.append("\n");

        holder.rightText.setText(resources.getString(R.string.elrevan_plug_liunian_minggong, gongNames[mapGongIndex(index)]));
        holder.rightText.append(title1);
        holder.rightText.append("\n");


        // Joins the year palace's star names with the enumeration comma, so A, B and C give A、B、C;
        // with no stars xingdi stays null and the line is skipped.
        List<Star> zhuxing = lnmingPalace.getStars();
        String xingdi = null;
        for (int i = 0; i < zhuxing.size(); i++) {
            Star itemz = zhuxing.get(i);
            if (xingdi != null) {
                xingdi = xingdi + "、" + itemz.getName();
            } else {
                xingdi = itemz.getName();

            }
        }

        if (xingdi != null) {
            rightText.append(resources.getString(R.string.elrevan_plug_liunian_xingdi));
            rightText.append(makeColoredText(xingdi, rightColor));
            rightText.append("\n");
        }


        Palace currentPalace = chart.getPalace(miniangongIndex);
        List<Star> all = currentPalace.getStars();
        String shihua = null;
        for (int i = 0; i < all.size(); i++) {
            Star item = all.get(i);

            int starIndex = item.getIndex();
            // The chart is asked for a siHua star keyed by the star's index as a string; a name is
            // added only when both that star and its transform star exist.
            Star siHua = chart.getSiHuaStar(String.valueOf(starIndex));
            if (siHua != null) {
                Star siHuaGong = siHua.getTransformStar();

                if (siHuaGong != null) {
                    // Drops the transform name's first character before joining it to the siHua
                    // name; an empty transform name would make substring throw.
                    String name = siHua.getName() + siHuaGong.getName().substring(1);
                    if (shihua == null) {
                        shihua = name;
                    } else {
                        shihua = shihua + "、" + name;

                    }
                }
            }
        }


        if (shihua != null) {
            rightText.append(resources.getString(R.string.elrevan_plug_liunian_shihua));
            rightText.append(makeColoredText(shihua, rightColor));
            rightText.append("\n");
        }


        // The boshi and suiqian lines are appended without checks, so the palace must provide both
        // stars or reading a name throws.
        Star boshi = currentPalace.getBoShiStar();

        rightText.append(getString(R.string.elrevan_plug_liunian_boshi));
        rightText.append(makeColoredText(boshi.getName(), rightColor));
        rightText.append("\n");

        Star suiqian = currentPalace.getSuiQianStar();

        rightText.append(getString(R.string.elrevan_plug_liunian_suiqian));
        rightText.append(makeColoredText(suiqian.getName(), rightColor));
        rightText.append("\n");

        SpannableStringBuilder contentText = new SpannableStringBuilder();
        // Each fortune entry becomes a size-18 titleColor heading followed by its formatted text,
        // separated by blank lines with none after the last.
        for (int j = 0, size = yearFortuneList.size(); j < size; j++) {

            if (j != 0) {
                contentText.append("\n\n");
            }

            YearFortuneReader.YearFortune item = yearFortuneList.get(j);

            contentText.append(SpanUtils.makeStyledText(item.getTitle(), titleColor, 18));

            contentText.append("\n");
            appendFormattedText(contentText, item.getText());
        }

        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setText(contentText);

        // Replaces the plain summary set earlier on this view with the spanned one built above.
        holder.rightText.setText(rightText);

        SpannableStringBuilder contentText1 = new SpannableStringBuilder();
        List<String> templist = new ArrayList<>();
        chart.getBaseChart();
        // Collects, in palace order, the names of base-palace stars that appear in list; a
        // repeated star name in the palace would be added twice.
        for (int i = 0; i < palace.getStars().size(); i++) {
            boolean contains = list.contains(palace.getStars().get(i).getName());
            if (contains) templist.add(palace.getStars().get(i).getName());
        }
        // English is chosen when the language_enviroment string equals "2", and that flag is
        // passed to the query.
        boolean isEN = "2".equals(getResources().getString(R.string.language_enviroment));
        // The query key is this position's palace name plus the matched star names; a null bean,
        // null contents or empty contents hide the fuxing view.
        FuXingBean fuXingBean = FuXingDatabase.getInstance(getActivity()).queryFuXing(gongNames[mapGongIndex(index)], templist, isEN);
        if (fuXingBean != null && fuXingBean.getmContents() != null && fuXingBean.getmContents().size() != 0) {
            holder.fuxingText.setVisibility(View.VISIBLE);
            // Fuxing entries use the same layout as the body: a size-18 heading, then the
            // formatted content, with blank lines only between entries.
            for (int i = 0, size = fuXingBean.getmContents().size(); i < size; i++) {

                if (i != 0) {
                    contentText1.append("\n\n");
                }

                FuXingBean.FuXingData item = fuXingBean.getmContents().get(i);
                contentText1.append(SpanUtils.makeStyledText(item.getTitle(), titleColor, 18));

                contentText1.append("\n");
                appendFormattedText(contentText1, item.getContent());
            }

            holder.fuxingText.setText(contentText1);
        } else {
            holder.fuxingText.setVisibility(View.GONE);
        }
        return miniangongView;
    }


    /**
     * Replaces each literal backslash-n pair with a real newline before formatting, since the
     * replacement backslash-newline yields a plain line break; text that StringUtils.isEmpty
     * reports empty appends nothing.
     */
    public final void appendFormattedText(SpannableStringBuilder content, String text) {

        if (StringUtils.isEmpty(text)) {
            return;
        }

        String replaceAll = text.replaceAll("\\\\n", "\\\n");
        content.append(TextFormatter.getInstance(getActivity()).format(replaceAll));
    }

    /**
     * Holds the five views of one panel, including the fuxing text; as an inner class each
     * instance keeps a reference to the fragment.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView rightText;
        public TextView contentText;
        public TextView fuxingText;
        public MingPanView mingPan;
    }

    public final ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.titleView = (TextView) view.findViewById(R.id.liunian_top_title);
        holder.mingPan = (MingPanView) view.findViewById(R.id.liunian_minggong);
        holder.rightText = (TextView) view.findViewById(R.id.liunian_right_text);
        holder.contentText = (TextView) view.findViewById(R.id.liunian_content_text);
        holder.fuxingText = (TextView) view.findViewById(R.id.liunian_fuxin_text);

        Resources res = getResources();

        // The adapter gets fragmentPosition rather than the panel's index, so the panels for 8 and
        // 9 on page 5 are built with 5 here.
        DecadePalaceView adapter = new DecadePalaceView(getActivity(), null, holder.mingPan, fragmentPosition);
        adapter.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        adapter.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));

        adapter.setColorScheme(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        holder.mingPan.setMingAdapter(adapter);
        return holder;
    }


    @Override
    public String getPageName() {
        return null;
    }


    public static SpannableString makeColoredText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added later at
        // either edge uncolored; text must not be null.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // Maps a list position to an index in the palace-name array, -1 for an unknown position.
    public static int mapGongIndex(int liuneniIndex) {

        // Positions 0 to 9 map to distinct palace-name indices; 1 and 10 are never returned.
        switch (liuneniIndex) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 8;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 9;
            case 6:
                return 5;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 3;
        }

        return -1;
    }

    /**
     * Subtracts the mapped index from the chart's year palace index and reduces the result modulo
     * 12 with floorMod. For example, index 3 and position 4 give pos 6, so floorMod(-3, 12) is
     * taken, where a plain % would stay negative.
     */
    public static int computeGongIndex(LiuNianChart chart, int fragmentPositon) {
        int pos = mapGongIndex(fragmentPositon);
        return ElrevanChartBuilder.floorMod(chart.getYearPalaceIndex() - pos, 12);
    }

}
