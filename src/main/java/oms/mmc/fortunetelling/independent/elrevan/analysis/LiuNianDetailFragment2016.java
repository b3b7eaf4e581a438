/*
 * Builds the detail page for one LiuNian entry position: a container that gets one item view per
 * shown position, each pairing a chart view with a colored side summary and a linked body text.
 * onCreate reads the position, loads the colors and makes sure the host LiuNianDetailActivity2016
 * holds a ChartDetail, which it then captures. onViewCreated calls createPalaceView for that
 * position, and for positions 8 and 9 as well when the position is 5. Each call works out the
 * palace from the position, loads star texts fresh through LiuNianStarLoader, and marks a life
 * palace with no stars on the first line.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AnalysisBaseFragment;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianDetailActivity2016;
import oms.mmc.fortunetelling.independent.elrevan.chart.PalaceDetailView;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartDetail;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.data.LiuNianStarLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.StarEntry;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.text.LinkTextParser;
import oms.mmc.util.SystemUtil;

/**
 * 2016流年fragment
 */
public final class LiuNianDetailFragment2016 extends AnalysisBaseFragment {
    /**
     * View found in onViewCreated; each item built by createPalaceView is added to it as a child.
     */
    private ViewGroup container;
    /**
     * Host cast in onCreate; its chart, chartInput and chartOption are read, and the chart is
     * created on it when missing.
     */
    public LiuNianDetailActivity2016 activity;
    /**
     * Entry position read from the "fragment_position" key; it picks the title, the palace offset
     * and the star palace.
     */
    private int position;
    /**
     * Foreground color for highlighted values in the side text.
     */
    public int rightColor;
    public int titleColor;
    /**
     * Captured from activity.chart in onCreate; the chart view and the life palace lookups read
     * this reference.
     */
    private ChartDetail chart;

    /**
     * 根据条目位置计算对应的宫位
     * @param chart
     * @param position
     * @return 宫位
     */
    private static int computeStartPalace(ChartDetail chart, int position) {
        // Counts back from getStarTotal() by the mapped index: position 3 maps to 4, so a total of
        // 10 gives mod12(6).
        int ming = chart.getStarTotal();
        int gong = mapPalaceIndex(position);
        return ElrevanChart.mod12(ming - gong);
    }

    /**
     * 创建宫位的View
     *
     * @param inflater
     * @param resources
     * @param pixiangNames 批象值
     * @param gongNameValue 宫位值
     * @param position 位置
     * @return View
     */
    private View createPalaceView(LayoutInflater inflater, Resources resources, String[] pixiangNames, String[] gongNameValue, int position) {

        // Builds the chart lazily and stores it on the activity, so this method still works if the
        // activity has none yet.
        if (activity.chart == null) {
            activity.chart = ElrevanChart.getInstance(activity).createChartDetail(activity.chartInput, activity.chartOption);
        }
        // 1. 加载宫位上的星
        int start = computeStartPalace(activity.chart, position);
        // The star palace follows the position here, so each item, including 8 and 9, reads its
        // own palace.
        Palace p = activity.chart.getPalace(start);
        new StringBuilder("2016LiuNian pos:").append(position).append("   宫名：").append(p.name).append("size:")
                .append(p.stars.size());
        Integer[] starCodes = LiuNianDetailActivity2016.getStarCodes(p);
        // A palace with no star codes counts as empty, and its stars are taken from the palace six
        // steps around; for example, start 2 reads mod12(8).
        boolean isKong = starCodes.length <= 0;
        if (isKong) { // 到对面取星
            p = activity.chart.getPalace(ElrevanChart.mod12(start + 6));
            starCodes = LiuNianDetailActivity2016.getStarCodes(p);
        }
        // 2. 加载对应的文本
        LiuNianStarLoader l = new LiuNianStarLoader(activity);
        // Loaded fresh on every call from the position and the chosen star codes; nothing is
        // cached on the activity.
        List<StarEntry> lucks = l.loadLiuNianStarData(position, starCodes);

        // 找到命宫的位置
        int ming = computeStartPalace(chart, position);
        SpannableStringBuilder sc = new SpannableStringBuilder();
        // Inflated without a parent; it is attached only when onViewCreated adds it to the
        // container.
        View view = inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_layout, null);
        LiuNianItemHolder2016 h = new LiuNianItemHolder2016(this);
        h.titleView = (TextView) view.findViewById(R.id.liunian_top_title);
        h.mingPan = (MingPanView) view.findViewById(R.id.liunian_minggong);
        h.rightText = (TextView) view.findViewById(R.id.liunian_right_text);
        h.contentText = (TextView) view.findViewById(R.id.liunian_content_text);


