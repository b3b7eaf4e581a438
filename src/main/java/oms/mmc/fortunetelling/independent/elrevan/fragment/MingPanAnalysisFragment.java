/*
 * Shows the analysis page for one palace of a person's chart. It draws the four related palaces as
 * small charts, then star lists and scores, per-star texts and, for some palaces, marriage, career
 * or extra palace sections or a pay prompt. onCreate reads the arguments, loads the person and the
 * activity's chart, and derives the palace index and its place counted from the Ming palace; for
 * places 2, 8, 4 and 5 it also checks the unlock state. onViewCreated binds the views and hands
 * AnalysisThread to the activity, which builds the slot list and then calls runResultBuild. Each
 * result goes back as a Handler message with a numeric what code, and handleMessage writes it into
 * the views.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import calendar.CalendarHelper;
import app.chart.RatingPrefs;
import app.chart.StarScore;
import app.lunar.DebugConfig;
import app.lunar.StringUtils;

import app.xmldata.CharacterDetailLoader;
import app.xmldata.FortuneTextLoader;
import xmldata.GeJuLoader;
import xmldata.MarriageLoader;
import app.xmldata.PalaceAttributeHelper;
import xmldata.PalaceDetailLoader;
import app.xmldata.PositionLookup;
import app.xmldata.RoleListLoader;
import xmldata.SiHuaHintLoader;
import xmldata.StarDetailLoader;
import xmldata.StarHintLoader;
import xmldata.YearHintLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.elrevan.model.GeJuPanDuan;
import oms.mmc.elrevan.model.ResultInfo;
import oms.mmc.elrevan.model.SpannablePair;
import oms.mmc.elrevan.model.TextHolder;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.chart.ChartRenderer;
import elrevan.chart.PalaceView;
import elrevan.chart.ElrevanChartView;

/**
 * 命盘分析 -- 宫位分析
 */
public class MingPanAnalysisFragment extends ElreVanBaseComponent implements Handler.Callback, View.OnClickListener {
    /**
     * Argument keys written by newArguments and read back in onCreate; both sides must keep using
     * these same constants or onCreate reads defaults.
     */
    private static final String KEY_PERSON_ID = "person_id";
    private static final String KEY_MENU_POSITION = "menu_position";
    private static final String KEY_MENU_TITLE = "menu_title";

    /**
     * 获取参数
     */
    public static Bundle newArguments(String personId, int menuPosition, String title) {
        // Builds the bundle onCreate expects: the contact id later looked up through
        // ContactManager, the menu position from which the palace index is derived, and the title
        // stored in menuTitle.
        Bundle args = new Bundle();
        args.putString(KEY_PERSON_ID, personId);
        args.putInt(KEY_MENU_POSITION, menuPosition);
        args.putString(KEY_MENU_TITLE, title);
        return args;
    }


    /**
     * Created in onCreate with this fragment as its callback, so it is bound to the looper of the
     * thread that ran onCreate, the main thread for fragment callbacks. Posts from the analysis
     * code are therefore handled where views may be touched.
     */
    public Handler handler;
    /*左侧内容区域*/
    public TextView analysisInfoView;

    /**
     * Container for the bar views that the what-4 and what-5 branches of handleMessage inflate and
     * add.
     */
    public LinearLayout textContainer;
    /*宫位数据分析信息*/
    public TextView gongweiView;
    /**
     * Summary views that the what-10 branch fills from ResultInfo: zuxingView gets the main star
     * line, jixingView the merged star list, xiongxingView the minor star list, gongweiJixongView
     * the score line and yindaoView the guide text.
     */
    public TextView zuxingView;
    public TextView jixingView;
    public TextView xiongxingView;
    public TextView gongweiJixongView;
    public TextView yindaoView;


    /*右侧内容区域*/
    public TextView resultPart2View;
    /**
     * Set only by the what-13 branch of handleMessage.
     */
    public TextView tipsPart2View;
    /**
     * Holds the LiuRi link and warning text from buildWarningText; its LinkMovementMethod makes
     * the LiuNianSpan tappable, and it is hidden while the palace is locked.
     */
    public TextView masterZhanyanView;

    /**
     * Taken from the host activity in onCreate and cleared in onDestroy; every palace and star
     * lookup in this class goes through it.
     */
    public ElrevanChart chart;
    public Person person;
    public int index;             // 宫在命盘中的位置
    /**
     * Null until the first runResultBuild creates it; a later run posts the existing object at
     * once and then refills that same object.
     */
    public ResultInfo resultInfo;  //右侧内容区底部信息
    public int redColor;          // 红色
    public int tipsColor;          // 右侧 提示 字色
    public int titleColor;        //右侧 title 字色
    public int warningColor;      //右侧 warning 字色
    public int contentColor;      //右侧内容 字色

    public MingPanAnalysisDetailActivity activity;
    public View rootView;

    /**
     * Titles for this place from the activity: entry 0 becomes the page title in onViewCreated and
     * entry 1 the second panel title in the what-14 branch.
     */
    public String[] tabTitles;

    /**
     * Stays true for every place other than 2, 8, 4 and 5, since onCreate asks UnlockManager only
     * for those four.
     */
    public boolean unlocked = true;  //解锁信息
    /**
     * Set to true by runResultBuild when the analysed palace has no type 0 or 1 star.
     * buildStarLabel and the label code then treat type 0 or 1 stars of the opposite palace as if
     * they stood in the analysed palace.
     */
    public boolean useOppositeStars = false; // 本宫无主星时借用对宫主星
    /**
     * Guard for onViewCreated; rootView is reused across view recreations, so binding and the
     * background run happen once per fragment instance.
     */
    public boolean viewInitialized = false;
    /**
     * 0 for place 2, 1 for place 8, 2 for place 4, 3 for place 5, and 0 by default. It selects the
     * tip arrays in showPayView and decides whether runResultBuild stops early when locked.
     */
    public int payIndex;
    /**
     * Read from the arguments, and reassigned inside the place-4 branch of runResultBuild while
     * the trine headings are built.
     */
    public String menuTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The cast ties this fragment to MingPanAnalysisDetailActivity; any other host makes it
        // throw ClassCastException here.
        activity = (MingPanAnalysisDetailActivity) getActivity();

        int menuPosition = args.getInt(KEY_MENU_POSITION);
        String methodId = args.getString(KEY_PERSON_ID);
        menuTitle = args.getString(KEY_MENU_TITLE);
        // The id stored under KEY_PERSON_ID by newArguments is resolved to a contact record here.
        ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(methodId);
        // With no matching contact the method returns here, leaving person, chart, index, handler,
        // the colours, tabTitles and the unlock state at their field defaults.
        if (contactWrapper == null) {
            return;
        }
        person = ContactManager.getInstance().toPerson(contactWrapper);

        // The chart is the one the activity already holds, so the analysis works on the same Star
        // objects the activity uses.
        chart = activity.getAnalysis();

        // Counts menuPosition steps back from the Ming palace and adds 12 once when the result is
        // negative. Example: Ming index 2 and menu position 5 give 2 − 5 = −3, then 9. A single
        // +12 keeps the result in 0–11 as long as both inputs are in 0–11.
        index = chart.getMingIndex() - menuPosition;         // 位置索引
        if (index < 0) {
            index += 12;
        }

        // Must exist before onViewCreated starts the background work, because AnalysisThread and
        // runResultBuild post every result to it.
        handler = new Handler(this);


        // Colours are read once into int fields that all span builders below use.
        Resources resources = getResources();
        redColor = resources.getColor(R.color.oms_mmc_red);
        tipsColor = resources.getColor(R.color.elrevan_plug_result_tips_color);
        titleColor = resources.getColor(R.color.elrevan_plug_result_title_font);
        contentColor = resources.getColor(R.color.elrevan_plug_reslut_content_font);
        titleColor = warningColor = resources.getColor(R.color.elrevan_plug_reslut_title_font);


        // calcGongIndex undoes the subtraction above: Ming 2 and index 9 give 2 − 9 = −7, then 5,
        // which is the menu position again. This place number chooses every branch in
        // runResultBuild and handleMessage.
        int gong_position = calcGongIndex(chart.getMingIndex(), index);
        tabTitles = activity.getTitleParts(gong_position);

        new StringBuilder().append("gong_position:").append(gong_position);
        // Only these four places query purchase state and set payIndex; gong_position matches at
        // most one test, so the order of the tests has no effect.
        if (gong_position == 2) {
            // 解锁信息
            unlocked = UnlockManager.getInstance().isMarriageUnlocked(person);
            payIndex = 0;
        } else if (gong_position == 8) {
            unlocked = UnlockManager.getInstance().isCauseUnlocked(person);
            payIndex = 1;
        } else if (gong_position == 4) {
            unlocked = UnlockManager.getInstance().isFortuneUnlocked(person);
            payIndex = 2;
        } else if (gong_position == 5) {
            unlocked = UnlockManager.getInstance().isHealthUnlocked(person);
            payIndex = 3;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance and then reused, so views already filled by earlier
        // messages keep their content when the view is created again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.elrevan_plug_activity_mingpan_analysis, null);

        // A View can have only one parent. A reused rootView still attached to its old container
        // must be detached first, or the framework throws IllegalStateException when adding it
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Because the same rootView comes back, a second call would find views that are already
        // filled; the guard prevents repeated lookups and a second analysis run.
        if (viewInitialized)
            return;

        viewInitialized = true;

        analysisInfoView = (TextView) view.findViewById(R.id.analysis_info_data_txt);
        // LinkMovementMethod is what lets ClickableSpan text in this view react to taps.
        analysisInfoView.setMovementMethod(LinkMovementMethod.getInstance());

        textContainer = (LinearLayout) view.findViewById(R.id.analysis_text_layout);

        gongweiView = (TextView) findViewOrNull(R.id.elrevan_tv_analysis_gongwei);
        zuxingView = (TextView) findViewOrNull(R.id.elrevan_tv_analysis_zuxing);
        jixingView = (TextView) findViewOrNull(R.id.elrevan_tv_plug_analysis_jixing);
        xiongxingView = (TextView) findViewOrNull(R.id.elrevan_tv_plug_analysis_xongxing);
        gongweiJixongView = (TextView) findViewOrNull(R.id.elrevan_tv_plug_analysis_gongweijixong);
        yindaoView = (TextView) findViewOrNull(R.id.elrevan_tv_yindao);

        resultPart2View = (TextView) findViewOrNull(R.id.elrevan_plug_result_part2);
        // This view later receives the message-14 text, which may carry clickable spans.
        resultPart2View.setMovementMethod(LinkMovementMethod.getInstance());
        tipsPart2View = (TextView) findViewOrNull(R.id.elrevan_plug_tips_part2);
        masterZhanyanView = (TextView) findViewOrNull(R.id.elrevan_plug_result_master_zhanyan);
        masterZhanyanView.setMovementMethod(LinkMovementMethod.getInstance());
        // buildWarningText calls getString and reads contentColor, so it needs the fragment
        // attached and onCreate completed, both true at this point.
        masterZhanyanView.setText(buildWarningText());
        TextView menuTitleView = (TextView) findViewOrNull(R.id.title_txt);
        // tabTitles needs at least one entry here and a second one for the what-14 branch.
        menuTitleView.setText(tabTitles[0]);

        // The LiuRi link and warning are shown only while the palace is unlocked.
        if (!unlocked) {
            masterZhanyanView.setVisibility(View.GONE);
        } else {
            masterZhanyanView.setVisibility(View.VISIBLE);
        }

        ((MingPanAnalysisDetailActivity) getActivity()).runInBackground(new AnalysisThread());
    }


