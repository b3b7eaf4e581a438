/*
 * Builds and shows the reading for one palace of a personal chart. onCreate works out which palace
 * the menu entry points to, loads or reuses the chart cached on the host activity, and decides
 * from the person's access keys whether the gated sections are open. onViewCreated binds the views
 * once and hands a load job to the activity. buildAnalysis gathers stars from the palace, its
 * opposite and its two triad palaces, scores them, loads texts from a set of loaders and posts
 * each finished piece to handler under a message code. handleMessage then puts each piece into
 * views, or adds a pay view when a section is closed.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AnalysisBaseFragment;
import oms.mmc.fortunetelling.independent.elrevan.DetailActionClickListener;
import oms.mmc.fortunetelling.independent.elrevan.DetailDismissClickListener;
import oms.mmc.fortunetelling.independent.elrevan.DetailOptionClickListener;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.chart.MingPanView2;
import oms.mmc.fortunetelling.independent.elrevan.chart.PalacePainter;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.data.DiPanLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.GeJu;
import oms.mmc.fortunetelling.independent.elrevan.data.GeJuLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.GongDataReader;
import oms.mmc.fortunetelling.independent.elrevan.data.GongDescriptionLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.ShiYeLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.ShiYeResult;
import oms.mmc.fortunetelling.independent.elrevan.data.StarDetail;
import oms.mmc.fortunetelling.independent.elrevan.data.StarDetailLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.TransformNoteLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.XiNoteLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.XingDiItem;
import oms.mmc.fortunetelling.independent.elrevan.data.XingXiang;
import oms.mmc.fortunetelling.independent.elrevan.data.XingXiangLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.XingdiLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.YueXiNoteLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.ZhanYan;
import oms.mmc.fortunetelling.independent.elrevan.data.ZhanYanLoader;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;
import oms.mmc.elrevan.model.GeJuPanDuan;
import oms.mmc.elrevan.model.ResultInfo;
import oms.mmc.elrevan.model.SpannablePair;
import oms.mmc.elrevan.model.TextHolder;

/**
 * Implements Handler.Callback so that handler, built over this fragment in onCreate, routes every
 * posted result to handleMessage, and View.OnClickListener for the pay button that showPayView
 * adds.
 */
public class MingPanAnalysisFragment extends AnalysisBaseFragment implements Handler.Callback, View.OnClickListener {
    private int titleColor;
    private int tipsColor;
    private int redColor;
    private int warningColor;
    /**
     * Parts of the activity's result title for this palace, split on '#': titles[0] heads the page
     * and titles[1] heads the second part set by message 14, so the entry must have at least two
     * parts by the time that message arrives.
     */
    private String[] titles;
    /**
     * False only when the palace is one of the four gated positions (2, 4, 5, 8) and the person
     * lacks the matching access key; it gates the detailed part and picks between the pay view and
     * the extra section.
     */
    private boolean enabled = true;
    /**
     * Set by buildAnalysis when the palace has no level-0/1 star and the opposite palace's stars
     * are borrowed; the labeling code and buildStarTitle then treat those borrowed stars as if
     * they sat in this palace.
     */
    private boolean useJieXing = false;
    /**
     * The same Chart the host activity keeps in chartData; cleared in onDestroy.
     */
    private Chart chart;
    /**
     * Makes onViewCreated bind views and start loading only once per fragment instance.
     */
    private boolean initialized = false;
    private MingPanAnalysisDetailActivity activity;
    private int contentColor;
    /**
     * Palace analysed here, counted like chart.lifePalaceIndex; it lands in 0..11 whenever
     * lifePalaceIndex and the menu position are both in 0..11, because onCreate adds 12 to any
     * negative difference.
     */
    int mingIndex;
    private TextView dataTextView;
    private TextView gongWeiView;
    private TextView zuXingView;
    private TextView jiXingView;
    private TextView xiongXingView;
    private TextView gongWeiJixongView;
    private TextView yinDaoView;
    private String menuTitle;
    /**
     * Created in onCreate over this fragment, so posted messages run on the thread that ran
     * onCreate.
     */
    Handler handler;
    private TextView resultPart2View;
    private TextView tipsPart2View;
    /**
     * Summary texts for the six header views; created on the first buildAnalysis and reused on
     * later runs.
     */
    private ResultInfo resultInfo;

    HashMap<String, Object> extraData = null;
    private LinearLayout textLayout;
    ElrevanPerson personConfig;

    /**
     * 0 for hunyin_ganqing, 1 for shiye_fazhan, 2 for caiyun_zhuangkuang and 3 for jiankang_zhuyi,
     * as set in onCreate; every other palace keeps 0. It picks the pay tips in showPayView and the
     * rating dialog path in onClick.
     */
    private int analysisType;
    private TextView masterZhanyanView;
    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before handing it back.
     */
    private View rootView;

    /**
     * Counts steps from end forward to start on a ring of twelve: start minus end, plus 12 when
     * negative. Start 2 and end 5 give -3, wrapped to 9; start 5 and end 2 give 3. Only one wrap
     * is applied, so both inputs must be in 0..11 for the result to stay in 0..11.
     */
    public static int diffInZhi(int start, int end) {
        int diff = start - end;
        if (diff < 0) {
            diff = 12 + diff;
        }
        return diff;
    }

    /**
     * Writes the three keys onCreate reads back; menuPosition is the step count that onCreate
     * subtracts from the life palace index to find mingIndex.
     */
    public static Bundle createArguments(String personId, int menuPosition, String menuTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("person_id", personId);
        bundle.putInt("menu_position", menuPosition);
        bundle.putString("menu_title", menuTitle);
        return bundle;
    }