        // 获取资源
        Resources res = j();
        // 为命盘创建自己的Adapter
        PalaceDetailView pda = new PalaceDetailView(D, h.mingPan, this.position);
        // The adapter gets the fragment's position field rather than the parameter, so the extra
        // items for 8 and 9 carry the same value.
        pda.setColorPalaceNameBg(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        pda.setColorSihuaBg(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        pda.setColorPalaceTitle(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        // 设置适配器
        h.mingPan.setMingAdapter(pda);

        // 1. 设置数据
        h.titleView.setText(pixiangNames[position]);

        // Reads back the adapter that was just set, to finish its colors and give it the chart.
        PalaceDetailView adapter = ((PalaceDetailView) h.mingPan.getMingAdapter());
        // 各种颜色的设置,各种各样的颜色
        adapter.setChart(chart); // 设置命盘
        adapter.setColorFocusBg(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        adapter.setColorSihuaBg(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        adapter.setColorPalaceTitle(j().getColor(R.color.elrevan_plug_gong_name_bg_color));
        // 流年颜色
        adapter.setColorLiuNian(resources.getColor(R.color.elrevan_plug_gong_liunian));
        adapter.setColorBoshi(resources.getColor(R.color.elrevan_plug_boshi));
        adapter.setColorDizhi(resources.getColor(R.color.elrevan_plug_shierdizhi));
        adapter.setColorDizhiName(resources.getColor(R.color.elrevan_plug_shierdizhi));
        adapter.setColorBaziBorder(resources.getColor(R.color.elrevan_plug_bazibiankuang));

        // 初始化星耀颜色
        adapter.setColorMainStarTop(resources.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
        adapter.setColorMainStarMid(resources.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));

        // ming comes from this.chart, so it matches start while this.chart is still the activity's
        // chart, as onCreate leaves it.
        adapter.setMingPosition(ming); // 命宫的位置
        Palace mingGong = chart.getPalaceAt(ming);
        // Star codes of the life palace decide whether the first line is marked as an empty
        // palace.
        Integer[] mingGongStarCodes = LiuNianDetailActivity2016.getStarCodes(chart.getPalace(ming));


        // The first loaded entry's name heads the side text, so the loader must return at least
        // one entry or get(0) throws.
        String maincontent = lucks.get(0).name; // 第一行内容
        // When the life palace has no star codes, the first line is rebuilt through the
        // elrevan_plug_kong_gong string, with the original name as its argument.
        if (mingGongStarCodes.length == 0) {
            maincontent = a(R.string.elrevan_plug_kong_gong, maincontent);
        }
        // Positions outside 0 to 9 map to -1, and this array index then throws.
        sc.append(resources.getString(R.string.elrevan_plug_liunian_minggong, gongNameValue[mapPalaceIndex(position)]));
        sc.append(colorText(maincontent, rightColor));
        sc.append("\n");

        h.rightText.setText(resources.getString(R.string.elrevan_plug_liunian_minggong, gongNameValue[mapPalaceIndex(position)]));
        h.rightText.append(maincontent);
        h.rightText.append("\n");

        List<Star> sts = mingGong.stars;
        String xingdi = null;
        // Joins the names of all stars in the life palace with "、"; a palace with no stars leaves
        // xingdi null, and the line is skipped.
        for (int i = 0; i < sts.size(); i++) {
            Star c = sts.get(i);
            xingdi = (xingdi == null) ? c.name : xingdi + "、" + c.name;
        }
        if (xingdi != null) {
            sc.append(resources.getString(R.string.elrevan_plug_liunian_xingdi));
            sc.append(colorText(xingdi, rightColor));
            sc.append("\n");
        }

        // Fetches the life palace through getPalace for the pairing, body and brother star lookups
        // below.
        p = chart.getPalace(ming);

        // 查找四化
        sts = p.stars;
        String str = null;
        // For each star, the chart's star with the same code is looked up; only ones with a
        // pairedStar count, named as that name plus the paired name minus its first character,
        // e.g. "AB" and "XY" give "ABY".
        for (int i = 0; i < sts.size(); i++) {
            Star s1 = sts.get(i);
            Star s2 = chart.findStar(String.valueOf(s1.code));
            if (s2 != null && s2.pairedStar != null) {
                Star s3 = s2.pairedStar;
                String name = s2.name + s3.name.substring(1);
                str = (str == null) ? name : str + "、" + name;
            }
        }
        if (str != null) {
            sc.append(resources.getString(R.string.elrevan_plug_liunian_shihua));
            sc.append(colorText(str, rightColor));
            sc.append("\n");
        }

        // bodyStar and brotherStar are read without a null check, so a life palace missing either
        // throws here.
        Star sgs = p.bodyStar;
        sc.append(a(R.string.elrevan_plug_liunian_boshi));
        sc.append(colorText(sgs.name, rightColor));
        sc.append("\n");

        Star sqs = p.brotherStar;
        sc.append(a(R.string.elrevan_plug_liunian_suiqian));
        sc.append(colorText(sqs.name, rightColor));
        sc.append("\n");

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // 把内容添加进去。
        for (int i = 0; i < lucks.size(); i++) {
            if (i != 0) {
                sb.append("\n\n");
            }
            StarEntry lny = lucks.get(i);
            sb.append(MingPanAnalysisFragment.colorAndSizeText(lny.title, titleColor, 18));
            sb.append("\n");
            String content = lny.text;

            if (!SystemUtil.isEmpty(content)) {
                // Turns each literal backslash-n pair in the stored text into a real line break
                // before links are parsed.
                content = content.replaceAll("\\\\n", "\\\n");
                CharSequence cs = LinkTextParser.getInstance(D).parse(content);
                sb.append(cs);
            }
        }

        // Needed so that clickable spans produced by LinkTextParser respond to taps.
        h.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        h.contentText.setText(sb);// 设置内容
        // Replaces whatever rightText held with the full colored summary built in sc.
        h.rightText.setText(sc);// 设置右侧

        return view;

    }

    /**
     * Stores the position under the key that onCreate reads back.
     */
    public static LiuNianDetailFragment2016 newInstance(int position) {
        LiuNianDetailFragment2016 b = new LiuNianDetailFragment2016();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_position", position);
        b.e(bundle);
        return b;
    }

    /**
     * 把条目位置映射为宫名数组的下标，未知位置返回-1
     *
     * @param type 条目位置
     * @return 宫名数组的下标
     */
    private static int mapPalaceIndex(int type) {
        // Fixed table from entry position to index in the palace name array, also used as the
        // offset in computeStartPalace; e.g. 5 maps to 9 and 9 maps to 3.
        int m = -1;
        switch (type) {
            case 0:
                m = 0;
                break;
            case 1:
                m = 2;
                break;
            case 2:
                m = 8;
                break;
            case 3:
                m = 4;
                break;
            case 4:
                m = 6;
                break;
            case 5:
                m = 9;
                break;
            case 6:
                m = 5;
                break;
            case 7:
                m = 7;
                break;
            case 8:
                m = 11;
                break;
            case 9:
                m = 3;
                break;
            default:
                break;
        }
        return m;
    }

    /**
     * Covers the whole string with one foreground color span; an empty string gets a zero-length
     * span.
     */
    private static SpannableString colorText(String content, int color) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflates only the empty container; items are added in onViewCreated, once onCreate has
        // set the state they need.
        View layout = inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_container, null);
        return layout;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle must carry "fragment_position" as newInstance sets it; Bundle.getInt returns
        // 0 when the key is missing.
        Bundle args = r;
        // The host must be a LiuNianDetailActivity2016, or this cast throws ClassCastException.
        activity = (LiuNianDetailActivity2016) D;

        // 颜色
        titleColor = j().getColor(R.color.elrevan_plug_reslut_title_font);
        rightColor = j().getColor(R.color.elrevan_plug_reslut_right_font);

        // 加载一系列数据
        position = args.getInt("fragment_position");
        // Makes sure the shared chart exists before it is captured, so computeStartPalace gets the
        // same instance through both references.
        if (activity.chart == null) {
            activity.chart = ElrevanChart.getInstance(activity).createChartDetail(activity.chartInput, activity.chartOption);
        }
        this.chart = activity.chart;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceStater) {
        LayoutInflater inflater =LayoutInflater.from(D);
        container = (ViewGroup) view.findViewById(R.id.liunian_contain);
        Resources resources = j();
        String[] pixiangNames = resources.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
        String[] gongNameValue = resources.getStringArray(R.array.elrevan_plug_xiantian_gong_name);

        // The first item always shows the fragment's own position.
        View planet = createPalaceView(inflater, resources, pixiangNames, gongNameValue, position);
        container.addView(planet);

        // 位置为5时,再追加位置8和9的内容
        if (position == 5) {
            // Position 5 also shows positions 8 and 9 below it, each with its own palace, title,
            // chart view and star texts.
            planet = createPalaceView(inflater, resources, pixiangNames, gongNameValue, 8);
            container.addView(planet);
            planet = createPalaceView(inflater, resources, pixiangNames, gongNameValue, 9);
            container.addView(planet);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart(Bundle savedInstanceState) {
        // Left entirely to the base class.
        super.onStart(savedInstanceState);
    }
}