    /**
     * Passed to the activity's runInBackground. Its run posts the four palace slots as message 9
     * before calling runResultBuild, so the small charts can appear before the longer text is
     * built.
     */
    public class AnalysisThread extends Thread {
        @Override
        public void run() {
            List<PalaceSlot> list = buildDuiZhaoList();
            handler.obtainMessage(9, list).sendToTarget();

            /**根据所持有的信息生成基本信息**/
            runResultBuild();
        }
    }


    /**
     * One small chart to draw: a palace index and the drawable PalaceView receives for it; the
     * analysed palace gets −1, the others the zhao or hui drawable.
     */
    public static class PalaceSlot {
        public int index;
        public int icon;

        public PalaceSlot(int index, int icon) {
            this.index = index;
            this.icon = icon;
        }
    }

    /**
     * Returns exactly four slots in a fixed order: the analysed palace, the one six steps away,
     * then the ones four steps back and four forward. The what-9 branch reads list.get(0) to
     * list.get(3), so the count must stay four. Example: index 5 passes 11, 1 and 9 to wrapIndex.
     */
    public final List<PalaceSlot> buildDuiZhaoList() {
        int duiZhaoId = index;
        int oppositeId = ElrevanChartView.wrapIndex(duiZhaoId + 6);
        int duiZhaoLeftId = ElrevanChartView.wrapIndex(index - 4);
        int duiZhaoRightId = ElrevanChartView.wrapIndex(index + 4);

        new StringBuilder().append("duizhaoid:").append(duiZhaoId);
        List<PalaceSlot> list = new ArrayList<PalaceSlot>();
        list.add(new PalaceSlot(duiZhaoId, -1));
        list.add(new PalaceSlot(oppositeId, R.drawable.elrevan_plug_zhao));
        list.add(new PalaceSlot(duiZhaoLeftId, R.drawable.elrevan_plug_hui));
        list.add(new PalaceSlot(duiZhaoRightId, R.drawable.elrevan_plug_hui));

        return list;
    }


    /**
     * 生成并分发右侧数据
     */
    public final void runResultBuild() {
        //获取原始数据信息(包括主星信息，吉星信息等等)
        ResultInfo info = resultInfo;
        // The first run creates ResultInfo. A later run posts the previous result as message 10 at
        // once and then recomputes into the same object, which is posted again near the end.
        if (info == null) {
            resultInfo = new ResultInfo();
        } else {
            handler.obtainMessage(10, info).sendToTarget();
        }

        Resources resources = getResources();
        // Guide texts indexed by gong_position when the summary is finished.
        String[] yindaoArray = resources.getStringArray(R.array.zeiwei_yindao);
        // The first builder becomes the main left text (message 1 or 2); the second becomes the
        // panel sent with message 14.
        SpannableStringBuilder analysisStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder analysisStringBuilder2 = new SpannableStringBuilder();
        Palace p = chart.getPalace(index);
        new StringBuilder().append("宫名").append(p.getName());

        // 获取当前宫,对照宫，三方
        int gong_position = calcGongIndex(chart.getMingIndex(), index);

        // The opposite palace and the two trine palaces of the analysed one; with p they are the
        // four palaces whose stars feed every list and score below.
        Palace duiPalace = chart.getPalace(getOppositeIndex());
        Palace sanLeftPalace = chart.getPalace(getTrineLeftIndex());
        Palace sanRightPalace = chart.getPalace(getTrineRightIndex());


        // 主星
        List<Star> mainStars = p.getStars();
        // 对照宫星
        List<Star> duiStars = duiPalace.getStars();
        // 三方左宫
        List<Star> leftStars = sanLeftPalace.getStars();
        // 三方右宫
        List<Star> rightStars = sanRightPalace.getStars();

        // Name of the analysed palace, used as the location in every label of the form
        // star-in-this-palace.
        String personWonedPalaceName = p.getName();

        // 如果本宫没有主星，借对宫主星
        List<Star> requireStars = filterByType01(mainStars);
        StringBuffer mainStarNames = new StringBuffer();
        // Becomes the opposite palace when main stars are borrowed; appendAnalysis receives it in
        // the place-10 branch.
        Palace realPalace = p;
        // When the analysed palace has no type 0 or 1 star, those of the opposite palace are used
        // instead, and a 17-size heading naming both palaces opens the left text.
        if (requireStars.isEmpty()) {
            useOppositeStars = true;

            int duiZhaoId = ElrevanChartView.wrapIndex(index + 6);
            Palace duizhao = chart.getPalace(duiZhaoId);
            realPalace = duizhao;
            requireStars = filterByType01(duiStars);
            String tip = getString(R.string.elrevan_plug_analysis_info_tip, p.getName(), realPalace.getName());
            SpannableString tips = makeStyledText(tip, titleColor, 17);
            analysisStringBuilder.append(tips);
            analysisStringBuilder.append("\n\n");
        }

        // Ids of the chosen main stars. Place 0 loads its character detail from them, and a length
        // of exactly 2 adds combined entries in the place-10 and place-4 branches.
        Integer[] starIds = toIntegerArray(requireStars);

        //命宫解析
        if (gong_position == 0) {
            // Only the Ming place (0) gets the character heading with strengths and weaknesses,
            // looked up by the whole id array at once.
            CharacterDetailLoader.CharacterDetail characterDetail = new CharacterDetailLoader(getActivity()).loadDetail(starIds);
            String minggongTitle = resources.getString(R.string.elrevan_plug_analysis_info_data_minggong_title, characterDetail.getName());
            analysisStringBuilder.append(makeStyledText(minggongTitle, titleColor, 18)).append("\n");

            analysisStringBuilder.append(resources.getString(R.string.elrevan_plug_analysis_info_title_advantage));

            analysisStringBuilder.append(characterDetail.getStrength()).append("\n");

            analysisStringBuilder.append(resources.getString(R.string.elrevan_plug_analysis_info_title_disadvantage));
            analysisStringBuilder.append(characterDetail.getWeakness()).append("\n\n");
        }

        String[] dizhi = getResources().getStringArray(R.array.oms_mmc_di_zhi);

        // dizhi is indexed by this position, so getPosition must stay within the earthly-branch
        // array.
        int dizhiPosition = p.getPosition();
        //显示宫位所在地支
        String gongweiJixongText = new PalaceAttributeHelper(getActivity()).getAttribute(gong_position, dizhiPosition);

        // The heading names the palace and its branch, and the attribute text for this place and
        // position is appended directly after it.
        String gongweititle = getString(R.string.elrevan_plug_analysis_info_title_gongwei, p.getName(), dizhi[dizhiPosition]);
        resultInfo.setGongWei(gongweititle + gongweiJixongText);

        // 星曜

        Iterator<Star> iterator = requireStars.iterator();
        // Opened here and closed on both exits: the early return for locked content and after the
        // star loops.
        FortuneTextLoader fortuneTextLoader = new FortuneTextLoader(getActivity());


        // Merged stars of the four palaces in the order analysed, opposite, left trine, right
        // trine; this order is the order of names in the summary line.
        List<Star> allMainStars = new ArrayList<Star>();
        allMainStars.addAll(mergeStars(mainStars));
        allMainStars.addAll(mergeStars(duiStars));
        allMainStars.addAll(mergeStars(leftStars));
        allMainStars.addAll(mergeStars(rightStars));


        StringBuffer allMainStarNames = new StringBuffer();

        Iterator<Star> allMainStarsIterator = allMainStars.iterator();


        // Each name is wrapped by where its star stands: in the analysed palace, opposite it, or
        // in one of the trines. Separators go between names, never after the last one.
        while (allMainStarsIterator.hasNext()) {
            Star star = allMainStarsIterator.next();
            int index = star.getPalaceIndex();
            String name = star.getName();
            Star companion = star.getCompanion();
            // A star with a companion other than id 31 is shown by its full name, which mergeStars
            // has already set to star name plus companion name.
            if (companion != null && companion.getId() != 31) {
                name = star.getFullName();
            }


            // The local index shadows the field, so this.index is the analysed palace here.
            if (index == this.index) {
                name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, personWonedPalaceName);
            } else if (index == getOppositeIndex()) {
                // 对照
                name = getString(R.string.elrevan_plug_analysis_duizhao, name);
            } else if (index == getTrineLeftIndex() ||
                    index == getTrineRightIndex()) {   // 两个三方
                name = getString(R.string.elrevan_plug_analysis_jiahui, name);
            }

            allMainStarNames.append(name);
            // 后面还有值的情况下
            if (allMainStarsIterator.hasNext()) {
                allMainStarNames.append("、");
            }
        }

        // With no merged star in any of the four palaces the line shows the no-main-star text
        // instead of an empty list.
        if (allMainStarNames.length() == 0) {
            allMainStarNames.append(getString(R.string.elrevan_plug_analysis_wu_mainstar));
        }

        resultInfo.setJiXing(getString(R.string.elrevan_plug_analysis_jixing, allMainStarNames));


        // Joins the chosen main star names with 、; an empty list leaves the buffer empty, and the
        // wording below still receives it.
        while (iterator.hasNext()) {
            String name = iterator.next().getName();

            mainStarNames.append(name);
            if (iterator.hasNext()) {
                mainStarNames.append("、");
            }
        }

        //主星数据
        if (useOppositeStars) {
            // Borrowed stars use the jiexing wording, own stars the mainstar wording.
            resultInfo.setZhuXing(getString(R.string.elrevan_plug_analysis_jiexing, mainStarNames));
        } else {
            resultInfo.setZhuXing(getString(R.string.elrevan_plug_analysis_mainstar, mainStarNames));
        }

        StringBuffer shaStarNames = new StringBuffer();

        // 点亮的煞星等
        List<Star> minorStarList = new ArrayList<Star>();
        // The minor list takes type 3, category 7 stars plus companions with id 31 from the same
        // four palaces, in the same palace order.
        minorStarList.addAll(collectAuxStars(mainStars));
        minorStarList.addAll(collectAuxStars(duiStars));
        minorStarList.addAll(collectAuxStars(leftStars));
        minorStarList.addAll(collectAuxStars(rightStars));

        Iterator<Star> iterator_xiong = minorStarList.iterator();
        while (iterator_xiong.hasNext()) {
            Star star = iterator_xiong.next();
            String name = star.getName();
            int index = star.getPalaceIndex();

            Star companion = star.getCompanion();
            // Here the id-31 companion's full name is appended to the star name, while the merged
            // list above used full names only for companions other than 31.
            if (companion != null && companion.getId() == 31) {
                name += companion.getFullName();
            }

            if (index == this.index) {//本宫
                name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, personWonedPalaceName);
            } else if (index == getOppositeIndex()) {//对宫
                name = getString(R.string.elrevan_plug_analysis_duizhao, name);
            } else if (index == getTrineLeftIndex() ||
                    index == getTrineRightIndex()) {  //三方
                name = getString(R.string.elrevan_plug_analysis_jiahui, name);
            }