    /**
     * Style 3 is Typeface.BOLD_ITALIC; the span covers the whole text.
     */
    public static SpannableString boldItalicText(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(3), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString colorText(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The true flag makes sizeDip a density-independent size, so 18 renders as 18dp on any screen.
     */
    public static SpannableString colorAndSizeText(String text, int color, int sizeDip) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(sizeDip, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // Builds the four palace charts: this palace, its opposite and the two triad palaces.
    static List<LiuNianSpanRange> buildMingPanItems(MingPanAnalysisFragment fragment) {
        // Order matters: handleMessage for code 9 reads exactly the first four items, in this
        // order, to draw four small charts. The palace itself gets no marker (-1), the opposite
        // palace six steps away the zhao drawable, and the two palaces four steps either way the
        // hui drawable.
        int selfIndex = fragment.mingIndex;
        int duiZhaoIndex = MingPanView2.wrapIndex(fragment.mingIndex + 6);
        int leftIndex = MingPanView2.wrapIndex(fragment.mingIndex - 4);
        int rightIndex = MingPanView2.wrapIndex(fragment.mingIndex + 4);
        List<LiuNianSpanRange> items = new ArrayList<>();
        items.add(new LiuNianSpanRange(fragment, selfIndex, -1));
        items.add(new LiuNianSpanRange(fragment, duiZhaoIndex, R.drawable.elrevan_plug_zhao));
        items.add(new LiuNianSpanRange(fragment, leftIndex, R.drawable.elrevan_plug_hui));
        items.add(new LiuNianSpanRange(fragment, rightIndex, R.drawable.elrevan_plug_hui));
        return items;
    }

    /**
     * A view can have only one parent, so the cached root is removed from the container it was
     * last added to before it is returned again; otherwise the framework throws when it re-adds
     * the view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.elrevan_plug_activity_mingpan_analysis, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final String getFragmentTag() {
        return "elrevan_analysis";
    }

    /**
     * Resolves the palace, loads the shared chart and sets the access gate. The arguments must
     * carry the keys from createArguments, and the host must be a MingPanAnalysisDetailActivity
     * because of the cast below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = r;
        activity = (MingPanAnalysisDetailActivity) D;
        int zhanyanIndex = bundle.getInt("menu_position");
        String personId = bundle.getString("person_id");
        menuTitle = bundle.getString("menu_title");
        personConfig = PersonRepository.getPerson(D, personId);

        // The chart is built only once per activity and cached in chartData, so every palace
        // fragment of the same activity reads the same Chart.
        if (activity.chartData == null) {
            activity.chartData = ElrevanChart.getInstance(activity).buildChart(activity.personInfo.lunar, activity.getPersonInfo().gender);
        }
        chart = activity.chartData;
        // Walks back menu_position palaces from the life palace. With lifePalaceIndex 3 and
        // position 5 the difference is -2, which wraps to 10.
        mingIndex = chart.lifePalaceIndex - zhanyanIndex;
        if (mingIndex < 0) mingIndex = 12 + mingIndex;
        handler = new Handler(this);

        redColor = j().getColor(R.color.oms_mmc_red);
        tipsColor = j().getColor(R.color.elrevan_plug_result_tips_color);
        titleColor = j().getColor(R.color.elrevan_plug_result_title_font);
        contentColor = j().getColor(R.color.elrevan_plug_reslut_content_font);
        warningColor = j().getColor(R.color.elrevan_plug_reslut_title_font);
        // titleColor takes the warningColor value here, so every title span built later uses that
        // color.
        titleColor = warningColor;

        // Recovers the menu position from mingIndex: life 3 and mingIndex 10 give 3 - 10 = -7,
        // wrapped to 5. The same value, as gongIndex in buildAnalysis, picks the palace-specific
        // content.
        int index = diffInZhi(chart.lifePalaceIndex, mingIndex);
        String[] arrayTitles = activity.resultTitles[index].split("#");
        titles = arrayTitles;

        // Only positions 2, 8, 4 and 5 are gated by an access key; any other palace keeps enabled
        // true and analysisType 0.
        if (index == 2) {
            enabled = personConfig.hasAccess("hunyin_ganqing");
            analysisType = 0;
        } else if (index == 8) {
            enabled = personConfig.hasAccess("shiye_fazhan");
            analysisType = 1;
        } else if (index == 4) {
            enabled = personConfig.hasAccess("caiyun_zhuangkuang");
            analysisType = 2;
        } else if (index == 5) {
            enabled = personConfig.hasAccess("jiankang_zhuyi");
            analysisType = 3;
        }
    }

    /**
     * Binds views, builds the static footer text and starts loading. Because of the guard, a
     * second call on the same instance, which gets the reused root, changes nothing.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!initialized) {
            initialized = true;
            dataTextView = (TextView) view.findViewById(R.id.analysis_info_data_txt);
            // LinkMovementMethod lets clickable spans in the text receive taps; it is set on each
            // text view that may hold link spans.
            dataTextView.setMovementMethod(LinkMovementMethod.getInstance());
            textLayout = (LinearLayout) view.findViewById(R.id.analysis_text_layout);
            gongWeiView = (TextView) findViewById(R.id.elrevan_tv_analysis_gongwei);
            zuXingView = (TextView) findViewById(R.id.elrevan_tv_analysis_zuxing);
            jiXingView = (TextView) findViewById(R.id.elrevan_tv_plug_analysis_jixing);
            xiongXingView = (TextView) findViewById(R.id.elrevan_tv_plug_analysis_xongxing);
            gongWeiJixongView = (TextView) findViewById(R.id.elrevan_tv_plug_analysis_gongweijixong);
            yinDaoView = (TextView) findViewById(R.id.elrevan_tv_yindao);
            resultPart2View = (TextView) findViewById(R.id.elrevan_plug_result_part2);
            resultPart2View.setMovementMethod(LinkMovementMethod.getInstance());
            tipsPart2View = (TextView) findViewById(R.id.elrevan_plug_tips_part2);
            masterZhanyanView = (TextView) findViewById(R.id.elrevan_plug_result_master_zhanyan);
            masterZhanyanView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView textView = masterZhanyanView;

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // The footer is a link line followed by a colored warning, each followed by a blank
            // line.
            String startL = a(R.string.elrevan_plug_analysis_tips_goLiuRi);
            SpannableString spannableString = new SpannableString(startL);
            // The last seven characters form the clickable link
            spannableString.setSpan(new LiuNianLinkSpan(this), startL.length() - 7, startL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the text before the link gets the content color, so the link keeps its own
            // styling; the string must be at least seven characters long or the span bounds above
            // go negative.
            spannableString.setSpan(new ForegroundColorSpan(contentColor), 0, startL.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spannableString);
            builder.append("\n\n");
            SpannableString warning = colorText(a(R.string.elrevan_plug_analysis_info_warning), warningColor);
            builder.append(warning);
            builder.append("\n\n");
            textView.setText(builder);

            TextView titleText = (TextView) findViewById(R.id.title_txt);
            titleText.setText(titles[0]);
            // A gated palace that is not open hides the footer with the link and warning.
            if (!enabled) {
                masterZhanyanView.setVisibility(View.GONE);
            } else {
                masterZhanyanView.setVisibility(View.VISIBLE);
            }

            ((MingPanAnalysisDetailActivity) D).submit(new PersonLoadThread(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Builds every text for this palace and posts it to handler; it touches no view, so it can run
     * off the thread that owns handler. Codes: 10 header summary, 12 patterns, 1 or 2 first part,
     * 14 second part, 15 extra palaces, 11 XingXiang, 3 section decision and 6 pay view. gongIndex
     * 0 adds the life palace sections, 10 and 4 use their own loaders, and the rest share
     * GongDataReader texts.
     */
    final void buildAnalysis() {

        // On a repeat run the ResultInfo from the previous run is posted at once and then reused;
        // its fields are overwritten below and it is posted again.
        if (resultInfo == null) {
            resultInfo = new ResultInfo();
        } else {
            handler.obtainMessage(10, resultInfo).sendToTarget();
        }

        Resources resources = j();
        String[] yinDaoText = resources.getStringArray(R.array.zeiwei_yindao);
        SpannableStringBuilder analysis = new SpannableStringBuilder();
        SpannableStringBuilder secondPartAnalysis = new SpannableStringBuilder();

        Palace palace = chart.getPalace(mingIndex);

        new StringBuilder("宫名").append(palace.getName());

        // Same value as the menu position (see onCreate); it selects loader rows and which
        // palace-specific sections run.
        int gongIndex = diffInZhi(chart.getLifePalaceIndex(), mingIndex);

        // Opposite palace at six steps and the two triad palaces at four steps either way; stars
        // from these four palaces feed every list below.
        Palace palace2 = chart.getPalace(getDuiZhaoPosition());
        Palace palace3 = chart.getPalace(getLeftSanFang());
        Palace palace4 = chart.getPalace(getRightSanFang());
        List<Star> starList = palace.getStars();
        List<Star> stars2 = palace2.getStars();
        List<Star> starsLeft = palace3.getStars();
        List<Star> stars4 = palace4.getStars();
        String gongName = palace.getName();

        // 先处理十二宫特有内容,当命宫没有主星的时候需要通过借星安命的方法，借对宫的主星
        List<Star> mainStarList = filterPrimary(starList);
        StringBuffer buffer = new StringBuffer();
        // A palace has main stars when any star has level 0 or 1 (see filterPrimary). Without one,
        // the opposite palace's level-0/1 stars stand in, and a tip naming both palaces opens the
        // text.
        if (mainStarList.isEmpty()) {
            useJieXing = true;
            int jiexingIndex = MingPanView2.wrapIndex(mingIndex + 6);
            Palace jiexingPalace = chart.getPalace(jiexingIndex);
            mainStarList = filterPrimary(stars2);
            analysis.append(colorAndSizeText(
                            a(R.string.elrevan_plug_analysis_info_tip, palace.getName(), jiexingPalace.getName()),
                            titleColor, 17));
            analysis.append("\n\n");
        }

        // Codes of the main stars in list order; later code treats a length of exactly two as a
        // star pair and loads a joint text for it.
        Integer[] ids = toIdArray(mainStarList);
        // For the life palace, a ZhanYan entry chosen by the main star codes adds a title, an
        // advantage line and a disadvantage line.
        if (gongIndex == 0) {
            //命宫特殊处理
            ZhanYanLoader zhanYanLoader = new ZhanYanLoader(i());
            ZhanYan zhanyan = zhanYanLoader.loadZhanYan(ids);
            analysis.append(colorAndSizeText(resources.getString(R.string.elrevan_plug_analysis_info_data_minggong_title, zhanyan.getTitle()), titleColor, 18)).append("\n");
            analysis.append(resources.getString(R.string.elrevan_plug_analysis_info_title_advantage));
            analysis.append(zhanyan.getAdvantage()).append("\n");
            analysis.append(resources.getString(R.string.elrevan_plug_analysis_info_title_disadvantage));
            analysis.append(zhanyan.getDisadvantage()).append("\n\n");
        }

        // branch is the palace position and indexes the di_zhi array directly, so it must lie
        // inside that array.
        String[] diZhi = j().getStringArray(R.array.oms_mmc_di_zhi);
        int branch = palace.getPosition();
        GongDescriptionLoader descriptionLoader = new GongDescriptionLoader(i());
        String description = descriptionLoader.describe(gongIndex, branch);
        String title5 = a(R.string.elrevan_plug_analysis_info_title_gongwei, palace.getName(), diZhi[branch]);
        String gongW = title5 + description;
        resultInfo.setGongWei(gongW);

        // The main star iterator is made here but walked only after the minor star list is built.
        Iterator<Star> iterator = mainStarList.iterator();

        GongDataReader gongDataReader = new GongDataReader(i());
        // Minor stars of all four palaces in the order own palace, opposite, left, right; the
        // joined names keep that order.
        List<Star> minorList = new ArrayList<>();
        minorList.addAll(collectMinorStars(starList));
        minorList.addAll(collectMinorStars(stars2));
        minorList.addAll(collectMinorStars(starsLeft));
        minorList.addAll(collectMinorStars(stars4));
        StringBuffer jiXing = new StringBuffer();
        Iterator<Star> minorIterator = minorList.iterator();
        while (minorIterator.hasNext()) {
            Star star = minorIterator.next();
            int category = star.getCategory();
            String mstrName = star.getName();
            Star partner = star.getPairedStar();
            // For a star whose partner has a code other than 31, collectMinorStars already set the
            // description to star name plus partner name, and that combined name is shown instead.
            if (partner != null && partner.getCode() != 31) {
                mstrName = star.getDescription();
            }
            // category is used as the index of the palace a star sits in
            // (chart.getPalace(star.getCategory()) below), so comparing it with the four positions
            // chooses the label: in this palace, opposite, or triad.
            if (category == mingIndex) {
                mstrName = a(R.string.elrevan_plug_analysis_info_title_in_minggong, mstrName, gongName);
            } else if (category == getDuiZhaoPosition()) {
                mstrName = a(R.string.elrevan_plug_analysis_duizhao, mstrName);
            } else if (category == getLeftSanFang() || category == getRightSanFang()) {
                mstrName = a(R.string.elrevan_plug_analysis_jiahui, mstrName);
            }
            jiXing.append(mstrName);
            // The separator is written only when another name follows, so the list never ends with
            // one.
            if (minorIterator.hasNext()) {
                jiXing.append("、");
            }
        }

        // An empty list is replaced with the fixed none text before formatting.
        if (jiXing.length() == 0) {
            jiXing.append(a(R.string.elrevan_plug_analysis_wu_mainstar));
        }
        String mainName = a(R.string.elrevan_plug_analysis_jixing, jiXing);
        resultInfo.setJiXing(mainName);

        while (iterator.hasNext()) {
            Star star = iterator.next();
            buffer.append(star.getName());
            if (iterator.hasNext()) {
                buffer.append("、");
            }
        }
        // The borrowed case gets its own heading format so the stars read as coming from the
        // opposite palace.
        if (useJieXing) {
            resultInfo.setZhuXing(a(R.string.elrevan_plug_analysis_jiexing, buffer));
        } else {
            resultInfo.setZhuXing(a(R.string.elrevan_plug_analysis_mainstar, buffer));
        }

        StringBuffer shaxing = new StringBuffer();
        List<Star> shaxingList = new ArrayList<>();
        // collectSpecialStars adds level-3 group-7 stars and also any partner with code 31; when a
        // star's partner has code 31, its description is appended to the shown name.
        shaxingList.addAll(collectSpecialStars(starList));
        shaxingList.addAll(collectSpecialStars(stars2));
        shaxingList.addAll(collectSpecialStars(starsLeft));
        shaxingList.addAll(collectSpecialStars(stars4));
        Iterator<Star> starIterator = shaxingList.iterator();
        while (starIterator.hasNext()) {
            Star star = starIterator.next();
            String starName = star.getName();
            int starIndex = star.getCategory();
            final Star sha2 = star.getPairedStar();
            if (sha2 != null && sha2.getCode() == 31) {
                starName += sha2.getDescription();
            }
            if (starIndex == mingIndex) {
                starName = a(R.string.elrevan_plug_analysis_info_title_in_minggong, starName, gongName);
            } else if (starIndex == getDuiZhaoPosition()) {
                starName = a(R.string.elrevan_plug_analysis_duizhao, starName);
            } else if (starIndex == getLeftSanFang() || starIndex == getRightSanFang()) {
                starName = a(R.string.elrevan_plug_analysis_jiahui, starName);
            }
            shaxing.append(starName);
            if (starIterator.hasNext()) {
                shaxing.append("、");
            }
        }
        // A star is marked major when the list also holds the star its pairIndex points to. Each
        // full pair scores 3: four marked stars give 4 / 2 * 3 = 6, and three give 1 * 3 = 3 by
        // integer division.
        List<Star> strongJixingList = new ArrayList<>();
        for (int i = 0; i < shaxingList.size(); i++) {
            Star star = shaxingList.get(i);
            // The flag lives on the Star object, so it is reset first; the flag left by this loop
            // is what the next loop reads.
            star.setMajor(false);
            if (hasPartnerStar(star, shaxingList)) {
                star.setMajor(true);
                strongJixingList.add(star);
            }
        }
        int jixingCombo = (strongJixingList.size() / 2) * 3;

        int jixingShouhu1 = 0;
        int jixingShouhu2 = 0;
        // Unmarked xiong stars score 2 in this palace and 1 elsewhere. One in the palace, two
        // elsewhere and a combo of 3 give jixingArrow = 1 * 2 + 2 + 3 = 7.
        for (int i = 0; i < shaxingList.size(); i++) {
            Star star = shaxingList.get(i);
            if (!star.getMajor()) {
                int starIndex = star.getCategory();
                if (gongIndex == 2) {
                    new StringBuilder("index:").append(starIndex).append(" mingIndex:").append(getMingPosition()).append(star.getName());
                }
                if (starIndex == getMingPosition()) {
                    jixingShouhu1++;
                } else {
                    jixingShouhu2++;
                }
            }
        }
        int jixingArrow = jixingShouhu1 * 2 + jixingShouhu2 + jixingCombo;
        if (shaxing.length() == 0) {
            shaxing.append(a(R.string.elrevan_plug_analysis_wu_shaxing));
        }

        String shaxing2 = a(R.string.elrevan_plug_analysis_xongxing, shaxing);
        resultInfo.setXiongXing(shaxing2);

        // The auspicious score repeats the pairing rule on a copy of the minor list; the list is
        // new but its Star objects are the same, so this loop resets and rewrites their major
        // flags.
        List<Star> liushengList = new ArrayList<>();
        liushengList.addAll(minorList);
        ArrayList<Star> strongLiushengList = new ArrayList<>();
        for (int i = 0; i < liushengList.size(); i++) {
            Star star = liushengList.get(i);
            star.setMajor(false);
            if (hasPartnerStar(star, liushengList)) {
                star.setMajor(true);
                strongLiushengList.add(star);
            }
        }
        int liushengCombo = ((strongLiushengList.size()) / 2) * 3;

        // Stars whose partner has a code other than 31 give a bonus by count: one gives 2 if it
        // sits in this palace and 1 otherwise, two give 3, three give 6, and none or more than
        // three give 0.
        List<Star> mainStars = filterAttached(liushengList);
        int mainByStarSize = mainStars.size();
        int suiyun = 0;
        if (mainByStarSize == 1) {
            Star star = mainStars.get(0);
            int xingIndex = star.getCategory();
            if (xingIndex == getMingPosition()) {
                suiyun = 2;
            } else {
                suiyun = 1;
            }
        } else if (mainByStarSize == 2) {
            suiyun = 3;
        } else if (mainByStarSize == 3) {
            suiyun = 6;
        }

        int duizhaoShouhu1 = 0;
        int duizhaoShouhu2 = 0;
        // Skips level-0/1 stars, code 15 and stars marked major; the rest score 2 in this palace
        // and 1 elsewhere. One in the palace, one elsewhere, suiyun 3 and combo 0 give 2 + 3 + 1 +
        // 0 = 6.
        for (int i = 0; i < liushengList.size(); i++) {
            Star star = liushengList.get(i);
            int xingIndex = star.getCategory();
            int category = star.getLevel();
            if (category != 1 && category != 0) {
                if (star.getCode() == 15) {
                    continue;
                }
                if (!star.getMajor()) {
                    if (xingIndex == getMingPosition()) {
                        duizhaoShouhu1++;
                    } else {
                        duizhaoShouhu2++;
                    }
                }
            }
        }
        int liushengArrow = duizhaoShouhu1 * 2 + suiyun + duizhaoShouhu2 + liushengCombo;

        // ElrevanUtils.getRatioLevels turns the two totals into levels: levels[0] is shown as a
        // percentage, and levels[1], cast to int, indexes this xingxiang array, so it must fall
        // inside it.
        String[] arr = resources.getStringArray(R.array.elrevan_plug_xingxiang);
        float[] levels = ElrevanUtils.getRatioLevels(liushengArrow, jixingArrow);
        // 保留两位小数
        float xingxiangLevel = Math.round(levels[0] * 100f) / 100f;

        new StringBuilder("凶星： 同宫分：").append(jixingShouhu1 * 2)
                .append(" 加会分：").append(jixingShouhu2).append(" 组合分：").append(jixingCombo)
                .append(" 凶星总分：").append(jixingArrow);
        new StringBuilder().append(palace.getName()).append(" 总分：").append(liushengArrow).append(" 四化分：")
                .append(suiyun).append(" 同宫分：").append(duizhaoShouhu1 * 2).append(" 对照分:").append(duizhaoShouhu2)
                .append(" 组合分：").append(liushengCombo).append("总分：").append(xingxiangLevel);

        // Life palace only: GeJuPanDuan picks pattern indices from the chart and the rounded
        // level, and the loaded patterns become two name lists and one combined text posted as
        // message 12. Nothing is posted when no pattern is found.
        if (gongIndex == 0) {
            long startTime = System.currentTimeMillis();
            GeJuPanDuan panDuan = new GeJuPanDuan(chart);
            List<Integer> indexList = panDuan.getGeJuIndex(xingxiangLevel);
            GeJuLoader loader = new GeJuLoader(i());
            List<GeJu> geJuList = loader.loadGeJu(indexList);
            int geJuSize = geJuList.size();
            if (geJuSize != 0) {
                String[] gejuTitles = resources.getStringArray(R.array.elrevan_plug_geju);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                StringBuilder jijuBuf = new StringBuilder();
                StringBuilder xiongjuBuf = new StringBuilder();
                TextHolder textHolder = new TextHolder();
                for (int i = 0; i < geJuSize; i++) {
                    GeJu geju = geJuList.get(i);
                    // Indices up to 50 go to the ji list and higher ones to the xiong list; every
                    // pattern, whichever list it joins, adds a titled paragraph to builder.
                    if (geju.index <= 50) {
                        // The separator goes before every item except the first of its own
                        // sub-list, so nothing trails the last name.
                        if (jijuBuf.length() != 0) {
                            jijuBuf.append("、");
                        }
                        jijuBuf.append(geju.name);
                    } else {
                        if (xiongjuBuf.length() != 0) {
                            xiongjuBuf.append("、");
                        }
                        xiongjuBuf.append(geju.name);
                    }

                    builder.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, geju.name), titleColor, 18)).append("\n");
                    builder.append(geju.content).append("\n\n");
                }
                // An empty list is shown with the wu text in place of names.
                String wu = a(R.string.elrevan_plug_geju_wu);

                String jiju = null;
                if (jijuBuf.length() == 0) {
                    jiju = a(R.string.elrevan_plug_geju_jiju, wu);
                } else {
                    jiju = a(R.string.elrevan_plug_geju_jiju, jijuBuf);
                }
                textHolder.setSpannable(builder);
                String xiongju = null;
                if (xiongjuBuf.length() == 0) {
                    xiongju = a(R.string.elrevan_plug_geju_xiong, wu);
                } else {
                    xiongju = a(R.string.elrevan_plug_geju_xiong, xiongjuBuf);
                }
                textHolder.setSpannable(builder);
                textHolder.setText(jiju);
                textHolder.setSecondText(xiongju);
                // getRatioLevel picks the tip by the same two totals, so its result must be a
                // valid index into the geju array.
                String tip = gejuTitles[ElrevanUtils.getRatioLevel(liushengArrow, jixingArrow)];
                textHolder.setThirdText(tip);

                handler.obtainMessage(12, textHolder).sendToTarget();
            }

            if (Logger.DEBUG) {
                for (GeJu geJu : geJuList) {
                    StringBuilder gejuBuilder = new StringBuilder();
                    gejuBuilder.append("格局类型：").append(geJu.type).append("\n");
                    gejuBuilder.append("格局名：").append(geJu.name).append("\n");
                    gejuBuilder.append("格局内容：").append(geJu.content).append("\n");
                }
            }
            long endTime = System.currentTimeMillis();

            StringBuilder builder2 = new StringBuilder("结束，用时：");
            builder2.append(endTime - startTime);
        }
        // The rounded level is shown with a % sign appended.
        String title2 = a(R.string.elrevan_plug_analysis_gongwei_jixong, xingxiangLevel + "%", arr[((int) levels[1])]);
        resultInfo.setGongweiJixong(title2);

        // The guide line is picked by gongIndex, so the zeiwei_yindao array needs an entry for
        // each palace position used.
        resultInfo.setYinDaoYu(colorText(yinDaoText[gongIndex], redColor));

        // The header is posted before the gated part, so the summary appears whether or not the
        // detailed part is open.
        handler.obtainMessage(10, resultInfo).sendToTarget();

        // analysisType is 0 for the hunyin_ganqing palace and every ungated palace, so the
        // detailed part runs for those even when enabled is false; a closed palace gated by
        // shiye_fazhan, caiyun_zhuangkuang or jiankang_zhuyi takes the else branch and gets the
        // pay view.
        if (enabled || analysisType == 0) {
            minorList.addAll(filterUnattached(mainStarList));
            minorList.addAll(shaxingList);

            //主星
            List<Star> starList1stPart = new ArrayList<>();
            // First part: normally this palace's paired or level-0/1 stars plus the paired stars
            // of the other three palaces; when borrowing, the opposite palace supplies the first
            // group and this palace joins the paired ones.
            if (useJieXing) {
                //在十二宫特有解释里，用了借星安命，就找借星的主星的关键字
                starList1stPart.addAll(filterLinked(stars2));
                starList1stPart.addAll(filterAttached(starList));
            } else {
                starList1stPart.addAll(filterLinked(starList));
                starList1stPart.addAll(filterAttached(stars2));
            }
            starList1stPart.addAll(filterAttached(starsLeft));
            starList1stPart.addAll(filterAttached(stars4));

            // The second part draws on every group-6 or group-7 star of the four palaces, whatever
            // its partner.
            List<Star> zhuXingAndDuiZhao = new ArrayList<>();
            zhuXingAndDuiZhao.addAll(filterByLevel(starList));
            zhuXingAndDuiZhao.addAll(filterByLevel(stars2));
            zhuXingAndDuiZhao.addAll(filterByLevel(starsLeft));
            zhuXingAndDuiZhao.addAll(filterByLevel(stars4));

            // Palaces 10 and 4 build both parts from their own loaders below; every other palace
            // uses GongDataReader texts keyed by gongIndex, gender and star code.
            if (gongIndex != 10 && gongIndex != 4) {
                for (Star temp : starList1stPart) {
                    int category = temp.getCategory();
                    String name = temp.getName();
                    int level = temp.getLevel();
                    Star attachStar = temp.getPairedStar();
                    // The description set here, name plus partner name, is what appendExtraInfo
                    // copies to the partner for its heading.
                    if (attachStar != null && attachStar.getCode() != 31) {
                        temp.setDescription(temp.getName() + attachStar.getName());
                    }
                    // Borrowed main stars in the opposite palace are labeled as if they sat in
                    // this palace; other stars there get the opposite label.
                    if (category == mingIndex || (useJieXing && category == getDuiZhaoPosition() && (level == 1 || level == 0))) {
                        name = a(R.string.elrevan_plug_analysis_info_title_in_minggong, name, gongName);
                    } else if (category == getDuiZhaoPosition()) {
                        name = a(R.string.elrevan_plug_analysis_duizhao, name);
                    } else if (category == getLeftSanFang() || category == getRightSanFang()) {
                        name = a(R.string.elrevan_plug_analysis_jiahui, name);
                    }

                    // Only stars in this palace, or borrowed main stars, get a paragraph of their
                    // own. An empty text ends this star's turn through continue, which also skips
                    // its partner note below.
                    if (category == mingIndex || (useJieXing && category == getDuiZhaoPosition() && (level == 1 || level == 0))) {
                        //先解析独立的单个星
                        int starCode = temp.getCode();
                        String itemAnalysis = gongDataReader.getGongItem(gongIndex, personConfig.getGender(), String.valueOf(starCode));
                        if (SystemUtil.isEmpty(itemAnalysis)) {
                            continue;
                        }
                        analysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18))
                                .append("\n");
                        appendParagraph(analysis, itemAnalysis);
                    }

                    if (attachStar != null) {
                        appendExtraInfo(temp, gongIndex, analysis, palace);
                    }
                }

                List<Star> minorStars = new ArrayList<>();
                // Pairing walk: a star whose partner is also in the list is held in minorStars,
                // and the pair later shares one heading. Example: code 20 with pairIndex 21, then
                // code 21 with pairIndex 20. The first is held; the second is not added because
                // the held star points to 21, and the inner loop writes the heading "first、second"
                // with the text for code 21.
                for (Star star : zhuXingAndDuiZhao) {
                    int level = star.getLevel();
                    int category = star.getGroup();
                    String name = buildStarTitle(star, starList, gongName);

                    if (hasPartnerStar(star, zhuXingAndDuiZhao)) {
                        addStarIfAbsent(minorStars, star, name);
                    } else if (category == 6 || category == 7 || level == 1 || level == 0) {
                        String item = gongDataReader.getGongItem(gongIndex, personConfig.getGender(), String.valueOf(star.getCode()));
                        if (SystemUtil.isEmpty(item)) {
                            continue;
                        }
                        secondPartAnalysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                        secondPartAnalysis.append("\n");
                        secondPartAnalysis.append(item);
                        secondPartAnalysis.append("\n\n");
                    }
                    // Runs after the star's own handling, so the joint heading appears under
                    // whichever star of a pair is reached second.
                    for (Star parentStar : minorStars) {
                        int parentIndex = parentStar.getPairIndex();
                        if (parentIndex == star.getCode()) {
                            String childContent = gongDataReader.getGongItem(gongIndex, personConfig.getGender(), String.valueOf(star.getCode()));
                            if (!SystemUtil.isEmpty(childContent)) {
                                // name is rebuilt in place, so when two held stars point to the
                                // same code the second heading also carries the first one's
                                // prefix.
                                name = parentStar.getDescription() + "、" + name;
                                secondPartAnalysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                                secondPartAnalysis.append("\n");
                                appendParagraph(secondPartAnalysis, childContent);
                            }
                        }
                    }
                }
                // Posted even when empty, so message 14 arrives for these palaces and sets the
                // titles[1] heading.
                handler.obtainMessage(14, secondPartAnalysis).sendToTarget();
            }

            // The reader is closed here on this branch and in the else branch; the loaders used
            // after this do not use it.
            gongDataReader.close();
            // Life palace only: tempBranch counts steps from the body palace to the life palace.
            // Life 2 and body 5 give -3, wrapped to 9; that number picks the DiPan text, headed in
            // red with the body palace's name.
            if (gongIndex == 0) {
                int tempBranch = chart.getLifePalaceIndex() - chart.getBodyPalaceIndex();
                if (tempBranch < 0) {
                    tempBranch = tempBranch + 12;
                }
                DiPanLoader loader = new DiPanLoader(i());
                String diPanContent = loader.loadDiPan(tempBranch);
                if (!SystemUtil.isEmpty(diPanContent)) {
                    int index2 = chart.getBodyPalaceIndex();
                    Palace diPanPalace = chart.getPalace(index2);
                    analysis.append(colorText(a(R.string.elrevan_plug_analysis_info_data_dot, diPanPalace.getName()), redColor));
                    analysis.append(diPanContent).append("\n\n");
                }
            }

            // gongIndex 10 reads StarDetailLoader texts through appendStarDetail; here any star in
            // this palace qualifies, and when borrowing any star in the opposite palace, whatever
            // its level.
            if (gongIndex == 10) {
                StarDetailLoader detailLoader = new StarDetailLoader(i());

                for (Star temp : starList1stPart) {
                    Star attachStar = temp.getPairedStar();
                    int category = temp.getCategory();
                    if (attachStar != null) {
                        temp.setDescription(temp.getName() + attachStar.getName());
                    }
                    if (category == getMingPosition() || (useJieXing && category == getDuiZhaoPosition())) {
                        String name = buildStarTitle(temp, starList, gongName);
                        name = a(R.string.elrevan_plug_analysis_info_data_title, name);
                        analysis.append(colorAndSizeText(name, titleColor, 18));
                        analysis.append("\n");
                        appendStarDetail(mainStarList, detailLoader, analysis, ids, temp.getCode());
                    }

                    if (temp.getPairedStar() != null) {
                        appendExtraInfo(temp, gongIndex, analysis, palace);
                    }
                }

                // With exactly two main stars their joint entry follows; passing ids as the
                // varargs makes appendStarDetail add its own title.
                if (ids.length == 2) {
                    appendStarDetail(mainStarList, detailLoader, analysis, ids, ids);
                }

                // Message 1 shows the first part in the main data view, as message 2 does.
                handler.obtainMessage(1, analysis).sendToTarget();

                ArrayList<Star> minorStars = new ArrayList<>();
                for (Star star : zhuXingAndDuiZhao) {
                    int category = star.getGroup();
                    int level = star.getLevel();
                    String name = buildStarTitle(star, starList, gongName);
                    if (hasPartnerStar(star, zhuXingAndDuiZhao)) {
                        addStarIfAbsent(minorStars, star, name);
                    } else if (category == 6 || category == 7 || level == 1 || level == 0) {
                        name = a(R.string.elrevan_plug_analysis_info_data_title, name);
                        secondPartAnalysis.append(colorAndSizeText(name, titleColor, 18));
                        secondPartAnalysis.append("\n");
                        appendStarDetail(mainStarList, detailLoader, secondPartAnalysis, ids, star.getCode());
                    }
                    for (Star parentStar : minorStars) {
                        int parentIndex = parentStar.getPairIndex();
                        if (parentIndex == star.getCode()) {
                            String combinedName = parentStar.getDescription() + "、" + name;
                            combinedName = a(R.string.elrevan_plug_analysis_info_data_title, combinedName);
                            name = combinedName;
                            secondPartAnalysis.append(colorAndSizeText(name, titleColor, 18));
                            secondPartAnalysis.append("\n");
                            appendStarDetail(mainStarList, detailLoader, secondPartAnalysis, ids, star.getCode());
                        }
                    }
                }
                handler.obtainMessage(14, secondPartAnalysis).sendToTarget();
            }