            shaStarNames.append(name);
            // 后面还有值的情况下
            if (iterator_xiong.hasNext()) {
                shaStarNames.append("、");
            }
        }

        List<Star> jiaHuiList = new ArrayList<Star>();

        // 成对的凶星单独计分，不再按位置计分
        for (int i = 0; i < minorStarList.size(); i++) {
            // A star counts as paired when the list holds any star whose id equals its pairId. The
            // flag is reset first because the Star objects come from the chart and keep the flag
            // from earlier passes; the later loop reads it.
            Star s = minorStarList.get(i);
            s.setPaired(false);
            boolean isExist = containsStarId(s, minorStarList);
            if (isExist) {
                s.setPaired(true);
                jiaHuiList.add(s);
            }
        }
        // Integer division counts whole pairs: five paired stars give 5 / 2 = 2, times 3 = 6
        // points.
        int jiaHuiShaScore = jiaHuiList.size() / 2 * 3;
        //同宫的星
        int tongGongCount = 0;
        int duizhaoOrJiahuiCount = 0;


        // Unpaired minor stars are scored by place: one standing in the palace getMingIndex
        // returns adds 2 through shaScore, any other adds 1.
        for (int i = 0; i < minorStarList.size(); i++) {
            Star star = minorStarList.get(i);
            if (!star.isPaired()) {
                int position = star.getPalaceIndex();
                if (gong_position == 2) {
                    new StringBuilder().append("index:").append(position).append(" mingIndex:").append(getMingIndex()).append(star.getName());
                }
                if (position == getMingIndex()) {
                    tongGongCount += 1;
                } else {
                    duizhaoOrJiahuiCount += 1;
                }
            }
        }
        int shaScore = tongGongCount * 2;
        // Example: two paired stars, one unpaired star in that palace and two elsewhere give 2 / 2
        // * 3 = 3, 1 * 2 = 2 and 2, so xiongScore is 7.
        int xiongScore = shaScore + duizhaoOrJiahuiCount + jiaHuiShaScore;

        // With no minor star the wording gets the no-bad-star text instead of an empty list.
        if (shaStarNames.length() == 0) {
            shaStarNames.append(getString(R.string.elrevan_plug_analysis_wu_shaxing));
        }
        String jixiongTitle = getString(R.string.elrevan_plug_analysis_xongxing, shaStarNames);

        resultInfo.setXiongXing(jixiongTitle);

        List<Star> luJiChongList = new ArrayList<Star>();

        // 成对的星每对加3分
        for (int i = 0; i < allMainStars.size(); i++) {
            // Same pairing rule as for the minor list, now over the merged stars; isPaired is
            // reset and set again, so the sihua count below sees only this pass's result.
            Star s = allMainStars.get(i);
            s.setPaired(false);
            boolean isExist = containsStarId(s, allMainStars);
            if (isExist) {
                s.setPaired(true);
                luJiChongList.add(s);
            }
        }

        int luJiChongScore = luJiChongList.size() / 2 * 3;

        // The size of the attached-star list sets inHuaScore.
        List<Star> sihuaStarList = filterAttached(allMainStars);

        int size = sihuaStarList.size();
        int inHuaScore;
        // One attached star scores 2 when it stands in the palace getMingIndex returns and 1
        // elsewhere; two score 3, three score 6, and zero or four and more score 0.
        if (size == 1) {
            inHuaScore = (sihuaStarList.get(0).getPalaceIndex() == getMingIndex()) ? 2 : 1;
        } else if (size == 2) {
            inHuaScore = 3;
        } else if (size == 3) {
            inHuaScore = 6;
        } else {
            inHuaScore = 0;
        }

        int sihuaTongGongCount = 0;
        int sihuaOtherCount = 0;
        for (int i = 0; i < allMainStars.size(); i++) {
            Star star = allMainStars.get(i);
            int position = star.getPalaceIndex();
            int type = star.getType();
            // Counts merged stars that are not type 0 or 1, not id 15 and not paired: each one in
            // the palace getMingIndex returns adds 2, each elsewhere adds 1.
            if (type != 1 && type != 0 && star.getId() != 15 && !star.isPaired()) {
                if (position == getMingIndex()) {
                    sihuaTongGongCount++;
                } else {
                    sihuaOtherCount++;
                }
            }
        }
        int sihuaTongGongScore = sihuaTongGongCount * 2;
        // Example: two attached stars (3), one counted star in that palace (2), one elsewhere (1)
        // and no pairs give jiScore 3 + 2 + 1 + 0 = 6.
        int jiScore = inHuaScore + sihuaTongGongScore + sihuaOtherCount + luJiChongScore;

        String[] STAR_SCORE_RATE = resources.getStringArray(R.array.elrevan_plug_xingxiang);
        float jiTotal = jiScore;
        float xiongTotal = xiongScore;
        // StarScore turns the two totals into ratios: the first one feeds pro and the GeJu check,
        // and the second one is used as an array index below.
        float[] starRatios = StarScore.starRatios(jiTotal, xiongTotal);
        // 概率
        float pro = Math.round(starRatios[0] * 100.0F) / 100.0F;

        new StringBuilder().append("凶星： 同宫分：").append(shaScore).append(" 加会分：").append(duizhaoOrJiahuiCount).append(" 组合分：").append(jiaHuiShaScore).append(" 凶星总分：").append(xiongScore);
        new StringBuilder().append(p.getName()).append(" 总分：").append(jiScore).append(" 四化分：").append(inHuaScore).append(" 同宫分：").append(sihuaTongGongScore).append(" 对照分:").append(sihuaOtherCount).append(" 组合分：").append(luJiChongScore).append("总分：").append(pro);


        // 命宫的格局提示
        if (gong_position == 0) {
            // Only the Ming place gets pattern (GeJu) tips; GeJuPanDuan picks indexes from the
            // chart and pro, and GeJuLoader turns them into named entries.
            long start = System.currentTimeMillis();
            // 格局判断 获取格局索引
            List<Integer> geJuIndex = new GeJuPanDuan(chart).getGeJuIndex(pro);
            // 根据格局索引加载格局信息
            List<GeJuLoader.GeJuInfo> geJuInfos = new GeJuLoader(getActivity()).loadGeJu(geJuIndex);

            int geJuCount = geJuInfos.size();
            // With no pattern found, message 12 is not sent, so the GeJu views keep the visibility
            // the layout gives them.
            if (geJuCount != 0) {
                String[] SIYE_GEJU_TIPS = resources.getStringArray(R.array.elrevan_plug_geju);

                SpannableStringBuilder geJuStringBuilder = new SpannableStringBuilder();
                StringBuilder jiJuBuilder = new StringBuilder();
                StringBuilder xiongJuBuilder = new StringBuilder();
                TextHolder geJuResult = new TextHolder();

                for (int i = 0; i < geJuCount; i++) {
                    GeJuLoader.GeJuInfo geJuInfo = geJuInfos.get(i);
                    // A score of 50 or less puts the name in the first list, above 50 in the
                    // second: 50 goes to the first, 51 to the second. Every entry also gets a
                    // heading and its content in the spannable.
                    if (geJuInfo.score <= 50) {//吉格
                        if (jiJuBuilder.length() != 0) {
                            jiJuBuilder.append("、");
                        }
                        jiJuBuilder.append(geJuInfo.name);
                    } else {
                        if (xiongJuBuilder.length() != 0) {
                            xiongJuBuilder.append("、");
                        }
                        xiongJuBuilder.append(geJuInfo.name);

                    }

                    geJuStringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, geJuInfo.name), titleColor, 18)).append("\n");
                    geJuStringBuilder.append(geJuInfo.content).append("\n\n");

                }
                // An empty list is shown with the wu text in place of names.
                String wu = getString(R.string.elrevan_plug_geju_wu);
                String jijuTips = jiJuBuilder.length() == 0 ? getString(R.string.elrevan_plug_geju_jiju, wu) : getString(R.string.elrevan_plug_geju_jiju, jiJuBuilder);
                geJuResult.setSpannable(geJuStringBuilder);
                String xiongjuTips = xiongJuBuilder.length() == 0 ? getString(R.string.elrevan_plug_geju_xiong, wu) : getString(R.string.elrevan_plug_geju_xiong, xiongJuBuilder);
                geJuResult.setSpannable(geJuStringBuilder);

                geJuResult.setText(jijuTips);
                geJuResult.setSecondText(xiongjuTips);
                // StarScore.starLevel picks the comment from the elrevan_plug_geju array. Its result
                // must be a valid index into that array.
                geJuResult.setThirdText(SIYE_GEJU_TIPS[StarScore.starLevel(jiTotal, xiongTotal)]);//格局评语

                handler.obtainMessage(12, geJuResult).sendToTarget();

            }
            if (DebugConfig.enabled) {
                for (GeJuLoader.GeJuInfo geJuInfo : geJuInfos) {
                    new StringBuilder().append("格局类型：").append(geJuInfo.type).append("\n").append("格局名：").append(geJuInfo.name).append("\n").append("格局内容：").append(geJuInfo.content).append("\n");
                }
            }

            long end = System.currentTimeMillis();
            new StringBuilder().append("结束，用时：").append(end - start);
        }


        // The second ratio is truncated to an int and used as an index into elrevan_plug_xingxiang,
        // so StarScore must keep it inside that array's range.
        resultInfo.setGongweiJixong(getString(R.string.elrevan_plug_analysis_gongwei_jixong, pro + "%", STAR_SCORE_RATE[(int) starRatios[1]]));
        // elrevan_plug_yindao is indexed by gong_position and needs an entry for every position from
        // 0 to 11.
        resultInfo.setYinDaoYu(makeColoredText(yindaoArray[gong_position], redColor));
        // Sends the finished summary now, before the long per-star texts, so the top section fills
        // first.
        handler.obtainMessage(10, resultInfo).sendToTarget();
        // 未解锁且 payIndex 不为 0 时只显示付费页
        if (!unlocked && payIndex != 0) {
            handler.sendEmptyMessage(6);
            fortuneTextLoader.close();
            return;
        }

        /*---- 开始构建 左边的内容区域 [星]-----*/
        allMainStars.addAll(filterUnattached(requireStars));
        allMainStars.addAll(minorStarList);
        // 获取左边的星
        List<Star> leftCardStars = new ArrayList<Star>();

        // The card list mirrors the main star choice: when borrowing, the opposite palace gives
        // stars with a companion or of type 0 or 1 and the analysed palace only attached ones;
        // otherwise the reverse. Trine palaces always give attached stars only.
        if (useOppositeStars) {
            leftCardStars.addAll(filterNotBoth(duiStars));
            leftCardStars.addAll(filterAttached(mainStars));
        } else {
            leftCardStars.addAll(filterNotBoth(mainStars));
            leftCardStars.addAll(filterAttached(duiStars));
        }
        leftCardStars.addAll(filterAttached(leftStars));
        leftCardStars.addAll(filterAttached(rightStars));

        /*-------------------- 构建结束 [左]---------*/

        List<Star> mingGongStars = new ArrayList<Star>();

        // Category 6 and 7 stars of the four palaces, used by the second-panel loops of every
        // branch.
        mingGongStars.addAll(filterByP67(mainStars));
        mingGongStars.addAll(filterByP67(duiStars));
        mingGongStars.addAll(filterByP67(leftStars));
        mingGongStars.addAll(filterByP67(rightStars));

        // Places 10 and 4 have their own branches below; every other place uses the fortune texts
        // keyed by place, gender and star id.
        if (gong_position != 10 && gong_position != 4) {
            for (int i = 0; i < leftCardStars.size(); i++) {
                Star star = leftCardStars.get(i);
                int index = star.getPalaceIndex();
                String name = star.getName();
                int type = star.getType();

                Star companion = star.getCompanion();
                if (companion != null && companion.getId() != 31) {
                    // Mutates the shared Star: its full name becomes star name plus companion
                    // name, which the later combined headings reuse.
                    star.setFullName(star.getName() + companion.getName());
                }

                // Stars in the analysed palace, and main stars of the opposite palace when
                // borrowing, get the in-this-palace label; other opposite stars get the duizhao
                // wording and trine stars the jiahui wording.
                if (index != this.index && (!useOppositeStars || index != getOppositeIndex() || type != 1 && type != 0)) {
                    if (index == getOppositeIndex()) {//对宫 产生的
                        name = getString(R.string.elrevan_plug_analysis_duizhao, name);
                    } else if (index == getTrineLeftIndex() || //三方产生的
                            index == getTrineRightIndex()) {
                        name = getString(R.string.elrevan_plug_analysis_jiahui, name);
                    }
                } else {
                    name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, personWonedPalaceName);
                }


                // Only those in-palace stars get a text block. An empty text skips the rest of
                // this iteration, so that star's companion hint is not added either.
                if (index == this.index || (useOppositeStars && index == getOppositeIndex() &&
                        (type == 1 || type == 0))) {     // 本宫

                    String tip = fortuneTextLoader.loadText(gong_position, person.getGender(), String.valueOf(star.getId()));
                    if (StringUtils.isEmpty(tip))
                        continue;

                    analysisStringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    analysisStringBuilder.append("\n");
                    appendText(analysisStringBuilder, tip);
                }


                // A star with any companion also gets a hint block from appendExtraInfo, keyed by
                // this place.
                if (companion != null) {
                    appendExtraInfo(star, gong_position, analysisStringBuilder, p);
                }

            }


            // Collects stars whose pair partner is also among mingGongStars, at most one per pair
            // through addUniqueStar; these are written as combined entries instead of alone.
            List<Star> sihuangeigong = new ArrayList<Star>();
            Iterator<Star> iterator1 = mingGongStars.iterator();
            while (iterator1.hasNext()) {
                Star star = iterator1.next();
                int type = star.getType();
                int category = star.getCategory();

                String name = buildStarLabel(star, mainStars, personWonedPalaceName);

                if (containsStarId(star, mingGongStars)) {
                    addUniqueStar(sihuangeigong, star, name);
                } else if (category == 6 || category == 7 || type == 1 || type == 0) {
                    String tip = fortuneTextLoader.loadText(gong_position, person.getGender(), String.valueOf(star.getId()));
                    if (StringUtils.isEmpty(tip))
                        continue;

                    analysisStringBuilder2.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    analysisStringBuilder2.append("\n");
                    analysisStringBuilder2.append(tip);
                    analysisStringBuilder2.append("\n\n");
                }

                // 组合格情况下 参与组合的任意一颗点亮都显示
                for (Star s : sihuangeigong) {
                    // When the current star is the partner named by a collected star's pairId, the
                    // heading joins the collected star's full name (its label from addUniqueStar)
                    // and the current label, with the text of the current star.
                    if (s.getPairId() == star.getId()) {
                        String tip = fortuneTextLoader.loadText(gong_position, person.getGender(), String.valueOf(star.getId()));
                        if (!StringUtils.isEmpty(tip)) {
                            name = s.getFullName() + "、" + name;
                            analysisStringBuilder2.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                            analysisStringBuilder2.append("\n");
                            appendText(analysisStringBuilder2, tip);
                        }
                    }
                }

            }
            // The second panel for ordinary places; its title comes from tabTitles[1] in the
            // what-14 branch.
            handler.obtainMessage(14, analysisStringBuilder2).sendToTarget();

        }


        // 关闭数据加载器
        fortuneTextLoader.close();

        /* 命宫的身宫位置列出来 */
        if (gong_position == 0) {
            // Distance from the Shen palace back to Ming, folded into 0–11 once: Ming 3 and Shen 8
            // give −5, then 7. An empty lookup adds nothing.
            int dz = chart.getMingIndex() - chart.getShenIndex();
            int position = dz < 0 ? dz + 12 : dz;

            String text = new PositionLookup(getActivity()).getTextByPosition(position);
            if (!StringUtils.isEmpty(text)) {
                Palace palaceSen = chart.getPalace(chart.getShenIndex());
                analysisStringBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_data_dot, palaceSen.getName()), redColor));
                analysisStringBuilder.append(text).append("\n\n");
            }
        }


        // Place 10 uses PalaceDetailLoader through appendAnalysis instead of the fortune texts,
        // and sends the left text as message 1.
        if (gong_position == 10) {

            PalaceDetailLoader palaceDetailLoader = new PalaceDetailLoader(getActivity());

            Iterator<Star> iterator1 = leftCardStars.iterator();
            while (iterator1.hasNext()) {
                Star star = iterator1.next();
                Star companion = star.getCompanion();
                int position = star.getPalaceIndex();

                if (companion != null) {
                    // Unlike the ordinary branch, the full name is rebuilt for any companion, id
                    // 31 included.
                    star.setFullName(star.getName() + companion.getName());
                }

                // getMingIndex returns the analysed index, so this picks stars in the analysed
                // palace, plus all stars of the opposite palace when borrowing.
                if (position == getMingIndex() || (useOppositeStars && position == getOppositeIndex())) { //本宫或对宫的主星
                    String name = buildStarLabel(star, mainStars, personWonedPalaceName);
                    analysisStringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    analysisStringBuilder.append("\n");

                    appendAnalysis(requireStars, palaceDetailLoader, realPalace, analysisStringBuilder, starIds, star.getId());

                }

                if (star.getCompanion() != null) {
                    appendExtraInfo(star, gong_position, analysisStringBuilder, p);
                }
            }

            // With exactly two main stars, one extra entry is loaded for both ids together;
            // passing the array makes appendAnalysis add the combined title.
            if (starIds.length == 2) {
                appendAnalysis(requireStars, palaceDetailLoader, realPalace, analysisStringBuilder, starIds, starIds);
            }

            // Message 1 and message 2 take the same path in handleMessage and both fill
            // analysisInfoView.
            handler.obtainMessage(1, analysisStringBuilder).sendToTarget();

            // Same pairing and combined-entry rules as the ordinary branch, but each text comes
            // from appendAnalysis with the single star's id.
            List<Star> sihuangeigong = new ArrayList<Star>();
            Iterator<Star> iterator2b = mingGongStars.iterator();
            while (iterator2b.hasNext()) {
                Star star = iterator2b.next();
                int category = star.getCategory();
                int type = star.getType();

                String name = buildStarLabel(star, mainStars, personWonedPalaceName);

                if (containsStarId(star, mingGongStars)) {
                    addUniqueStar(sihuangeigong, star, name);
                } else if (category == 6 || category == 7 || type == 1 || type == 0) {
                    name = getString(R.string.elrevan_plug_analysis_info_data_title, name);
                    analysisStringBuilder2.append(makeStyledText(name, titleColor, 18));
                    analysisStringBuilder2.append("\n");
                    appendAnalysis(requireStars, palaceDetailLoader, realPalace, analysisStringBuilder2, starIds, star.getId());
                }

                // 组合格情况下 参与组合的任意一颗点亮都显示
                for (Star s : sihuangeigong) {
                    if (s.getPairId() != star.getId()) {
                        continue;
                    }
                    String star_name = s.getFullName() + "、" + name;
                    name = getString(R.string.elrevan_plug_analysis_info_data_title, star_name);
                    analysisStringBuilder2.append(makeStyledText(name, titleColor, 18));
                    analysisStringBuilder2.append("\n");
                    appendAnalysis(requireStars, palaceDetailLoader, realPalace, analysisStringBuilder2, starIds, star.getId());
                }

            }
            handler.obtainMessage(14, analysisStringBuilder2).sendToTarget();

        }


        // Place 4 reads StarDetailLoader texts. The first argument to loadDetail is 1 for the
        // analysed palace, 3 for the trine set and 2 for the Ming+3 set.
        if (gong_position == 4) {

            StarDetailLoader sidMinggongDetailLoader = new StarDetailLoader(getActivity());

            Iterator<Star> iterator1 = leftCardStars.iterator();
            while (iterator1.hasNext()) {
                Star star = iterator1.next();
                Star companion = star.getCompanion();
                int position = star.getPalaceIndex();
                if (companion != null) {
                    star.setFullName(star.getName() + companion.getName());
                }

                // 本宫星数据
                if (position == getMingIndex() || (useOppositeStars && position == getOppositeIndex())) {
                    String name = buildStarLabel(star, mainStars, personWonedPalaceName);
                    analysisStringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    analysisStringBuilder.append("\n");
                    analysisStringBuilder.append(sidMinggongDetailLoader.loadDetail(1, star.getId()).getContent());
                    analysisStringBuilder.append("\n\n");
                }

                // A star without a companion gets no hint block.
                if (star.getCompanion() == null) {
                    continue;
                }
                appendExtraInfo(star, gong_position, analysisStringBuilder, p);
            }

            // Two main stars get one combined detail with its own title, loaded by the id array.
            if (starIds.length == 2) {
                StarDetailLoader.StarDetail d = sidMinggongDetailLoader.loadDetail(1, starIds);
                String title = getString(R.string.elrevan_plug_analysis_info_data_title, d.getTitle());
                analysisStringBuilder.append(makeStyledText(title, titleColor, 18));
                analysisStringBuilder.append("\n");
                analysisStringBuilder.append(d.getContent());
                analysisStringBuilder.append("\n\n");
            }

            // The left text for place 4 goes out as message 2 before the two extra sections are
            // built.
            handler.obtainMessage(2, analysisStringBuilder).sendToTarget();


            List<Star> sihuangeigong = new ArrayList<Star>();
            Iterator<Star> iterator2b = mingGongStars.iterator();
            while (iterator2b.hasNext()) {
                Star star = iterator2b.next();
                int category = star.getCategory();
                int type = star.getType();

                String name = buildStarLabel(star, mainStars, personWonedPalaceName);

                if (containsStarId(star, mingGongStars)) {
                    addUniqueStar(sihuangeigong, star, name);
                } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
                    // Unlike the other branches, an unpaired star is written alone only when it is
                    // category 6 or 7 and not type 0 or 1.
                    name = getString(R.string.elrevan_plug_analysis_info_data_title, name);
                    analysisStringBuilder2.append(makeStyledText(name, titleColor, 18));
                    analysisStringBuilder2.append("\n");
                    analysisStringBuilder2.append(sidMinggongDetailLoader.loadDetail(1, star.getId()).getContent());
                    analysisStringBuilder2.append("\n\n");
                }

                // 组合格情况下 参与组合的任意一颗点亮都显示
                for (Star s : sihuangeigong) {
                    if (s.getPairId() == star.getId()) {
                        String star_name = s.getFullName() + "、" + name;
                        name = getString(R.string.elrevan_plug_analysis_info_data_title, star_name);
                        analysisStringBuilder2.append(makeStyledText(name, titleColor, 18));
                        analysisStringBuilder2.append("\n");
                        analysisStringBuilder2.append(sidMinggongDetailLoader.loadDetail(1, star.getId()).getContent());
                        analysisStringBuilder2.append("\n\n");
                    }
                }

            }
            // Second panel for place 4, sent before the extra sections so it can show while they
            // are computed.
            handler.obtainMessage(14, analysisStringBuilder2).sendToTarget();


            // 本宫星的本宫|对照 化星
            List<Star> rightCardStars = new ArrayList<Star>();
            // Merged and minor stars of the second set of four palaces, used for the second text
            // of the first extra section.
            List<Star> allShigongStars = new ArrayList<Star>();

            // The trine palace at +4 from the analysed one: its place counted from Ming is turned
            // back into its index. Its own opposite and ±4 palaces form the second set of four
            // palaces read below.
            int caiboIndex = calcGongIndex(chart.getMingIndex(), sanRightPalace.getGongIndex());
            int duiduizhaoIndex = ElrevanChartView.wrapIndex(caiboIndex + 6);
            int leftIndex2 = ElrevanChartView.wrapIndex(caiboIndex + 4);
            int rightIndex2 = ElrevanChartView.wrapIndex(caiboIndex - 4);
            Palace duiduizhaoPalace = chart.getPalace(duiduizhaoIndex);
            Palace leftPalace2 = chart.getPalace(leftIndex2);
            Palace rightPalace2 = chart.getPalace(rightIndex2);

            new StringBuilder().append("jiahui2").append(sanRightPalace.getName()).append(" 对照：").append(duiduizhaoPalace.getName()).append(" jiahui:").append(leftPalace2.getName()).append(" jiahu2").append(rightPalace2.getName());

            // mingMainStar_2 copies the trine palace's main stars; when it is empty, the opposite
            // palace of that set lends its stars, as for the analysed palace.
            List<Star> caiboMainStars = filterByType01(sanRightPalace.getStars());
            List<Star> mingMainStar_2 = new ArrayList<Star>();
            mingMainStar_2.addAll(caiboMainStars);

            // Without a main star in the trine palace, the card list takes stars with a companion
            // or of type 0 or 1 from its opposite palace and only attached ones from the trine
            // palace itself; otherwise the reverse.
            if (caiboMainStars.isEmpty()) {
                filterByType01(duiduizhaoPalace.getStars());
                rightCardStars.addAll(filterNotBoth(duiduizhaoPalace.getStars()));
                rightCardStars.addAll(filterAttached(sanRightPalace.getStars()));
            } else {
                rightCardStars.addAll(filterNotBoth(sanRightPalace.getStars()));
                rightCardStars.addAll(filterAttached(duiduizhaoPalace.getStars()));
            }

            rightCardStars.addAll(filterAttached(leftPalace2.getStars()));
            rightCardStars.addAll(filterAttached(rightPalace2.getStars()));

            allShigongStars.addAll(collectAllStars(sanRightPalace.getStars()));
            allShigongStars.addAll(collectAllStars(leftPalace2.getStars()));
            allShigongStars.addAll(collectAllStars(rightPalace2.getStars()));
            allShigongStars.addAll(collectAllStars(duiduizhaoPalace.getStars()));


            // First text and second text of the first extra pair, which handleMessage puts under
            // the caibo title.
            SpannableStringBuilder sb_shiye1 = new SpannableStringBuilder();
            SpannableStringBuilder sb_shiye2 = new SpannableStringBuilder();
            List<SpannablePair> rightStarsList = new ArrayList<SpannablePair>();

            Iterator<Star> iterator_jiahui2 = rightCardStars.iterator();

            while (iterator_jiahui2.hasNext()) {
                Star star = iterator_jiahui2.next();
                Star companion = star.getCompanion();
                int position = star.getPalaceIndex();
                int type = star.getType();
                if (companion != null) {
                    star.setFullName(star.getName() + companion.getName());
                }

                // Main stars in the trine palace, or in its opposite when the trine palace has
                // none, get a heading and the kind-3 detail.
                if ((position == sanRightPalace.getPosition() || (mingMainStar_2.isEmpty() && position == duiduizhaoPalace.getPosition()))
                        && (type == 1 || type == 0)) {
                    // menuTitle is reassigned to the label and then to the heading, so after this
                    // loop the field holds the last heading built.
                    String name = menuTitle = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, star.getName(), sanRightPalace.getName());
                    sb_shiye1.append(makeStyledText(menuTitle = getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    sb_shiye1.append("\n");
                    sb_shiye1.append(sidMinggongDetailLoader.loadDetail(3, star.getId()).getContent());
                    sb_shiye1.append("\n\n");
                }


                if (star.getCompanion() != null) {
                    // The hint is keyed by the place of the star's own palace, not by the analysed
                    // place.
                    appendExtraInfo(star, chart.getPalace(star.getPalaceIndex()).getGongIndex(), sb_shiye1, p);
                }
            }

            List<Star> gongStars_2 = new ArrayList<Star>();
            Iterator<Star> iterator_allShigongStars = allShigongStars.iterator();
            while (iterator_allShigongStars.hasNext()) {
                Star star = iterator_allShigongStars.next();
                int category = star.getCategory();
                int type = star.getType();
                int index = star.getPalaceIndex();
                String name = star.getName();

                // Labels follow the second set: stars in the trine palace (or its opposite when
                // borrowing) are marked as in it; other opposite stars get duizhao and the two
                // trines of the set get jiahui.
                if (index != sanRightPalace.getPosition() && (!mingMainStar_2.isEmpty() || index != duiduizhaoPalace.getPosition())) {
                    if (index == duiduizhaoIndex) {//对宫 产生的
                        name = getString(R.string.elrevan_plug_analysis_duizhao, name);
                    } else if (index == leftIndex2 || //三方产生的
                            index == rightIndex2) {
                        name = getString(R.string.elrevan_plug_analysis_jiahui, name);
                    }
                } else {
                    name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, sanRightPalace.getName());
                }

                // Same pairing rule as above: stars whose partner is in the set are kept for
                // combined entries, other category 6 or 7 non-main stars get their own kind-3
                // block.
                if (containsStarId(star, allShigongStars)) {
                    addUniqueStar(gongStars_2, star, name);
                } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
                    sb_shiye2.append(makeStyledText(name, titleColor, 18));
                    sb_shiye2.append("\n");
                    sb_shiye2.append(sidMinggongDetailLoader.loadDetail(3, star.getId()).getContent());
                    sb_shiye2.append("\n\n");
                }

                // 组合格情况下 参与组合的任意一颗点亮都显示
                for (Star s : gongStars_2) {
                    if (s.getPairId() == star.getId()) {
                        name = s.getFullName() + "、" + name;
                        sb_shiye2.append(makeStyledText(name, titleColor, 18));
                        sb_shiye2.append("\n");
                        sb_shiye2.append(sidMinggongDetailLoader.loadDetail(3, star.getId()).getContent());
                        sb_shiye2.append("\n\n");
                    }
                }

            }

            // Index 0 of rightStarsList; handleMessage titles index 0 with the caibo strings and
            // every later index with the tianzai strings.
            rightStarsList.add(new SpannablePair(sb_shiye1, sb_shiye2));


            SpannableStringBuilder sb_tianzai1 = new SpannableStringBuilder();
            SpannableStringBuilder sb_tianzai2 = new SpannableStringBuilder();

            // The palace three steps after Ming anchors the second extra section.
            int tianzaiIndex = ElrevanChartView.wrapIndex(chart.getMingIndex() + 3);
            new StringBuilder().append("tianZaiIndex:").append(tianzaiIndex);
            Palace tianZaiPalace = chart.getPalace(ElrevanChartView.wrapIndex(tianzaiIndex));

            int duiduizhaoIndex_t = ElrevanChartView.wrapIndex(tianzaiIndex + 6);
            int leftIndex_t = ElrevanChartView.wrapIndex(tianzaiIndex + 4);
            int rightIndex_t = ElrevanChartView.wrapIndex(tianzaiIndex - 4);
            Palace duiduizhaoPalace_t = chart.getPalace(duiduizhaoIndex_t);
            Palace leftPalace_t = chart.getPalace(leftIndex_t);
            Palace rightPalace_t = chart.getPalace(rightIndex_t);

            new StringBuilder().append("tianMingData").append(tianZaiPalace.getName());


            List<Star> duiMainStar_t = filterByType01(tianZaiPalace.getStars());
            List<Star> rightCardStars_2 = new ArrayList<Star>();
            List<Star> allShigongStars_t = new ArrayList<Star>();
            boolean hasLuC_t;
            // hasLuC_t records whether this palace had to borrow its opposite's main stars; the
            // label and text rules below test it.
            if (duiMainStar_t.isEmpty()) {
                rightCardStars_2.addAll(filterNotBoth(duiduizhaoPalace_t.getStars()));
                rightCardStars_2.addAll(filterAttached(tianZaiPalace.getStars()));
                hasLuC_t = true;
            } else {
                rightCardStars_2.addAll(filterNotBoth(tianZaiPalace.getStars()));
                rightCardStars_2.addAll(filterAttached(duiduizhaoPalace_t.getStars()));
                hasLuC_t = false;
            }

            rightCardStars_2.addAll(filterAttached(leftPalace_t.getStars()));
            rightCardStars_2.addAll(filterAttached(rightPalace_t.getStars()));

            allShigongStars_t.addAll(collectAllStars(tianZaiPalace.getStars()));
            allShigongStars_t.addAll(collectAllStars(duiduizhaoPalace_t.getStars()));
            allShigongStars_t.addAll(collectAllStars(leftPalace_t.getStars()));
            allShigongStars_t.addAll(collectAllStars(rightPalace_t.getStars()));


            Iterator<Star> iterator_jiahui2_t = rightCardStars_2.iterator();

            while (iterator_jiahui2_t.hasNext()) {
                Star star = iterator_jiahui2_t.next();
                Star companion = star.getCompanion();
                int position = star.getPalaceIndex();
                int type = star.getType();
                if (companion != null) {
                    star.setFullName(star.getName() + companion.getName());
                }

                // && binds tighter than ||, so any star in the anchor palace qualifies whatever
                // its type, while a star in the opposite palace qualifies only when borrowing and
                // of type 0 or 1.
                if (position == tianzaiIndex || hasLuC_t &&
                        position == duiduizhaoPalace_t.getPosition() && (type == 1 || type == 0)) {

                    String name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, star.getName(), tianZaiPalace.getName());
                    sb_tianzai1.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 18));
                    sb_tianzai1.append("\n");
                    sb_tianzai1.append(sidMinggongDetailLoader.loadDetail(2, star.getId()).getContent());
                    sb_tianzai1.append("\n\n");

                }


                // Both the place and the year key for the hint come from the star's own palace.
                if (star.getCompanion() != null) {
                    Palace starPalace = chart.getPalace(star.getPalaceIndex());
                    appendExtraInfo(star, starPalace.getGongIndex(), sb_tianzai1, starPalace);
                }
            }


            // Exactly two main stars in the anchor palace add one combined kind-2 detail.
            Integer[] sid = toIntegerArray(duiMainStar_t);
            if (sid.length == 2) {
                StarDetailLoader.StarDetail d = sidMinggongDetailLoader.loadDetail(2, sid);
                String title = getString(R.string.elrevan_plug_analysis_info_data_title, d.getTitle());
                sb_tianzai1.append(makeStyledText(title, titleColor, 18));
                sb_tianzai1.append("\n");
                sb_tianzai1.append(d.getContent());
                sb_tianzai1.append("\n\n");
            }


            List<Star> gongtianziStarList = new ArrayList<Star>();
            Iterator<Star> iterator_tianziStarList_t = allShigongStars_t.iterator();
            while (iterator_tianziStarList_t.hasNext()) {
                Star star = iterator_tianziStarList_t.next();
                int category = star.getCategory();
                int type = star.getType();
                String name = star.getName();
                int index = star.getPalaceIndex();

                // Stars outside the anchor palace, and outside its opposite when borrowing, get
                // opposite or trine wording; the rest are labelled as in the anchor palace.
                if (index != tianzaiIndex && (!hasLuC_t || index != duiduizhaoIndex_t)) {
                    if (index == duiduizhaoIndex_t) {//对宫 产生的
                        name = getString(R.string.elrevan_plug_analysis_duizhao, name);
                    } else if (index == leftIndex_t || //三方产生的
                            index == rightIndex_t) {
                        name = getString(R.string.elrevan_plug_analysis_jiahui, name);
                    }
                } else {
                    name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, tianZaiPalace.getName());
                }

                if (containsStarId(star, allShigongStars_t)) {
                    addUniqueStar(gongtianziStarList, star, name);
                } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
                    sb_tianzai2.append(makeStyledText(name, titleColor, 18));
                    sb_tianzai2.append("\n");
                    sb_tianzai2.append(sidMinggongDetailLoader.loadDetail(2, star.getId()).getContent());
                    sb_tianzai2.append("\n\n");
                }

                // 组合格情况下 参与组合的任意一颗点亮都显示
                for (Star s : gongtianziStarList) {
                    if (s.getPairId() != star.getId()) {
                        continue;
                    }
                    String star_name = s.getFullName() + "、" + name;
                    name = getString(R.string.elrevan_plug_analysis_info_data_title, star_name);
                    sb_tianzai2.append(makeStyledText(name, titleColor, 18));
                    sb_tianzai2.append("\n");
                    sb_tianzai2.append(sidMinggongDetailLoader.loadDetail(2, star.getId()).getContent());
                    sb_tianzai2.append("\n\n");
                }

            }
            // Index 1 of the list, titled with the tianzai strings.
            rightStarsList.add(new SpannablePair(sb_tianzai1, sb_tianzai2));
            // Both extra sections arrive together as message 15.
            handler.obtainMessage(15, rightStarsList).sendToTarget();


        }


        // Ordinary places send their left text here; places 10 and 4 have already sent theirs.
        if (gong_position != 10 && gong_position != 4) {
            handler.obtainMessage(2, analysisStringBuilder).sendToTarget();
        }

        // 请求数据分析
        if (gong_position == 2) {
            // Place 2 defers to message 3, where the rating and unlock state choose between the
            // pay view and the marriage analysis.
            handler.sendEmptyMessage(3);
        }


        if (gong_position == 8) {
            // The career section gets the chosen main stars, with arg1 carrying the palace
            // position that RoleListLoader receives as text.
            Message msg = handler.obtainMessage(11, requireStars);
            msg.arg1 = p.getPosition();
            msg.sendToTarget();
        }
    }


    /**
     * Palace four steps after the analysed one; with getTrineLeftIndex it gives the two trines
     * used in labels and scores.
     */
    public final int getTrineRightIndex() {
        return ElrevanChartView.wrapIndex(index + 4);
    }

    public final int getTrineLeftIndex() {
        return ElrevanChartView.wrapIndex(index - 4);
    }

    /**
     * Palace six steps from the analysed one, the same value buildDuiZhaoList uses for the zhao
     * slot.
     */
    public final int getOppositeIndex() {
        return ElrevanChartView.wrapIndex(index + 6);
    }

    /**
     * Returns the analysed index passed through wrapIndex, not chart.getMingIndex(); the scoring
     * loops and the place-10 and place-4 branches compare star positions with it.
     */
    public final int getMingIndex() {
        return ElrevanChartView.wrapIndex(index);
    }

    /**
     * Steps from a palace forward to Ming, folded once into 0–11: Ming 3 and palace 7 give 3 − 7 =
     * −4, then 8. Both inputs must be in 0–11 for the result to be.
     */
    public static int calcGongIndex(int mingIndex, int palaceIndex) {
        int gongIndex = mingIndex - palaceIndex;
        return gongIndex < 0 ? gongIndex + 12 : gongIndex;
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input.
     */
    public static List<String> starIdsToStrings(List<Star> eachMainStars) {

        List<String> mingGongStars = new ArrayList<String>();
        for (Star eachStar : eachMainStars) {
            if (eachStar != null) {
                mingGongStars.add(String.valueOf(eachStar.getId()));
            }
        }

        return mingGongStars;
    }

    /**
     * Keeps stars with a companion not 31 and an id below 32, plus type 3, category 6 stars
     * without such a merge. Both full names are rebuilt from getName, so repeated calls give the
     * same name, not a doubled one.
     */
    public static List<Star> mergeStars(List<Star> starList) {
        Iterator<Star> iterator = starList.iterator();
        List<Star> mergedStars = new ArrayList<Star>();
        while (iterator.hasNext()) {
            Star ms = iterator.next();

            Star fs = ms.getCompanion();
            int type = ms.getType();
            int starType = ms.getCategory();
            boolean merge = false;
            // 合并附属星的名称
            if (fs != null && ms.getId() < 32 && fs.getId() != 31) {
                // Example: a star with id 5 and a companion with id 28 both get the full name star
                // name plus companion name, and the star is kept; a star whose companion is id 31
                // is not merged here.
                merge = true;
                fs.setFullName(ms.getName() + fs.getName());
                ms.setFullName(ms.getName() + fs.getName());
                mergedStars.add(ms);
            }
            if (type == 3 && starType == 6 && !merge) {
                mergedStars.add(ms);
            }

        }

        return mergedStars;
    }

    /**
     * Keeps list order, so index 0 of the array is the first main star.
     */
    public static Integer[] toIntegerArray(List<Star> starList) {
        Integer[] starIds = new Integer[starList.size()];
        for (int i = 0; i < starList.size(); i++) {
            starIds[i] = starList.get(i).getId();
        }

        return starIds;
    }

    // 有附属星，或类型为 0/1 的星
    public final List<Star> filterNotBoth(List<Star> mainstarList) {
        // Keeps the input order; a star with a companion passes even when its type is neither 0
        // nor 1.
        List<Star> tempList = new ArrayList<Star>();
        for (Star star : mainstarList) {
            if (star.getCompanion() == null && star.getType() != 0 && star.getType() != 1) {
                continue;
            }
            tempList.add(star);
        }

        return tempList;
    }

    // 没有附属星的
    public final List<Star> filterUnattached(List<Star> mainstarList) {
        List<Star> tempList = new ArrayList<Star>();
        for (Star star : mainstarList) {
            if (star.getCompanion() == null) {
                tempList.add(star);
            }
        }

        return tempList;
    }

    // 有附属星且附属星不为 31 的
    public static List<Star> filterAttached(List<Star> mainstarList) {
        // Used for the attached stars of each palace and, on the merged list, as the set whose
        // size decides inHuaScore.
        List<Star> tempList = new ArrayList<Star>();
        for (Star star : mainstarList) {
            Star companion = star.getCompanion();
            if (companion != null && companion.getId() != 31) {
                tempList.add(star);
            }
        }

        return tempList;
    }

    public static SpannableString makeBoldItalicText(String text) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * AbsoluteSizeSpan with dip set to true, so the size is in density-independent pixels; both
     * spans cover the whole text.
     */
    public static SpannableString makeStyledText(String text, int color, int size) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new AbsoluteSizeSpan(size, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Colours the whole text and leaves its size alone.
     */
    public static SpannableString makeColoredText(String text, int color) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }


    /**
     * The last seven characters of the formatted string become the LiuNianSpan link, and
     * everything before them gets contentColor. The formatted string must be at least seven
     * characters long, or the span offsets turn negative.
     */
    public final SpannableString buildLiuRiTip() {
        int liuRiIndex = CalendarHelper.getInstance().getLiuRiIndex();
        String s = getString(R.string.elrevan_plug_analysis_tips_goLiuRi, String.valueOf(liuRiIndex));
        SpannableString content = new SpannableString(s);
        LiuNianSpan clickableSpan = new LiuNianSpan();
        content.setSpan(clickableSpan, s.length() - 7, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.setSpan(new ForegroundColorSpan(contentColor), 0, s.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    /**
     * The LiuRi link, then the warning text in warningColor, each followed by a blank line.
     */
    public SpannableStringBuilder buildWarningText() {
        SpannableStringBuilder contentStringBuilder = new SpannableStringBuilder();
        contentStringBuilder.append(buildLiuRiTip());
        contentStringBuilder.append("\n\n");

        contentStringBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_warning), warningColor));
        contentStringBuilder.append("\n\n");


        return contentStringBuilder;
    }

    /**
     * Tapping the link opens LiuNianActivity for this fragment's person.
     */
    public class LiuNianSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // This relies on person, which is set in onCreate and cleared in onDestroy.
            Bundle args = LiuNianActivity.newArguments(person.getId());
            Intent intent = new Intent(getActivity(), LiuNianActivity.class);

            intent.putExtras(args);
            startActivity(intent);
        }

    }

    /**
     * Adds one marriage card to the other container. Its stars come from the Ming palace itself,
     * falling back to the palace six steps from Ming, whatever the analysed palace is.
     */
    public final void showMarriageAnalysis() {
        String tips = getString(R.string.elrevan_plug_analysis_info_tips);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_result_item_one, null);
        LinearLayout otherContair = (LinearLayout) findViewOrNull(R.id.elrevan_plug_other_contair);
        otherContair.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) view.findViewById(R.id.elrevan_plug_title_1);
        TextView tipsView = (TextView) view.findViewById(R.id.elrevan_tv_yindao);
        TextView fenxiTextView = (TextView) view.findViewById(R.id.analysis_info_data_txt);
        fenxiTextView.setMovementMethod(LinkMovementMethod.getInstance());

        tipsView.setText(tips);
        titleView.setText(R.string.elrevan_plug_fuqi_fenxi);

        List<Star> mainStarList = filterByType01(chart.getPalace(chart.getMingIndex()).getStars());

        if (mainStarList.isEmpty()) {
            int duiZhaoId = ElrevanChartView.wrapIndex(chart.getMingIndex() + 6);
            mainStarList = filterByType01(chart.getPalace(duiZhaoId).getStars());
        }

        List<String> starIdList = new ArrayList<String>();
        for (Star s : mainStarList) {
            starIdList.add(String.valueOf(s.getId()));
        }


        // One block per loaded entry, each with a heading, love view, brightness text, suggestion
        // and partner text.
        Iterator<MarriageLoader.MarriageInfo> iterable = new MarriageLoader(getActivity()).loadMarriage(starIdList).iterator();

        SpannableStringBuilder content = new SpannableStringBuilder();
        while (iterable.hasNext()) {
            MarriageLoader.MarriageInfo marriageInfo = iterable.next();
            content.append(makeStyledText(marriageInfo.getTitle(), titleColor, 18));
            content.append("\n");
            content.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_aiqingguan), redColor));
            appendText(content, marriageInfo.getLoveView());

            // Brightness 0 or 1 selects the bright text; every other value, not only 4 or 6 as in
            // appendAnalysis, selects the dim text.
            int starPrice = chart.getStarById(marriageInfo.getStarId()).getBrightness();

            if (starPrice != 0 && starPrice != 1) {
                content.append(marriageInfo.getDimText());
                content.append("\n\n");
            } else {
                content.append(marriageInfo.getBrightText());
                content.append("\n\n");
            }
            /*建议*/
            content.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_jianyi), redColor));
            appendText(content, marriageInfo.getSuggestion());
            /*对象*/
            content.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_duixiang), redColor));
            appendText(content, marriageInfo.getPartnerText());
        }

        fenxiTextView.setText(content);
        otherContair.addView(view);
    }

    /**
     * Adds one career card built from roles loaded for these star ids and the palace position
     * given in arg1.
     */
    public final void showCareerAnalysis(List<Star> starList, int palaceIndex) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<String> starIds = starIdsToStrings(starList);
        List<RoleListLoader.RoleInfo> roles = new RoleListLoader(getActivity()).loadRoles(starIds, String.valueOf(palaceIndex));

        Iterator<RoleListLoader.RoleInfo> iterator = roles.iterator();

        LinearLayout otherContair = (LinearLayout) findViewOrNull(R.id.elrevan_plug_other_contair);

        LinearLayout liearLayoutView = (LinearLayout) inflater.inflate(R.layout.elrevan_plug_result_item_one, null);
        otherContair.setVisibility(View.VISIBLE);
        liearLayoutView.findViewById(R.id.elrevan_plug_tips_view).setVisibility(View.GONE);
        TextView title1View = (TextView) liearLayoutView.findViewById(R.id.elrevan_plug_title_1);
        title1View.setText(R.string.elrevan_plug_shiyue_fenxi);
        TextView analysisTextView = (TextView) liearLayoutView.findViewById(R.id.analysis_info_data_txt);
        analysisTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        while (iterator.hasNext()) {
            RoleListLoader.RoleInfo roleInfo = iterator.next();

            contentBuilder.append(makeStyledText(roleInfo.getName(), titleColor, 18)).append("\n");

            contentBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_juese), tipsColor));
            contentBuilder.append(roleInfo.getRole()).append("\n");//可扮演角色
            contentBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_zhiye), tipsColor));
            contentBuilder.append(roleInfo.getJob()).append("\n\n");//可从事职业
            contentBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_zongping), tipsColor));
            contentBuilder.append(roleInfo.getReview()).append("\n\n");//评论
            contentBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_info_title_jianyi), tipsColor));
            contentBuilder.append(roleInfo.getSuggestion()).append("\n\n");//建议
            // After the last role the ability of the first role is added once, when it is not
            // null. An empty role list leaves the text empty, but the card is still added.
            if (!iterator.hasNext()) {
                String mj = roles.get(0).getAbility();
                if (mj != null) {
                    contentBuilder.append(makeColoredText(getString(R.string.elrevan_plug_analysis_mijui), tipsColor));
                    contentBuilder.append(mj).append("\n\n");
                }
            }

        }

        analysisTextView.setText(contentBuilder);

        otherContair.addView(liearLayoutView);
    }


    /**
     * Caller must pass a star with a companion. Ids 28, 29 and 30 each pick one hint loader keyed
     * by the index given and the star id, and the year key of p is added for id 30; any other id
     * writes nothing.
     */
    public void appendExtraInfo(Star star, int index, SpannableStringBuilder stringBuilder, Palace p) {
        Star companion = star.getCompanion();
        int companionId = companion.getId();
        String fullName = star.getFullName();
        // Example: star full name "AB" and companion name "B" leave the companion's full name
        // "AB"; star full name "A" makes it "AB", so calling again does not append the name twice.
        companion.setFullName(fullName);
        String companionFullName = companion.getFullName();
        String companionName = companion.getName();
        if (companionFullName != null && companionName != null && !companionFullName.contains(companionName)) {     // 防止多次加载
            companion.setFullName(fullName + companionName);
        }
        if (companionId == 28) {
            String text = new StarHintLoader(getActivity()).load(index, String.valueOf(star.getId()));
            if (!StringUtils.isEmpty(text)) {
                stringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, companion.getFullName()), titleColor, 18));
                stringBuilder.append("\n");
                appendText(stringBuilder, text);
            }
        }
        if (companionId == 29) {
            String text = new SiHuaHintLoader(getActivity()).load(index, String.valueOf(star.getId()));

            if (!StringUtils.isEmpty(text)) {
                stringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, companion.getFullName()), titleColor, 18));
                stringBuilder.append("\n");
                appendText(stringBuilder, text);
            }
        }
        if (companionId == 30) {
            String load = new YearHintLoader(getActivity()).load(index, String.valueOf(star.getId()), p.getYearKey());
            if (!StringUtils.isEmpty(load)) {
                stringBuilder.append(makeStyledText(getString(R.string.elrevan_plug_analysis_info_data_title, companion.getFullName()), titleColor, 18));
                stringBuilder.append("\n");
                appendText(stringBuilder, load);
            }
        }
    }


    /**
     * integers selects the detail: one id for a single star, or both main ids for the combined
     * entry, which alone adds a title. starIds, not integers, decides whether the brightness text
     * is added.
     */
    public final void appendAnalysis(List<Star> mainStars, PalaceDetailLoader palaceDetailLoader, Palace palace, SpannableStringBuilder builder, Integer[] starIds, Integer... integers) {

        PalaceDetailLoader.PalaceDetail pd = palaceDetailLoader.loadDetail(integers);
        if (integers.length == 2) {
            String titleText = getString(R.string.elrevan_plug_analysis_info_data_title, pd.getTitle());
            SpannableString name = makeStyledText(titleText, titleColor, 18);
            builder.append(name);
            builder.append("\n");
        }


        // Gender 0 reads the alternate text for a first id from 14 to 27 and the normal text
        // otherwise; any other gender always reads the alternate text. Example: id 20 with gender
        // 0 gives the alternate text.
        if (person.getGender() == 0) {
            if (integers[0] > 13 && 28 > integers[0]) {
                appendText(builder, pd.getAltText());
            } else {
                appendText(builder, pd.getText());
            }
        } else {
            appendText(builder, pd.getAltText());
        }


        if (!StringUtils.isEmpty(pd.getExtraText())) {
            appendText(builder, pd.getExtraText());
        }


        // Needs mainStars to be non-empty; the brightness comes from its first star, whichever
        // star the detail was loaded for.
        if (starIds.length == 1) {
            int type = mainStars.get(0).getBrightness();

            String content;
            String content2 = null;
            // Brightness 0 or 1 selects the bright text, 4 or 6 the dim text. Every other value
            // adds nothing.
            if (type == 0 || type == 1) {
                content = pd.getBrightText();
            } else if (type == 4 || type == 6) {
                content = pd.getDimText();
            } else {
                content = null;
            }

            if (!StringUtils.isEmpty(content)) {
                appendText(builder, content);
            }
            if (!StringUtils.isEmpty(content2)) {
                appendText(builder, content2);
            }
        }
    }


    /**
     * Turns each two-character backslash-n sequence into a real line break, then appends the text
     * and a blank line. text must not be null.
     */
    public final void appendText(SpannableStringBuilder builder, String text) {
        // 处理下换行符号
        text = text.replaceAll("\\\\n", "\\\n");
        SpannableString end_content = new SpannableString(text);
        builder.append(end_content);
        builder.append("\n\n");
    }


    /**
     * Keeps stars of type 0 or 1, the main stars throughout this class, in input order.
     */
    public static List<Star> filterByType01(List<Star> s) {
        List<Star> ss = new ArrayList<Star>();
        for (Star star : s) {
            int type = star.getType();
            if (type != 0 && type != 1) {
                continue;
            }
            ss.add(star);
        }
        return ss;
    }

    /**
     * Keeps stars of category 6 or 7 in input order.
     */
    public List<Star> filterByP67(List<Star> s) {
        Iterator<Star> iterator = s.iterator();
        List<Star> starList = new ArrayList<Star>();

        while (iterator.hasNext()) {
            Star star = iterator.next();
            int category = star.getCategory();
            if (category != 6 && category != 7) {
                continue;
            }
            starList.add(star);
        }

        return starList;

    }


    /**
     * True when any star in the list has the id that s names as its pairId; s's own id is not
     * compared, and an empty list gives false.
     */
    public static boolean containsStarId(Star s, List<Star> starList) {
        for (Star other : starList) {
            if (other.getId() == s.getPairId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A type 3, category 7 star that also has an id-31 companion adds two entries, itself and the
     * companion.
     */
    public static List<Star> collectAuxStars(List<Star> Stars) {
        Iterator<Star> iterator = Stars.iterator();
        List<Star> auxList = new ArrayList<Star>();
        while (iterator.hasNext()) {
            Star s = iterator.next();
            int type = s.getType();
            int category = s.getCategory();
            if (type == 3 && category == 7) {
                auxList.add(s);
            }
            Star companion = s.getCompanion();
            if (companion != null && companion.getId() == 31) {
                auxList.add(companion);
            }
        }
        return auxList;
    }

    /**
     * Merged stars first, then the minor ones, so one Star can appear twice when it qualifies for
     * both.
     */
    public List<Star> collectAllStars(List<Star> allMainStars) {
        List<Star> allStars = new ArrayList<Star>();
        allStars.addAll(mergeStars(allMainStars));
        allStars.addAll(collectAuxStars(allMainStars));
        return allStars;
    }

    /**
     * An empty list always takes the star. Otherwise the star is not added when any entry has its
     * id or names it as pair, and is added when no such entry exists. The label is stored as the
     * star's full name.
     */
    public final void addUniqueStar(List<Star> list, Star star, String name) {
        // Example: with X already listed and X's pairId equal to Y's id, Y is refused, so each
        // pair keeps only the first of its two stars.
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Star other = list.get(i);
                if (star.getId() == other.getPairId() || other.getId() == star.getId()) {
                    return;
                }
            }
        }
        star.setFullName(name);
        list.add(star);
    }

    /**
     * 构建星曜标签
     */
    public final String buildStarLabel(Star star, List<Star> requireStars, String personWonedPalaceName) {
        // Stars in the analysed palace, and borrowed type 0 or 1 stars of the opposite palace, get
        // the in-this-palace label. Other opposite stars get duizhao only when requireStars is
        // non-empty, trine stars get jiahui, and anything else keeps its bare name.
        int pos = star.getPalaceIndex();
        int type = star.getType();
        String name = star.getName();
        if (pos == getMingIndex() || (pos == getOppositeIndex() && useOppositeStars && (type == 1 || type == 0))) {
            name = getString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, personWonedPalaceName);
        } else if (pos == getOppositeIndex() && !requireStars.isEmpty()) {     // 对宫
            name = getString(R.string.elrevan_plug_analysis_duizhao, name);
        } else if (pos == getTrineLeftIndex() ||                   // 三方
                pos == getTrineRightIndex()) {
            name = getString(R.string.elrevan_plug_analysis_jiahui, name);
        }
        return name;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages can arrive after the fragment is removed; they are dropped then, and true is
        // still returned so the Handler does nothing further.
        if (!isAdded() || isDetached())
            return true;

        // Second panel text with the second tab title.
        if (msg.what == 14) {
            SpannableStringBuilder content = (SpannableStringBuilder) msg.obj;
            TextView infoView = (TextView) findViewOrNull(R.id.elrevan_plug_result_part2);
            TextView menuTitleView = (TextView) findViewOrNull(R.id.elrevan_plug_yingxiang_title);
            menuTitleView.setText(tabTitles[1]);
            infoView.setText(content);
        } else if (msg.what == 13) {
            tipsPart2View.setText(msg.obj.toString());

        } else if (msg.what == 12) {
            // Shows the GeJu section and fills its two name lists, the level comment and the
            // clickable detail text.
            TextHolder geJuResult = (TextHolder) msg.obj;
            findViewOrNull(R.id.elrevan_plug_geju).setVisibility(View.VISIBLE);
            findViewOrNull(R.id.elrevan_plug_geju_linelayout).setVisibility(View.VISIBLE);

            TextView jijuView = (TextView) findViewOrNull(R.id.elrevan_plug_geju_jiju);
            TextView xiongjuView = (TextView) findViewOrNull(R.id.elrevan_plug_geju_xiongju);
            TextView tipsView = (TextView) findViewOrNull(R.id.elrevan_plug_geju_tips);
            jijuView.setText(geJuResult.text);
            xiongjuView.setText(geJuResult.secondText);
            tipsView.setText(geJuResult.thirdText);
            TextView locationTextView = (TextView) findViewOrNull(R.id.elrevan_plug_geju_text);
            locationTextView.setMovementMethod(LinkMovementMethod.getInstance());
            locationTextView.setText(geJuResult.spannable);

        } else if (msg.what == 10) {
            // Copies every summary field into its view; sent once or twice per run, and the later
            // copy wins.
            ResultInfo resultInfo = (ResultInfo) msg.obj;
            gongweiView.setText(resultInfo.getGongWei());
            gongweiJixongView.setText(resultInfo.getGongweiJixong());
            jixingView.setText(resultInfo.getJiXing());
            xiongxingView.setText(resultInfo.getXiongXing());
            yindaoView.setText(resultInfo.getYinDaoYu());
            zuxingView.setText(resultInfo.getZhuXing());
        } else if (msg.what == 9) {
            // Draws the four slots from buildDuiZhaoList as small charts with the same colour set,
            // appended in slot order.
            List<PalaceSlot> list = (List<PalaceSlot>) msg.obj;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout containView = (LinearLayout) findViewOrNull(R.id.contain_view);

            Resources resources = getResources();
            for (int i = 0; i < 4; i++) {
                View view = inflater.inflate(R.layout.elrevan_plug_mingpan_layout, null);
                MingPanView chartView = (MingPanView) view.findViewById(R.id.minggong_view);
                chartView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                PalaceSlot slot = list.get(i);
                ChartRenderer palace = new PalaceView(getActivity(), chart, chartView, slot.index, slot.icon);

                palace.setGongNameBgColor(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
                palace.setBgColor(resources.getColor(R.color.oms_mmc_transparent));
                palace.setSanFangLineColor(resources.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
                palace.setGongFocusBgColor(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
                palace.setSiHuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
                palace.setZhuXingTopFontColor(resources.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
                palace.setZhuXingMidFontColor(resources.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
                palace.setShiErDiZhiColor(resources.getColor(R.color.elrevan_plug_shierdizhi));
                palace.setDiZhiTextColor(resources.getColor(R.color.elrevan_plug_shierdizhi));
                palace.setBoShiColor(resources.getColor(R.color.elrevan_plug_boshi));
                palace.setChangShengColor(resources.getColor(R.color.elrevan_plug_shierchangsheng));
                chartView.setMingAdapter(palace);
                containView.addView(view);
            }
        } else if (msg.what == 15) {
            // Each pair becomes one card: index 0 uses the caibo title and tip, any later index
            // the tianzai ones.
            List<SpannablePair> list = (List<SpannablePair>) msg.obj;
            LinearLayout containeView = (LinearLayout) findViewOrNull(R.id.elrevan_plug_other_contair);
            containeView.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                SpannablePair pair = list.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_reslut_item, null);
                TextView infoTxt = (TextView) view.findViewById(R.id.analysis_info_data_txt);
                TextView infoTxt2 = (TextView) view.findViewById(R.id.elrevan_plug_result_part2);
                TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
                TextView tipsView = (TextView) view.findViewById(R.id.elrevan_tv_yindao);
                if (i == 0) {
                    titleTxt.setText(R.string.elrevan_plug_analysis_titile_sheng_caibo);
                    tipsView.setText(R.string.elrevan_plug_analysis_tips_in_caibo);
                } else {
                    titleTxt.setText(R.string.elrevan_plug_analysis_titile_sheng_tianzai);
                    tipsView.setText(R.string.elrevan_plug_analysis_tips_in_minggong);
                }
                infoTxt.setText(pair.first);
                infoTxt2.setText(pair.second);
                containeView.addView(view);
            }

        } else if (msg.what == 4) {
            // Messages 4 and 5 each add a titled bar to textContainer, 4 with the caibo title and
            // 5 with the tianzai title.
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) msg.obj;

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
            textContainer.addView(view);
            TextView titleView = (TextView) view.findViewById(R.id.title_txt);
            TextView contentView = (TextView) view.findViewById(R.id.data_txt);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(getString(R.string.elrevan_plug_analysis_titile_sheng_caibo));
            contentView.setText(stringBuilder);
        } else if (msg.what == 5) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) msg.obj;

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
            textContainer.addView(view);
            TextView titleView = (TextView) view.findViewById(R.id.title_txt);
            TextView contentView = (TextView) view.findViewById(R.id.data_txt);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(getString(R.string.elrevan_plug_analysis_titile_sheng_tianzai));
            contentView.setText(stringBuilder);
        } else if (msg.what == 2 || msg.what == 1) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) msg.obj;
            analysisInfoView.setText(stringBuilder);
        } else if (msg.what == 3) {
            // Locked with the JiLi rating shows the open pay view; any other locked case shows the
            // closed one. Unlocked shows the marriage analysis.
            if (RatingPrefs.isJiliRated(getActivity()) && !unlocked) {
                showPayView(true);
            } else if (RatingPrefs.isRated(getActivity()) && !unlocked) {
                showPayView(false);
            } else {
                boolean isUnlocked = unlocked;
                if (!isUnlocked) {
                    showPayView(false);
                } else if (isUnlocked) {
                    // 展示婚姻分析
                    showMarriageAnalysis();
                }
            }
        } else if (msg.what == 11) {
            // A null star list shows a short toast and logs instead of building the career card.
            List<Star> mainStarList = (List<Star>) msg.obj;
            if (mainStarList == null) {
                DebugConfig.log("[MingPanAnalysisFragment]", "获取事业星时，数据为空");
                Toast.makeText(getActivity(), "data error ~", Toast.LENGTH_SHORT).show();
                return true;
            }
            showCareerAnalysis(mainStarList, msg.arg1);
        } else if (msg.what == 6) {
            // Locked places other than 2 arrive here after runResultBuild stops early.
            showPayView(false);
        }
        return true;
    }

    /* 未付款图层 */
    public final void showPayView(boolean isOpen) {
        // Each call adds a new pay view to the other container; it does not replace an earlier
        // one.
        LinearLayout containView = (LinearLayout) findViewOrNull(R.id.elrevan_plug_other_contair);

        containView.setVisibility(View.VISIBLE);

        View payView = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_pay_view, null);
        Button payButton = (Button) payView.findViewById(R.id.elrevan_plug_analysis_pay);
        payButton.setOnClickListener(this);

        LinearLayout parentLayout = (LinearLayout) payView.findViewById(R.id.elrevan_pay_tip_container);
        String[] titles = activity.getTips(payIndex);
        String[] contents = activity.getContents(payIndex);

        // One tip item per content entry, so titles needs at least as many entries as contents.
        // The open variant skips the first two items (i 0 and 1).
        for (int i = 0; i < contents.length; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_pay_tips_item, null);
            TextView titleTextView = (TextView) itemView.findViewById(R.id.elrevan_pay_tips_title);
            TextView contentTextView = (TextView) itemView.findViewById(R.id.elrevan_pay_tips_content);
            titleTextView.setText(titles[i]);
            contentTextView.setText(contents[i]);
            if (!isOpen || i > 1) {
                parentLayout.addView(itemView);
            }
        }

        View analysisTipsView = findViewOrNull(R.id.analysis_info_title_view);
        View analysisYindaoView = findViewOrNull(R.id.analysis_info_titile_yindao_view);

        // The analysis title and guide views are shown only in the open variant.
        analysisTipsView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        analysisYindaoView.setVisibility(!isOpen ? View.GONE : View.VISIBLE);

        containView.addView(payView);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is handled: it records the show_pay_dialog event with MobclickAgent
        // before the activity opens its pay dialog.
        if (v.getId() == R.id.elrevan_plug_analysis_pay) {
            MobclickAgent.onEvent(getActivity(), "show_pay_dialog");
            activity.showPayDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the chart and person references when the fragment is destroyed.
        chart = null;
        person = null;
    }

    @Override
    public String getPageName() {
        // Fixed page name reported to the base component.
        return "elrevan_analysis";
    }

}