            // gongIndex 4 reads ShiYeLoader entries of type 1 for this palace, then builds two
            // more sections from types 3 and 2 for related palaces and posts them together as
            // message 15.
            if (gongIndex == 4) {
                ShiYeLoader shiYeLoader = new ShiYeLoader(i());

                for (Star temp : starList1stPart) {
                    Star attachStar = temp.getPairedStar();
                    int category = temp.getCategory();
                    if (attachStar != null) {
                        temp.setDescription(temp.getName() + attachStar.getName());
                    }
                    if (category == getMingPosition() || (useJieXing && category == getDuiZhaoPosition())) {
                        String name = buildStarTitle(temp, starList, gongName);
                        name = a(R.string.elrevan_plug_analysis_info_data_title, name);
                        analysis.append(colorAndSizeText(name, titleColor, 18));
                        analysis.append("\n");
                        ShiYeResult shiYeData = shiYeLoader.loadShiYe(1, new Integer[]{temp.getCode()});
                        analysis.append(shiYeData.getContent());
                        analysis.append("\n\n");
                    }

                    if (temp.getPairedStar() != null) {
                        appendExtraInfo(temp, gongIndex, analysis, palace);
                    }
                }

                if (ids.length == 2) {
                    ShiYeResult data = shiYeLoader.loadShiYe(1, ids);
                    analysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, data.getTitle()), titleColor, 18));
                    analysis.append("\n");
                    analysis.append(data.getContent());
                    analysis.append("\n\n");
                }

                handler.obtainMessage(2, analysis).sendToTarget();

                ArrayList<Star> minorStars = new ArrayList<>();
                for (Star star : zhuXingAndDuiZhao) {
                    int category = star.getGroup();
                    int level = star.getLevel();
                    String name = buildStarTitle(star, starList, gongName);

                    if (hasPartnerStar(star, zhuXingAndDuiZhao)) {
                        addStarIfAbsent(minorStars, star, name);
                    } else if ((category == 6 || category == 7) &&
                            (level != 1 && level != 0)) {
                        name = a(R.string.elrevan_plug_analysis_info_data_title, name);
                        secondPartAnalysis.append(colorAndSizeText(name, titleColor, 18));
                        secondPartAnalysis.append("\n");
                        ShiYeResult loadShiYe = shiYeLoader.loadShiYe(1, new Integer[]{star.getCode()});
                        secondPartAnalysis.append(loadShiYe.getContent());
                        secondPartAnalysis.append("\n\n");
                    }
                    for (Star minorStar : minorStars) {
                        int parentIndex = minorStar.getPairIndex();
                        if (parentIndex == star.getCode()) {
                            String combinedName = minorStar.getDescription() + "、" + name;
                            combinedName = a(R.string.elrevan_plug_analysis_info_data_title, combinedName);
                            name = a(R.string.elrevan_plug_analysis_info_data_title, combinedName);
                            secondPartAnalysis.append(colorAndSizeText(name, titleColor, 18));
                            secondPartAnalysis.append("\n");
                            ShiYeResult item = shiYeLoader.loadShiYe(1, new Integer[]{star.getCode()});
                            secondPartAnalysis.append(item.getContent());
                            secondPartAnalysis.append("\n\n");
                        }
                    }
                }
                handler.obtainMessage(14, secondPartAnalysis).sendToTarget();

                List<Star> stars1stPart = new ArrayList<>();
                List<Star> zhuxingAndDuizhaoStars = new ArrayList<>();

                // The caibo block uses the index diffInZhi gives for the life palace index and
                // palace4's stem, with palaces six steps and four steps either way from it; the
                // centre palace whose stars are read is palace4 itself.
                int caiboIndex = diffInZhi(chart.getLifePalaceIndex(), palace4.getStem());
                int yidongIndex = MingPanView2.wrapIndex(caiboIndex + 6);
                int shenggongIndex = MingPanView2.wrapIndex(caiboIndex + 4);
                int tiancai = MingPanView2.wrapIndex(caiboIndex - 4);

                Palace yidongPalace = chart.getPalace(yidongIndex);
                Palace shenggongPalace = chart.getPalace(shenggongIndex);
                Palace tiancaiPalace = chart.getPalace(tiancai);

                new StringBuilder("jiahui2").append(palace4.getName())
                        .append(" 对照：").append(yidongPalace.getName())
                        .append(" jiahui:").append(shenggongPalace.getName())
                        .append(" jiahu2").append(tiancaiPalace.getName());

                List<Star> yidongMainStars = filterPrimary(palace4.getStars());
                List<Star> yidongMainStarList = new ArrayList<>();
                yidongMainStarList.addAll(yidongMainStars);

                // When palace4 has no level-0/1 star, the opposite palace supplies the first
                // group, as with the main palace's borrowing.
                if (yidongMainStars.isEmpty()) {
                    filterPrimary(yidongPalace.getStars());
                    stars1stPart.addAll(filterLinked(yidongPalace.getStars()));
                    stars1stPart.addAll(filterAttached(palace4.getStars()));
                } else {
                    stars1stPart.addAll(filterLinked(palace4.getStars()));
                    stars1stPart.addAll(filterAttached(yidongPalace.getStars()));
                }

                stars1stPart.addAll(filterAttached(shenggongPalace.getStars()));
                stars1stPart.addAll(filterAttached(tiancaiPalace.getStars()));

                zhuxingAndDuizhaoStars.addAll(collectAllStars(palace4.getStars()));
                zhuxingAndDuizhaoStars.addAll(collectAllStars(shenggongPalace.getStars()));
                zhuxingAndDuizhaoStars.addAll(collectAllStars(tiancaiPalace.getStars()));
                zhuxingAndDuizhaoStars.addAll(collectAllStars(yidongPalace.getStars()));

                SpannableStringBuilder caibo1 = new SpannableStringBuilder();
                SpannableStringBuilder caibo2 = new SpannableStringBuilder();
                List<SpannablePair> pairs = new ArrayList<>();

                for (Star temp : stars1stPart) {
                    Star attachStar = temp.getPairedStar();
                    int category = temp.getCategory();
                    int level = temp.getLevel();
                    if (attachStar != null) {
                        temp.setDescription(temp.getName() + attachStar.getName());
                    }
                    // Only level-0/1 stars get a paragraph here, from palace4 or, when borrowing,
                    // from the opposite palace. The heading is stored in the menuTitle field,
                    // replacing the title read from the arguments.
                    if ((category == palace4.getPosition() ||
                            (yidongMainStarList.isEmpty() && category == yidongPalace.getPosition())) &&
                            (level == 1 || level == 0)) {
                        menuTitle = a(R.string.elrevan_plug_analysis_info_title_in_minggong, temp.getName(), palace4.getName());
                        menuTitle = a(R.string.elrevan_plug_analysis_info_data_title, menuTitle);
                        caibo1.append(colorAndSizeText(menuTitle, titleColor, 18));
                        caibo1.append("\n");
                        ShiYeResult shiYeData = shiYeLoader.loadShiYe(3, new Integer[]{temp.getCode()});
                        caibo1.append(shiYeData.getContent());
                        caibo1.append("\n\n");
                    }

                    if (temp.getPairedStar() != null) {
                        // The note key passed is the stem of the palace the star sits in, not
                        // gongIndex.
                        appendExtraInfo(temp, chart.getPalace(temp.getCategory()).getStem(), caibo1, palace);
                    }
                }

                List<Star> zuxingAndDuizhao2 = new ArrayList<>();
                for (Star star : zhuxingAndDuizhaoStars) {
                    int category = star.getGroup();
                    int level = star.getLevel();
                    int xingIndex = star.getCategory();
                    String starName = star.getName();

                    // Stars from palace4, or from the opposite palace when borrowing, are labeled
                    // as sitting in palace4; the others get the opposite or triad label.
                    if (xingIndex != palace4.getPosition() &&
                            (!yidongMainStarList.isEmpty() || xingIndex != yidongIndex)) {
                        if (xingIndex == yidongIndex) {
                            starName = a(R.string.elrevan_plug_analysis_duizhao, starName);
                        } else if (xingIndex == shenggongIndex || xingIndex == tiancai) {
                            starName = a(R.string.elrevan_plug_analysis_jiahui, starName);
                        }
                    } else {
                        starName = a(R.string.elrevan_plug_analysis_info_title_in_minggong, starName, palace4.getName());
                    }

                    if (hasPartnerStar(star, zhuxingAndDuizhaoStars)) {
                        addStarIfAbsent(zuxingAndDuizhao2, star, starName);
                    } else if ((category == 6 || category == 7) && (level != 1 && level != 0)) {
                        caibo2.append(colorAndSizeText(starName, titleColor, 18));
                        caibo2.append("\n");
                        ShiYeResult data = shiYeLoader.loadShiYe(3, new Integer[]{star.getCode()});
                        caibo2.append(data.getContent());
                        caibo2.append("\n\n");
                    }

                    for (Star minorStar : zuxingAndDuizhao2) {
                        int parentIndex = minorStar.getPairIndex();
                        if (parentIndex == star.getCode()) {
                            starName = minorStar.getDescription() + "、" + starName;
                            caibo2.append(colorAndSizeText(starName, titleColor, 18));
                            caibo2.append("\n");

                            ShiYeResult data2 = shiYeLoader.loadShiYe(3, new Integer[]{star.getCode()});
                            caibo2.append(data2.getContent());
                            caibo2.append("\n\n");
                        }
                    }
                }

                // handleMessage titles the card at index 0 as caibo, so this pair must be added
                // before the tianzai one.
                pairs.add(new SpannablePair(caibo1, caibo2));

                SpannableStringBuilder tianzai1 = new SpannableStringBuilder();
                SpannableStringBuilder tianzai2 = new SpannableStringBuilder();

                // The tianzai block centers on the palace three steps after the life palace, with
                // its opposite and triad palaces as above; type3 is 1 when that palace has no
                // level-0/1 star and the opposite palace is borrowed.
                int tianzailifu = MingPanView2.wrapIndex(chart.getLifePalaceIndex() + 3);
                Palace tianzaiPalace = chart.getPalace(tianzailifu);
                int yidongIndx3 = MingPanView2.wrapIndex(tianzailifu + 6);
                int duizhao3 = MingPanView2.wrapIndex(tianzailifu + 4);
                int jia3 = MingPanView2.wrapIndex(tianzailifu - 4);

                Palace palace5 = chart.getPalace(yidongIndx3);
                Palace palace6 = chart.getPalace(duizhao3);
                Palace palace7 = chart.getPalace(jia3);

                new StringBuilder("tianMingData").append(tianzaiPalace.getName());
                List<Star> primaryStars3 = filterPrimary(tianzaiPalace.getStars());
                List<Star> allStars3 = new ArrayList<>();
                List<Star> zhuxingAndDuizhaoStars3 = new ArrayList<>();
                int type3;
                if (primaryStars3.isEmpty()) {
                    allStars3.addAll(filterLinked(palace5.getStars()));
                    allStars3.addAll(filterAttached(tianzaiPalace.getStars()));
                    type3 = 1;
                } else {
                    // primaryStars3 holds only level-0/1 stars, and filterLinked keeps every one
                    // of them.
                    allStars3.addAll(filterLinked(primaryStars3));
                    allStars3.addAll(filterAttached(palace5.getStars()));
                    type3 = 0;
                }

                allStars3.addAll(filterAttached(palace6.getStars()));
                allStars3.addAll(filterAttached(palace7.getStars()));

                zhuxingAndDuizhaoStars3.addAll(collectAllStars(tianzaiPalace.getStars()));
                zhuxingAndDuizhaoStars3.addAll(collectAllStars(palace5.getStars()));
                zhuxingAndDuizhaoStars3.addAll(collectAllStars(palace6.getStars()));
                zhuxingAndDuizhaoStars3.addAll(collectAllStars(palace7.getStars()));

                for (Star star : allStars3) {
                    Star attachTemp = star.getPairedStar();
                    int category = star.getCategory();
                    int level = star.getLevel();
                    if (attachTemp != null) {
                        star.setDescription(star.getName() + attachTemp.getName());
                    }
                    // Java binds && before ||, so stars in the tianzai palace qualify at any
                    // level, while stars from the borrowed opposite palace need level 0 or 1.
                    if (category == tianzailifu || (type3 != 0 && category == palace5.getPosition()) &&
                            (level == 1 || level == 0)) {
                        String name = a(R.string.elrevan_plug_analysis_info_title_in_minggong, star.getName(), tianzaiPalace.getName());
                        name = a(R.string.elrevan_plug_analysis_info_data_title, name);
                        tianzai1.append(colorAndSizeText(name, titleColor, 18));
                        tianzai1.append("\n");
                        ShiYeResult sTianData = shiYeLoader.loadShiYe(2, new Integer[]{star.getCode()});
                        tianzai1.append(sTianData.getContent());
                        tianzai1.append("\n\n");
                    }

                    if (star.getPairedStar() != null) {
                        // Both the note key and the palace whose start age is used come from the
                        // palace the star sits in.
                        Palace palace9 = chart.getPalace(star.getCategory());
                        appendExtraInfo(star, palace9.getStem(), tianzai1, palace9);
                    }
                }

                Integer[] tianzaiIds = toIdArray(primaryStars3);
                // With two main stars in the tianzai palace, their joint type-2 entry follows with
                // its own title.
                if (tianzaiIds.length == 2) {
                    ShiYeResult temp = shiYeLoader.loadShiYe(2, tianzaiIds);
                    tianzai1.append(colorAndSizeText(
                            a(R.string.elrevan_plug_analysis_info_data_title, temp.getTitle()), titleColor, 18));
                    tianzai1.append("\n");
                    tianzai1.append(temp.getContent());
                    tianzai1.append("\n\n");
                }

                List<Star> zuxingAndDuizhao3 = new ArrayList<>();
                for (Star star : zhuxingAndDuizhaoStars3) {
                    int category = star.getGroup();
                    int level = star.getLevel();
                    String starName = star.getName();
                    int xingIndex = star.getCategory();

                    if (xingIndex == tianzailifu || (type3 != 0 && xingIndex == yidongIndx3)) {
                        starName = a(R.string.elrevan_plug_analysis_info_title_in_minggong, starName, tianzaiPalace.getName());
                    } else if (xingIndex == yidongIndx3) {
                        starName = a(R.string.elrevan_plug_analysis_duizhao, starName);
                    } else if (xingIndex == duizhao3 || xingIndex == jia3) {
                        starName = a(R.string.elrevan_plug_analysis_jiahui, starName);
                    }

                    if (hasPartnerStar(star, zhuxingAndDuizhaoStars3)) {
                        addStarIfAbsent(zuxingAndDuizhao3, star, starName);
                    } else if ((category == 6 || category == 7) &&
                            (level != 1 && level != 0)) {
                        tianzai2.append(colorAndSizeText(starName, titleColor, 18));
                        tianzai2.append("\n");
                        ShiYeResult temp = shiYeLoader.loadShiYe(2, new Integer[]{star.getCode()});
                        tianzai2.append(temp.getContent());
                        tianzai2.append("\n\n");
                    }
                    for (Star minorStar : zuxingAndDuizhao3) {
                        int parentIndex = minorStar.getPairIndex();
                        if (parentIndex == star.getCode()) {
                            String combined = minorStar.getDescription() + "、" + starName;
                            combined = a(R.string.elrevan_plug_analysis_info_data_title, combined);
                            starName = a(R.string.elrevan_plug_analysis_info_data_title, combined);
                            tianzai2.append(colorAndSizeText(starName, titleColor, 18));
                            tianzai2.append("\n");
                            ShiYeResult temp = shiYeLoader.loadShiYe(2, new Integer[]{star.getCode()});
                            tianzai2.append(temp.getContent());
                            tianzai2.append("\n\n");
                        }
                    }
                }

                pairs.add(new SpannablePair(tianzai1, tianzai2));
                // Two pairs are posted on this path: index 0 gets the caibo titles and index 1 the
                // tianzai titles in handleMessage.
                handler.obtainMessage(15, pairs).sendToTarget();
            }

            // Palaces 10 and 4 already posted their first part above, as message 1 or 2.
            if (gongIndex != 10 && gongIndex != 4) {
                handler.obtainMessage(2, analysis).sendToTarget();
            }

            // gongIndex 2 leaves the choice between showMarriageSection and a pay view to
            // handleMessage on the handler's thread.
            if (gongIndex == 2) {
                handler.sendEmptyMessage(3);
            }

            // gongIndex 8 sends the main star list, the borrowed one when borrowing, with the
            // palace position in arg1 for the XingXiang lookup.
            if (gongIndex == 8) {
                Message message = handler.obtainMessage(11, mainStarList);
                message.arg1 = palace.getPosition();
                message.sendToTarget();
            }

        } else {
            // Closed palace: the reader is closed and message 6 shows the pay view without the
            // trial headers.
            gongDataReader.close();
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Picks minor stars: any star with code below 32 whose partner exists and has a code other
     * than 31, and otherwise level-3 group-6 stars. For a paired star it writes star name plus
     * partner name into both descriptions, so names A and B give AB. Each star is added at most
     * once per call.
     */
    public static List<Star> collectMinorStars(List<Star> starList) {
        Iterator<Star> iterator = starList.iterator();
        List<Star> stars = new ArrayList<>();
        while (iterator.hasNext()) {
            Star star = iterator.next();
            Star attachStar = star.pairedStar;
            int level = star.level;
            int category = star.group;
            boolean shaxingAdded = false;
            // The flag keeps a paired level-3 group-6 star from being added a second time by the
            // test below.
            if (attachStar != null && star.code < 32 && attachStar.code != 31) {
                shaxingAdded = true;
                attachStar.description = star.name + attachStar.name;
                star.description = star.name + attachStar.name;
                stars.add(star);
            }
            if ((level == 3) && (category == 6) && !shaxingAdded) {
                stars.add(star);
            }
        }
        return stars;
    }

    /**
     * Returns level-3 group-7 stars and, separately, every partner with code 31; one star can add
     * both itself and its partner.
     */
    public static List<Star> collectSpecialStars(List<Star> starList) {
        Iterator<Star> iterator = starList.iterator();
        List<Star> stars = new ArrayList<>();
        while (iterator.hasNext()) {
            Star star = iterator.next();
            int level = star.level;
            int category = star.group;
            if ((level == 3) && (category == 7)) {
                stars.add(star);
            }
            Star attachStar = star.pairedStar;
            if (attachStar != null && attachStar.code == 31) {
                stars.add(attachStar);
            }
        }
        return stars;
    }

    /**
     * Codes in list order; an empty list gives an empty array, which callers treat as neither one
     * nor two stars.
     */
    public static Integer[] toIdArray(List<Star> mainStarsByCode) {
        Integer[] ids = new Integer[mainStarsByCode.size()];
        for (int i = 0; i < mainStarsByCode.size(); i++) {
            ids[i] = mainStarsByCode.get(i).code;
        }
        return ids;
    }

    /**
     * Loads one StarDetail for the given codes and appends its texts. A title is added only for
     * two codes; for one code the caller writes the heading. ids must be the codes of
     * primaryStars, because a length of one makes it read primaryStars.get(0).
     */
    private void appendStarDetail(List<Star> primaryStars, StarDetailLoader detailLoader, SpannableStringBuilder analysis, Integer[] ids, Integer... codes) {
        StarDetail item0 = detailLoader.loadDetail(codes);
        if (codes.length == 2) {
            analysis.append(colorAndSizeText(
                    a(R.string.elrevan_plug_analysis_info_data_title, item0.title), titleColor, 18));
            analysis.append("\n");
        }
        // For gender 0 the alternate content is used when the first code is 13 or less, or 28 or
        // more; codes 14 to 27, and every other gender, get the main content.
        if (personConfig.gender == 0 && (codes[0] <= 13 || 28 <= codes[0])) {
            appendParagraph(analysis, item0.contentAlt);
        } else {
            appendParagraph(analysis, item0.content);
        }

        if (!SystemUtil.isEmpty(item0.extra)) {
            appendParagraph(analysis, item0.extra);
        }
        // Single main star only: transform index 0 or 1 adds the primary note, 4 or 7 the
        // secondary note, and any other value adds no note.
        if (ids.length == 1) {
            int transformIndex = primaryStars.get(0).transformIndex;
            String itemNote = null;
            switch (transformIndex) {
                case 0:
                case 1:
                    itemNote = item0.primaryNote;
                    break;
                case 4:
                    itemNote = item0.secondaryNote;
                    break;
                case 7:
                    itemNote = item0.secondaryNote;
                    break;
            }

            if (!SystemUtil.isEmpty(itemNote)) {
                appendParagraph(analysis, itemNote);
            }
            itemNote = null;
            if (!SystemUtil.isEmpty(itemNote)) {
                appendParagraph(analysis, itemNote);
            }
        }
    }

    /**
     * Keeps level-0 and level-1 stars, which the rest of the code treats as a palace's main stars;
     * the result is a fresh list, so callers may add to it.
     */
    public static List<Star> filterPrimary(List<Star> starList) {
        List<Star> stars = new ArrayList<>();
        for (Star temp : starList) {
            if (temp.level != 0 && temp.level != 1) {
                continue;
            }
            stars.add(temp);
        }
        return stars;
    }

    /**
     * Keeps stars that have a partner whose code is not 31.
     */
    public static List<Star> filterAttached(List<Star> starList) {
        List<Star> stars = new ArrayList<>();
        for (Star star : starList) {
            Star attachStar = star.pairedStar;
            if (attachStar != null && attachStar.code != 31) {
                stars.add(star);
            }
        }
        return stars;
    }

    /**
     * Keeps a star when it has any partner, including one with code 31, or has level 0 or 1.
     */
    private static List<Star> filterLinked(List<Star> stars2) {
        List<Star> pairStarList = new ArrayList<>();
        for (Star star : stars2) {
            if (star.pairedStar == null && star.level != 0 && star.level != 1) {
                continue;
            }
            pairStarList.add(star);
        }
        return pairStarList;
    }

    /**
     * Keeps stars without a partner.
     */
    private static List<Star> filterUnattached(List<Star> starList) {
        List<Star> pairStarList = new ArrayList<>();
        for (Star temp : starList) {
            if (temp.pairedStar == null) {
                pairStarList.add(temp);
            }
        }
        return pairStarList;
    }

    /**
     * Minor stars first, then the xiong ones, for one palace's stars.
     */
    private static List<Star> collectAllStars(List<Star> starsLeft) {
        List<Star> starList2 = new ArrayList<>();
        starList2.addAll(collectMinorStars(starsLeft));
        starList2.addAll(collectSpecialStars(starsLeft));
        return starList2;
    }

    /**
     * Keeps stars whose group is 6 or 7; the level is not looked at.
     */
    private static List<Star> filterByLevel(List<Star> stars2) {
        Iterator<Star> iterator = stars2.iterator();
        List<Star> zuxingList = new ArrayList<>();
        while (iterator.hasNext()) {
            Star star = iterator.next();
            int category = star.group;
            if (category != 6 && category != 7) {
                continue;
            }
            zuxingList.add(star);
        }
        return zuxingList;
    }

    /**
     * Position helpers: each offsets mingIndex and passes it through MingPanView2.wrapIndex; the
     * opposite palace is six steps away and the triad palaces four steps either way.
     */
    private int getMingPosition() {
        return MingPanView2.wrapIndex(mingIndex);
    }

    private int getDuiZhaoPosition() {
        return MingPanView2.wrapIndex(mingIndex + 6);
    }

    private int getLeftSanFang() {
        return MingPanView2.wrapIndex(mingIndex - 4);
    }

    private int getRightSanFang() {
        return MingPanView2.wrapIndex(mingIndex + 4);
    }

    /**
     * Puts each posted result into views on the handler's thread. Nothing happens unless the guard
     * on this fragment holds, and true is returned in every case, so the Handler's own
     * handleMessage is never reached.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (this.k() && !this.K) {
            // 14: second part text under the titles[1] heading.
            if (msg.what == 14) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) msg.obj;
                TextView part2View = (TextView) findViewById(R.id.elrevan_plug_result_part2);
                TextView yinxiangTitle = (TextView) findViewById(R.id.elrevan_plug_yingxiang_title);
                yinxiangTitle.setText(titles[1]);
                part2View.setText(ssb);
            } else if (msg.what == 13) {
                tipsPart2View.setText(msg.obj.toString());
            } else if (msg.what == 10) {
                ResultInfo msgInfo = (ResultInfo) msg.obj;
                gongWeiView.setText(msgInfo.getGongWei());
                gongWeiJixongView.setText(msgInfo.getGongweiJixong());
                jiXingView.setText(msgInfo.getJiXing());
                xiongXingView.setText(msgInfo.getXiongXing());
                yinDaoView.setText(msgInfo.getYinDaoYu());
                zuXingView.setText(msgInfo.getZhuXing());
            } else if (msg.what == 11) {
                List<Star> primaryStars3 = (List<Star>) msg.obj;
                if (primaryStars3 == null) {
                    Logger.log("[MingPanAnalysisFragment]", "获取事业星时，数据为空");
                    Toast.makeText(D, "data error ~", Toast.LENGTH_SHORT).show();
                } else {
                    int palacePosition = msg.arg1;
                    LayoutInflater inflater = LayoutInflater.from(D);
                    List<String> ids3 = toIdStrings(primaryStars3);
                    List<XingXiang> xingXiangs = new XingXiangLoader(D).loadXingXiang(ids3, String.valueOf(palacePosition));
                    Iterator<XingXiang> iterator = xingXiangs.iterator();
                    LinearLayout otherContaire = (LinearLayout) findViewById(R.id.elrevan_plug_other_contair);
                    LinearLayout xiangshuView = (LinearLayout) inflater.inflate(R.layout.elrevan_plug_result_item_one, null);
                    otherContaire.setVisibility(View.VISIBLE);
                    xiangshuView.findViewById(R.id.elrevan_plug_tips_view).setVisibility(View.GONE);
                    ((TextView) xiangshuView.findViewById(R.id.elrevan_plug_title_1)).setText(R.string.elrevan_plug_shiyue_fenxi);
                    TextView xiangshuText = (TextView) xiangshuView.findViewById(R.id.analysis_info_data_txt);
                    xiangshuText.setMovementMethod(LinkMovementMethod.getInstance());

                    SpannableStringBuilder info = new SpannableStringBuilder();
                    while (iterator.hasNext()) {
                        XingXiang xingXiang = iterator.next();
                        info.append(colorAndSizeText(xingXiang.title, titleColor, 18)).append("\n");
                        info.append(colorText(a(R.string.elrevan_plug_analysis_info_title_juese), tipsColor));
                        info.append(xingXiang.role);
                        info.append("\n");
                        info.append(colorText(a(R.string.elrevan_plug_analysis_info_title_zhiye), tipsColor));
                        info.append(xingXiang.career);
                        info.append("\n\n");
                        info.append(colorText(a(R.string.elrevan_plug_analysis_info_title_zongping), tipsColor));
                        info.append(xingXiang.overview);
                        info.append("\n\n");
                        info.append(colorText(a(R.string.elrevan_plug_analysis_info_title_jianyi), tipsColor));
                        info.append(xingXiang.advice);
                        info.append("\n\n");
                        // The secret text of the first entry is appended once, after the last
                        // entry's advice.
                        if (!iterator.hasNext()) {
                            String secret = xingXiangs.get(0).secret;
                            if (secret != null) {
                                info.append(colorText(a(R.string.elrevan_plug_analysis_mijui), tipsColor));
                                info.append(secret);
                                info.append("\n\n");
                            }
                        }
                    }

                    xiangshuText.setText(info);
                    otherContaire.addView(xiangshuView);
                }
            } else if (msg.what == 3) {
                if (!activity.isPremium() && ElrevanPrefs.isPingjia((Context) D) && !enabled) {
                    showPayView(true);
                } else if (!activity.isPremium() && !ElrevanPrefs.isPingjia((Context) D) && !enabled) {
                    showPayView(false);
                } else if (activity.isPremium() && !enabled) {
                    showPayView(false);
                } else if (enabled) {
                    showMarriageSection();
                }
            } else if (msg.what == 12) {
                TextHolder info = (TextHolder) msg.obj;
                View view1 = findViewById(R.id.elrevan_plug_geju);
                view1.setVisibility(View.VISIBLE);

                View view2 = findViewById(R.id.elrevan_plug_geju_linelayout);
                view2.setVisibility(View.VISIBLE);

                TextView jujuView = (TextView) findViewById(R.id.elrevan_plug_geju_jiju);
                TextView xiongjuView = (TextView) findViewById(R.id.elrevan_plug_geju_xiongju);
                TextView tipView = (TextView) findViewById(R.id.elrevan_plug_geju_tips);
                jujuView.setText(info.text);
                xiongjuView.setText(info.secondText);
                tipView.setText(info.thirdText);

                TextView gejuTextView = (TextView) findViewById(R.id.elrevan_plug_geju_text);
                gejuTextView.setMovementMethod(LinkMovementMethod.getInstance());
                gejuTextView.setText(info.spannable);

            } else if (msg.what == 9) {
                List<LiuNianSpanRange> items = (List<LiuNianSpanRange>) msg.obj;

                LayoutInflater inflater = LayoutInflater.from(D);
                LinearLayout container = (LinearLayout) findViewById(R.id.contain_view);
                Resources resources = j();

                for (int i = 0; i < 4; i++) {
                    View mingpanItem = inflater.inflate(R.layout.elrevan_plug_mingpan_layout, null);
                    MingPanView view = (MingPanView) mingpanItem.findViewById(R.id.minggong_view);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    LiuNianSpanRange adapter = items.get(i);
                    // PalacePainter draws on view for the item's start and end; every color below
                    // is set before it is attached with setMingAdapter.
                    PalacePainter mingPanAdapter = new PalacePainter(D, chart, view, adapter.start, adapter.end);

                    mingPanAdapter.setColorGongName(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
                    mingPanAdapter.setColorFlowMonth(resources.getColor(R.color.oms_mmc_transparent));
                    mingPanAdapter.setColorFlowDay(resources.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
                    mingPanAdapter.setColorFlowHour(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
                    mingPanAdapter.setColorSecondary(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
                    mingPanAdapter.setColorMajorStar(resources.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
                    mingPanAdapter.setColorMinor(resources.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
                    mingPanAdapter.setColorSmall(resources.getColor(R.color.elrevan_plug_shierdizhi));
                    mingPanAdapter.setColorDecor(resources.getColor(R.color.elrevan_plug_shierdizhi));
                    mingPanAdapter.setColorGongInfo(resources.getColor(R.color.elrevan_plug_boshi));
                    mingPanAdapter.setColorHighlight(resources.getColor(R.color.elrevan_plug_shierchangsheng));
                    view.setMingAdapter(mingPanAdapter);

                    container.addView(mingpanItem);
                }
            } else if (msg.what == 15) {
                List<SpannablePair> pairs = (List<SpannablePair>) msg.obj;
                LinearLayout otherContainer = (LinearLayout) findViewById(R.id.elrevan_plug_other_contair);
                otherContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < pairs.size(); i++) {
                    SpannablePair pair = pairs.get(i);
                    View view = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_reslut_item, null);
                    TextView dataText = (TextView) view.findViewById(R.id.analysis_info_data_txt);
                    TextView part2Text = (TextView) view.findViewById(R.id.elrevan_plug_result_part2);
                    TextView titleText = (TextView) view.findViewById(R.id.title_txt);
                    TextView yinDaoText = (TextView) view.findViewById(R.id.elrevan_tv_yindao);
                    if (i == 0) {
                        titleText.setText(R.string.elrevan_plug_analysis_titile_sheng_caibo);
                        yinDaoText.setText(R.string.elrevan_plug_analysis_tips_in_caibo);
                    } else {
                        titleText.setText(R.string.elrevan_plug_analysis_titile_sheng_tianzai);
                        yinDaoText.setText(R.string.elrevan_plug_analysis_tips_in_minggong);
                    }
                    dataText.setText(pair.first);
                    part2Text.setText(pair.second);
                    otherContainer.addView(view);
                }
            } else if (msg.what == 4) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) msg.obj;
                View view = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
                textLayout.addView(view);
                TextView cuteTitleTxt = (TextView) view.findViewById(R.id.title_txt);
                TextView cuteAnalysisTxt = (TextView) view.findViewById(R.id.data_txt);
                cuteAnalysisTxt.setMovementMethod(LinkMovementMethod.getInstance());
                cuteTitleTxt.setText(a(R.string.elrevan_plug_analysis_titile_sheng_caibo));
                cuteAnalysisTxt.setText(ssb);

            } else if (msg.what == 5) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) msg.obj;
                View view = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
                textLayout.addView(view);
                TextView cuteTitleTxt = (TextView) view.findViewById(R.id.title_txt);
                TextView cuteAnalysisTxt = (TextView) view.findViewById(R.id.data_txt);
                cuteAnalysisTxt.setMovementMethod(LinkMovementMethod.getInstance());
                cuteTitleTxt.setText(a(R.string.elrevan_plug_analysis_titile_sheng_tianzai));
                cuteAnalysisTxt.setText(ssb);
            } else if (msg.what != 2 && msg.what != 1) {
                if (msg.what == 6) {
                    showPayView(false);
                }
            } else {
                dataTextView.setText((SpannableStringBuilder) msg.obj);
            }
        }
        return true;
    }

    /**
     * Builds a XingDi card from the life palace's main stars, or the opposite palace's when the
     * life palace has none; it reads the life palace itself, not the palace analysed here.
     */
    private void showMarriageSection() {

        String title = a(R.string.elrevan_plug_analysis_info_tips);
        LinearLayout itemlayout1 = (LinearLayout) LayoutInflater.from(D).inflate(R.layout.elrevan_plug_result_item_one, null);
        LinearLayout otherContainer = (LinearLayout) findViewById(R.id.elrevan_plug_other_contair);
        otherContainer.setVisibility(View.VISIBLE);
        TextView title1 = (TextView) itemlayout1.findViewById(R.id.elrevan_plug_title_1);
        TextView tipview = (TextView) itemlayout1.findViewById(R.id.elrevan_tv_yindao);
        TextView ganqing1 = (TextView) itemlayout1.findViewById(R.id.analysis_info_data_txt);
        ganqing1.setMovementMethod(LinkMovementMethod.getInstance());
        tipview.setText(title);
        title1.setText(R.string.elrevan_plug_fuqi_fenxi);

        List<Star> stars = filterPrimary(chart.getPalace(chart.lifePalaceIndex).stars);
        if (stars.isEmpty()) {
            int duiIndex = MingPanView2.wrapIndex(chart.lifePalaceIndex + 6);
            stars = filterPrimary(chart.getPalace(duiIndex).stars);
        }
        List<String> codes = new ArrayList<>();
        for (Star star : stars) {
            codes.add(String.valueOf(star.code));
        }
        Iterator<XingDiItem> iterator = new XingdiLoader(D).loadXingdi(codes).iterator();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        while (iterator.hasNext()) {
            XingDiItem item = iterator.next();
            builder.append(colorAndSizeText(item.title, titleColor, 18));
            builder.append("\n");

            builder.append(colorText(a(R.string.elrevan_plug_analysis_info_title_aiqingguan), redColor));
            appendParagraph(builder, item.analysis);
            // Entries whose palace has index 0 or 1 get the love text; all others get the other
            // text.
            int palaceType = chart.getPalace(item.palaceIndex).index;
            if (palaceType != 0 && palaceType != 1) {
                builder.append(item.otherText);
                builder.append("\n\n");
            } else {
                builder.append(item.loveText);
                builder.append("\n\n");
            }
            builder.append(colorText(a(R.string.elrevan_plug_analysis_info_title_jianyi), redColor));
            appendParagraph(builder, item.advice);
            builder.append(colorText(a(R.string.elrevan_plug_analysis_info_title_duixiang), redColor));
            appendParagraph(builder, item.relation);
        }
        ganqing1.setText(builder);
        otherContainer.addView(itemlayout1);
    }

    /**
     * Adds the pay card to the other container with one tip row per content entry, so tipTitles
     * needs at least as many entries as tipContents. isTrial shows or hides the two header views.
     */
    private void showPayView(boolean isTrial) {
        LinearLayout otherContaire = (LinearLayout) findViewById(R.id.elrevan_plug_other_contair);
        otherContaire.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_pay_view, null);
        view.findViewById(R.id.elrevan_plug_analysis_pay).setOnClickListener(this);

        LinearLayout payTipContainer = (LinearLayout) view.findViewById(R.id.elrevan_pay_tip_container);

        String[] tipTitles = activity.getTips(analysisType);
        String[] tipContents = activity.getContent(analysisType);
        for (int i = 0; i < tipContents.length; i++) {
            View tipView = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_pay_tips_item, null);
            TextView tvTip = (TextView) tipView.findViewById(R.id.elrevan_pay_tips_title);
            TextView tvTipContent = (TextView) tipView.findViewById(R.id.elrevan_pay_tips_content);
            tvTip.setText(tipTitles[i]);
            tvTipContent.setText(tipContents[i]);
            payTipContainer.addView(tipView);
        }

        findViewById(R.id.analysis_info_title_view).setVisibility(isTrial ? View.VISIBLE : View.GONE);
        findViewById(R.id.analysis_info_titile_yindao_view).setVisibility(isTrial ? View.VISIBLE : View.GONE);
        otherContaire.addView(view);
    }

    /**
     * Only the pay button is handled. For analysisType 0, a non-premium user for whom isPingjia is
     * false gets the rating dialog with its three listeners; every other case opens the activity's
     * pay dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.elrevan_plug_analysis_pay) {
            if (this.analysisType == 0 && !activity.isPremium() && !ElrevanPrefs.isPingjia((Context) D)) {
                RatingDialog ratingDialog = new RatingDialog(activity);
                ratingDialog.setCancelListener(new DetailDismissClickListener(activity, ratingDialog));
                ratingDialog.setOkListener(new DetailActionClickListener(activity, ratingDialog));
                ratingDialog.setCloseListener(new DetailOptionClickListener(activity, ratingDialog));
                ratingDialog.show();
            } else {
                com.umeng.analytics.b.b(D, "show_pay_dialog");
                activity.showPayDialog();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (extraData != null) {
            extraData.clear();
        }

        // The extra data is dropped when the view goes away. Because initialized stays true, a
        // recreated view is not bound again.
        extraData = null;
    }

    /**
     * Drops the chart and person references; the activity still keeps the chart in chartData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chart = null;
        personConfig = null;
    }

    /**
     * The pattern matches a backslash followed by n and the replacement yields a newline, so
     * stored text a\nb splits into two lines. Two newlines then end the paragraph; content must
     * not be null.
     */
    private static void appendParagraph(SpannableStringBuilder builder, String content) {
        content = content.replaceAll("\\\\n", "\\\n");
        SpannableString s = new SpannableString(content);
        builder.append(s);
        builder.append("\n\n");
    }

    /**
     * Labels a star by where it sits: stars in this palace, and borrowed level-0/1 stars in the
     * opposite palace, get the in-palace label; other opposite stars get the opposite label only
     * when minggongStars is non-empty; triad stars get the jiahui label; anything else keeps its
     * plain name.
     */
    private String buildStarTitle(Star star, List<Star> minggongStars, String gongName) {
        int category = star.category;
        int level = star.level;
        String title = star.name;
        if (category == MingPanView2.wrapIndex(mingIndex) ||
                (category == getDuiZhaoPosition() && useJieXing && (level == 1 || level == 0))) {
            title = a(R.string.elrevan_plug_analysis_info_title_in_minggong, title, gongName);
        } else if (category == getDuiZhaoPosition() && !minggongStars.isEmpty()) {
            title = a(R.string.elrevan_plug_analysis_duizhao, title);
        } else if (category == getLeftSanFang() || category == getRightSanFang()) {
            title = a(R.string.elrevan_plug_analysis_jiahui, title);
        }
        return title;
    }

    /**
     * An empty list always takes the star. Otherwise the star is not added when any entry shares
     * the star's code or names it as partner, and is added when no such entry exists.
     */
    private static void addStarIfAbsent(List<Star> minorStars, Star star, String title) {
        if (!minorStars.isEmpty()) {
            for (int i = 0; i < minorStars.size(); i++) {
                Star s = minorStars.get(i);
                if (star.code == s.pairIndex || s.code == star.code) {
                    return;
                }
            }
        }
        // The description becomes the label, which the joint heading later puts before its
        // partner's name.
        star.description = title;
        minorStars.add(star);
    }

    /**
     * True when any star in the list has the code this star names in pairIndex; the star itself
     * counts if its own code equals its pairIndex.
     */
    public static boolean hasPartnerStar(Star star, List<Star> allStars) {
        for (Star other : allStars) {
            if (other.code == star.pairIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Codes as strings for loaders keyed by text; null entries are skipped.
     */
    public static List<String> toIdStrings(List<Star> stars) {
        List<String> ids = new ArrayList<>();
        for (Star s : stars) {
            if (s != null) {
                ids.add(String.valueOf(s.code));
            }
        }
        return ids;
    }

    /**
     * Adds a note for a star with a partner, chosen by the partner's code: 28 uses XiNoteLoader,
     * 29 YueXiNoteLoader and 30 TransformNoteLoader with the palace's start age; other codes add
     * nothing. The star must have a partner.
     */
    private void appendExtraInfo(Star star, int indexGong, SpannableStringBuilder analysis, Palace palace) {
        Star partner = star.pairedStar;
        int code = partner.code;
        // The partner takes the star's description and gets its own name added if missing:
        // description A with partner name B becomes AB, while AB stays AB. A null description is
        // left null.
        partner.description = star.description;
        String description = star.description;
        String itemDescription2 = partner.description;
        String name = partner.name;
        if (itemDescription2 != null && name != null && !itemDescription2.contains(name)) {
            partner.description = description + name;
        }

        // Each note is looked up by indexGong and the star's own code; an empty note adds no
        // heading and no text.
        if (code == 28) {
            String xino = new XiNoteLoader(D).loadNote(indexGong, String.valueOf(star.code));
            if (!SystemUtil.isEmpty(xino)) {
                analysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, partner.description), titleColor, 18));
                analysis.append("\n");
                appendParagraph(analysis, xino);
            }
        }

        if (code == 29) {
            String xino = new YueXiNoteLoader(D).loadNote(indexGong, String.valueOf(star.code));
            if (!SystemUtil.isEmpty(xino)) {
                analysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, partner.description), titleColor, 18));
                analysis.append("\n");
                appendParagraph(analysis, xino);
            }
        }

        if (code == 30) {
            String xino = new TransformNoteLoader(D).loadNote(indexGong, String.valueOf(star.code), palace.startAge);
            if (!SystemUtil.isEmpty(xino)) {
                analysis.append(colorAndSizeText(a(R.string.elrevan_plug_analysis_info_data_title, partner.description), titleColor, 18));
                analysis.append("\n");
                appendParagraph(analysis, xino);
            }
        }
    }
}
