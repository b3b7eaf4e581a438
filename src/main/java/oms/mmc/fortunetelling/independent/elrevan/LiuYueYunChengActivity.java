/*
 * Shows one person's fortune for a single lunar month as four detail panels, each with a small
 * chart, text about one palace and an animated score bar. onCreate resolves the person from the
 * intent's person_id, and initViews fixes the date and its lunar form. refreshPerson then checks
 * whether that month is unlocked, swapping in the example contact and showing the pay layout when
 * it is not, and builds the charts through loadChart and bindPersonInfo. bindPersonInfo finally
 * restarts loader 0, which computes a SihuaScorer off the main thread. onLoadFinished then fills
 * the panels, which also fill scores and progressItems, and applyScores blends those values into
 * the bar animations. A successful payment, or a returned activity result for a different person,
 * runs refreshPerson again.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import analysis.ZiweiStarHelper;

import avatar.AvatarHelper;

import lunar.LunarCalendarHelper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import dialog.WaitDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import elrevan.chart.MingPanView2;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.FolatBtnTask;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.numerology.Lunar;

import app.lunar.StringUtils;

import app.chart.BitmapLoader;
import app.chart.HeadPicCache;
import app.chart.SihuaScorer;
import app.chart.ElrevanShareHelper;

import elrevan.LiuNianChart;
import elrevan.LiuYueChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChartBuilder;

public class LiuYueYunChengActivity extends ElreVanBaseActivity implements LoaderManager.LoaderCallbacks<SihuaScorer>, Handler.Callback, AvatarHelper.AvatarCallback {

    /**
     * One drawable per detail slot, indexed by slot 0..3 in buildDetailItem, in the same order as
     * the detail title array.
     */
    public int[] detailIcons = {
            R.drawable.elrevan_plug_liuyue_detail_zongti,
            R.drawable.elrevan_plug_liuyue_detail_ganqing,
            R.drawable.elrevan_plug_liuyue_detail_shiye,
            R.drawable.elrevan_plug_liuyue_detail_caiyun,
    };

    /**
     * Monthly chart built in loadChart; the loader, every detail panel and findSihuaStar all read
     * from it.
     */
    public LiuYueChart chart;
    /**
     * Yearly chart from which chart is derived; being non-null is also the condition for sharing
     * in onOptionsItemSelected.
     */
    public LiuNianChart fortune;
    /**
     * Target date: taken from the extras when all three date values are present, otherwise the
     * current time; also handed to the pay dialog.
     */
    public Calendar calendar;
    /**
     * Lunar form of calendar, computed once in initViews; its lunar year and month pick the yearly
     * chart, the monthly chart and the unlock check.
     */
    public Lunar lunar;
    /**
     * Sized 10, but only slots 0..3 are filled by buildDetailItem and read by applyScores.
     */
    public ProgressItem[] progressItems = new ProgressItem[10];

    public LinearLayout container;

    public WaitDialog loadingHelper;
    public Person person;
    public AvatarHelper payHelper;
    public ImageView personIcon;
    public BaseElreVanPayVersionManager payVersionManager;
    public Handler handler;
    public SihuaScorer liuYueResult;
    /**
     * Each slot is reset to 0 in buildDetailItem, and 0 tells applyScores to use the scorer result
     * alone.
     */
    public int[] scores = new int[4]; //存放当前流月slot得分
    public int highlightColor;

    /**
     * Packs the date under the keys that initViews reads back, storing the month 1-based:
     * Calendar.MONTH 2 is stored as 3, and initViews subtracts 1 again.
     */
    public static Bundle buildArgs(String personId, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("monthOfYear", month);
        args.putInt("day", day);
        args.putString("person_id", personId);
        return args;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    /**
     * The span covers the whole string, from 0 to its length, so the result can be appended as one
     * highlighted piece.
     */
    public static SpannableString colorText(String string, int highlightColor) {
        SpannableString ss = new SpannableString(string);
        ss.setSpan(new ForegroundColorSpan(highlightColor), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elrevan_plug_liuyue_yuncheng_fragment);
        setActionBarTitleRes(R.string.elrevan_plug_pay_liuyue_dialog_shop_name);
        // Must run before refreshPerson, which can open the pay dialog through payVersionManager.
        initPayManager(savedInstanceState);

        String personId = getIntent().getExtras().getString("person_id");
        ContactWrapper tenantInfo = ContactManager.getInstance().getContactById(personId);
        person = ContactManager.getInstance().toPerson(tenantInfo);
        // initViews has to come first, because refreshPerson shows loadingHelper and reads lunar,
        // and bindPersonInfo uses personIcon, all set up there.
        initViews();
        refreshPerson();

        new FolatBtnTask(person, getActivity()).execute(new String[]{"17_liuyue"});
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader is destroyed under id 0, the same id initLoader restarts.
        loadingHelper.dismiss();

        payVersionManager.onDestroy();

        LoaderManager loaderManager = getSupportLoaderManager();
        loaderManager.destroyLoader(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is consumed even when no chart is loaded yet; it simply does nothing
        // then.
        if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            if (fortune != null) {
                playShareSound();
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public final void initViews() {
        highlightColor = getResources().getColor(R.color.elrevan_plug_reslut_right_font);

        // Built on the main thread with this activity as callback, so the messages posted by
        // ProgressAnimThread run handleMessage on the main thread.
        handler = new Handler(this);
        loadingHelper = new WaitDialog(getActivity());

        payHelper = new AvatarHelper(getActivity());
        payHelper.setCallback(this);
        Bundle bundle = getIntent().getExtras();
        // -1 marks a missing extra; if any one of the three is missing, the calendar keeps the
        // current date and time.
        int year = bundle.getInt("year", -1);
        int monthOfYear = bundle.getInt("monthOfYear", -1);
        int day = bundle.getInt("day", -1);
        calendar = Calendar.getInstance();
        if (year != -1 && monthOfYear != -1 && day != -1) {
            // Converts back to Calendar's 0-based month, so monthOfYear 5 becomes month index 4;
            // the time is set to 01:00:00.
            calendar.set(year, monthOfYear - 1, day, 1, 0, 0);
        }
        lunar = LunarCalendarHelper.toLunar(calendar);
        container = (LinearLayout) findViewById(R.id.liuyue_contain);
        personIcon = (ImageView) findViewById(R.id.day_person_icon);
    }

    /**
     * Creates the pay manager and registers a callback for payment outcomes; failure and cancel
     * are ignored.
     */
    public final void initPayManager(Bundle bundle) {
        payVersionManager = (BaseElreVanPayVersionManager) getVersionHelper().getPayVersion(getActivity());
        payVersionManager.onCreate(bundle);
        payVersionManager.setOnPayCallback(new BaseElreVanPayVersionManager.OnPayCallback() {
            @Override
            public void onPaySuccess(String payType) {
                // Waits for the contact records to reload before refreshing, so the unlock check
                // sees the records after payment; the list itself is not used.
                ContactRepository.getAllRecordsDelay(list -> refreshAfterPay(list));
            }

            private Unit refreshAfterPay(List list) {
                if (!isFinishing()) {
                    LiuYueYunChengActivity.this.refreshPerson();
                }
                // Returns null as the Kotlin Unit value the callback type requires.
                return null;
            }

            @Override
            public void onPayFailure() {
            }

            @Override
            public void onPayCancel() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to both the pay manager and the avatar picker before deciding
        // whether to refresh.
        payVersionManager.onActivityResult(requestCode, resultCode, data);
        payHelper.onActivityResult(requestCode, resultCode, data);
        String currentPersonId = ContactManager.getInstance().getCurrentPersonId();
        // Rebuilds only when no person is shown or the current contact id differs from the shown
        // person's id; refreshPerson shows the wait dialog, and it is dismissed right after here.
        if (person == null || !currentPersonId.equals(person.getId())) {
            refreshPerson();
            loadingHelper.dismiss();
        }
    }

    /**
     * Reloads the person and the month's unlock state, then rebuilds the charts and the header.
     * Clearing liuYueResult keeps an old score result from outliving the rebuild. A null person
     * counts as locked.
     */
    public final void refreshPerson() {
        loadingHelper.show();
        liuYueResult = null;
        boolean isUnlock = false;
        String personId = getIntent().getExtras().getString("person_id");
        ContactWrapper tenantInfo = ContactManager.getInstance().getContactById(personId);
        person = ContactManager.getInstance().toPerson(tenantInfo);
        int currentLunarYear = lunar.getLunarYear();
        int currentLunarMonth = lunar.getLunarMonth();
        if (person != null) {
            isUnlock = UnlockManager.getInstance().isMonthUnlocked(person, currentLunarYear, currentLunarMonth);
        }


        //用了就隐藏掉支付界面
        if (isUnlock) {
            findViewById(R.id.pay_layout).setVisibility(View.GONE);
        } else {
            ContactManager.getInstance().ensureExampleContact();
            // When several contacts are flagged as examples, the last one in the list wins; the
            // real person is replaced for display only.
            for (ContactWrapper contact : ContactManager.getInstance().getAllContacts()) {
                if (contact.getIsExample()) {
                    person = ContactManager.getInstance().toPerson(contact);
                }
            }
            findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
        }

        loadChart();
        bindPersonInfo();
    }

    /**
     * Builds the natal chart from the person's lunar birth data and gender, then the yearly chart
     * for the displayed lunar year, then the monthly chart for the displayed lunar month.
     */
    public void loadChart() {
        if (person == null) {
            //非正常状态
            getActivity().onBackPressed();
            return;
        }

        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(getActivity());
        fortune = builder.buildLiuNianChart(builder.buildChart(getActivity(), person.getLunar(), person.getGender()), lunar.getLunarYear());
        this.chart = builder.buildLiuYueChart(fortune, lunar);
    }

    /**
     * Fills the header and wires the pay button and avatar icon, then starts the loader last, so
     * chart is already built when onCreateLoader reads it.
     */
    public final void bindPersonInfo() {


        TextView mCurrentTitleBar = (TextView) findViewById(R.id.current_lunar2solor);
        TextView infoView = (TextView) findViewById(R.id.user_info);
        TextView birthdayView = (TextView) findViewById(R.id.user_birthday);
        TextView sampleView = (TextView) findViewById(R.id.sample_text);
        sampleView.setVisibility(View.GONE);
        if (person.isSample()) {
            sampleView.setVisibility(View.VISIBLE);
        }

        View btnLayout = findViewById(R.id.pay_btn_layout);
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-resolves the person from the intent id, so the pay dialog gets the real
                // contact even while the screen shows the example contact.
                String personId = getIntent().getExtras().getString("person_id");
                ContactWrapper tenantInfo = ContactManager.getInstance().getContactById(personId);
                person = ContactManager.getInstance().toPerson(tenantInfo);
                payVersionManager.showLiuyueDetailDialog(getActivity(), person, calendar);
            }
        });
        // Gender 0 picks the female icon and any other value the male icon; a cached head picture,
        // if present, replaces either.
        if (person.getGender() == 0) {
            personIcon.setImageResource(R.drawable.elrevan_plug_famale_person_day);
        } else {
            personIcon.setImageResource(R.drawable.elrevan_plug_male_person_day);
        }
        personIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payHelper.pickAvatar();
            }
        });
        if (person.getId() != null) {
            Bitmap headPic = HeadPicCache.loadBitmap(this, person.getId());
            if (headPic != null) {
                personIcon.setImageBitmap(headPic);
            }
        }

        String personName = person.getName();
        int sex = person.getGender();
        String sexString = getString((sex == 1) ? R.string.elrevan_plug_male : R.string.elrevan_plug_famale);

        String beizhu = ZiweiStarHelper.getLunarYearText(lunar, false);

        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(getString(R.string.elrevan_plug_yue_info, beizhu, Lunar.getLunarMonthString(getActivity(), lunar)));
        mCurrentTitleBar.setText(titleBuilder.toString());

        // The two parts are separated by an ideographic (full-width) space.
        infoView.setText(personName + "　" + sexString);
        birthdayView.setText(person.getBirthdayString(getActivity()));

        initLoader();
    }

    public final void initLoader() {
        LoaderManager loaderManager = getSupportLoaderManager();
        // restartLoader, not initLoader, so each refresh discards the previous loader and creates
        // a new one over the current chart.
        loaderManager.restartLoader(0, null, this);
    }

    @Override
    public Loader<SihuaScorer> onCreateLoader(int id, Bundle args) {
        // The loader captures the chart field as it is at this moment.
        return new LiuYueLoader(getActivity(), chart);
    }

    @Override
    public void onLoadFinished(Loader<SihuaScorer> loader, SihuaScorer data) {
        this.liuYueResult = data;
        // fillDetailLayout must run before applyScores, because it fills scores and progressItems,
        // which applyScores reads.
        fillDetailLayout(container);
        applyScores();
    }

    @Override
    public void onLoaderReset(Loader<SihuaScorer> loader) {

    }

    public final void fillDetailLayout(LinearLayout container) {
        // Clearing first keeps a refresh from stacking a second set of panels.
        container.removeAllViews();
        Resources resources = getResources();
        LayoutInflater li = LayoutInflater.from(getActivity());
        String[] titles = resources.getStringArray(R.array.elrevan_plug_liuyue_detail_title);
        String[] tgNames = resources.getStringArray(R.array.elrevan_plug_liuyue_gong_name);
        // Exactly four slots, so the title array needs at least 4 entries and the gong-name array,
        // indexed through getGongOrder up to 8, at least 9.
        for (int i = 0; i < 4; ++i) {
            View view = buildDetailItem(li, resources, titles, tgNames, i);
            container.addView(view);
        }
    }

    public class ProgressItem {
        public ProgressBar progressBar;
    }

    /**
     * Builds the panel for one slot and records its star score in scores[index] and its bar in
     * progressItems[index]. The text is made of the palace line, its main stars (borrowed from the
     * palace given by getOppositeIndex when empty), its sihua stars, a level text and any sihua
     * effects.
     */
    public final View buildDetailItem(LayoutInflater li, Resources resource, String[] titles, String[] tgNames, int index) {
        int tgIndex = getGongIndex(chart, index);
        String tgIndexText = tgIndex + "";
        // Reset so a score from an earlier refresh is never blended into this one.
        scores[index] = 0;

        View item = li.inflate(R.layout.elrevan_plug_liuyue_detail_item_layout, null);
        ItemViewHolder holder = createItemHolder(item, index);


        // The cast works because createItemHolder installed a MingPanView2 as this view's adapter.
        MingPanView2 mingAdapter = (MingPanView2) holder.mingPanView.getMingAdapter();
        mingAdapter.setChartData(chart);
        mingAdapter.setFocusColor(resource.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        mingAdapter.setSihuaBgColor(resource.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        mingAdapter.setPalaceIndex(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingAdapter.setLiunianColor(resource.getColor(R.color.elrevan_plug_gong_liunian));
        mingAdapter.setBoshiColor(resource.getColor(R.color.elrevan_plug_boshi));
        mingAdapter.setBranchColor(resource.getColor(R.color.elrevan_plug_shierdizhi));
        mingAdapter.setBranchTextColor(resource.getColor(R.color.elrevan_plug_shierdizhi));
        mingAdapter.setBorderColor(resource.getColor(R.color.elrevan_plug_bazibiankuang));
        mingAdapter.setTopFontColor(resource.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
        mingAdapter.setMidFontColor(resource.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
        mingAdapter.setDecade(tgIndex);

        holder.titleView.setText(titles[index]);
        holder.itemTextView.setText(titles[index] + "：");
        holder.iconView.setImageResource(detailIcons[index]);
        ProgressItem progressItem = new ProgressItem();
        // Kept invisible until startProgress shows it after the loader finishes.
        holder.progressBar.setVisibility(View.INVISIBLE);
        progressItem.progressBar = holder.progressBar;
        progressItems[index] = progressItem;

        SpannableStringBuilder spb = new SpannableStringBuilder();
        Palace gong = chart.getPalace(tgIndex);
        // The palace's branch index selects its earthly-branch name from the di_zhi array.
        String srcBranch = getResources().getStringArray(R.array.oms_mmc_di_zhi)[gong.getBranchIndex()];

        //宫位信息 太阴(水)坐于未
        String detail = getString(R.string.elrevan_plug_liuyue_detail, tgNames[getGongOrder(index)]);
        spb.append(detail);
        String branchDetail = getString(R.string.elrevan_plug_liuyue_detail2, srcBranch);
        spb.append(colorText(branchDetail, highlightColor));
        spb.append("\n");

        //主星
        List<Star> stars = gong.getStars();
        // null when the palace has no star of type 0 or 1.
        String starNames = joinStarNames(stars);

        String zhuxing = getString(R.string.elrevan_plug_liuyue_detail_zhuxing, tgNames[getGongOrder(index)]);
        String detailKong = null;

        if (starNames == null) {
            //空宫
            stars = chart.getPalace(ZiweiStarHelper.getOppositeIndex(tgIndex + 6)).getStars();
            detailKong = getString(R.string.elrevan_plug_liuyue_detail_kong_gong);
            starNames = joinStarNames(stars);
        }
        // Sorting follows Star's natural order and decides which star is stars.get(0) below;
        // starNames was joined before sorting, so the displayed order is unchanged.
        Collections.sort(stars);
        if (starNames != null) {
            // Several stars, joined with 、, take the after2 suffix; a single star takes after1.
            if (starNames.contains("、")) {
                starNames += getString(R.string.elrevan_plug_liuyue_detail_zhuxing_after2);
            } else {
                starNames += getString(R.string.elrevan_plug_liuyue_detail_zhuxing_after1);
            }


            spb.append(zhuxing);
            if (detailKong != null) {
                spb.append(colorText(detailKong, highlightColor));
            }
            spb.append(colorText(starNames, highlightColor));
            spb.append("\n");
        }

        // Appended only when at least one star in the palace has a sihua counterpart.
        String sihua = getSihuaText(tgIndex);
        if (sihua != null) {
            spb.append(getString(R.string.elrevan_plug_liuyue_detail_sihua));
            spb.append(colorText(sihua, highlightColor));
        }

        holder.detailView.setText(spb);

        if (starNames != null) {
            // With false the helper gives display text; the same call with true, below, gives the
            // numeric score.
            String levelText = ZiweiStarHelper.getStarLevelText(getActivity(), stars.get(0).getName(), srcBranch, index, false);
            if (levelText != null) {
                holder.yunshiLayout.setVisibility(View.VISIBLE);
                holder.yunshiView.setText(levelText);
            }
        }


        //流月分数
        if (starNames != null) {
            String levelText = ZiweiStarHelper.getStarLevelText(getActivity(), stars.get(0).getName(), srcBranch, index, true);
            if (levelText != null) {
                // Requires the true variant to return a plain integer string, which parseInt turns
                // into this slot's star score.
                scores[index] = Integer.parseInt(levelText);
            }
        }


        // Gathers effect texts from every palace getBranchStars returns. A null effect ends the
        // scan of that palace only, and scanning continues with the next one.
        int[] jiamings = ZiweiStarHelper.getBranchStars(tgIndex);
        String sihuaEffects = null;
        for (int i = 0; i < jiamings.length; i++) {
            int idx = jiamings[i];
            List<Star> palaceStars = chart.getPalace(idx).getStars();
            for (Star star : palaceStars) {
                Star sihuaStar = findSihuaStar(star);
                if (sihuaStar == null) {
                    continue;
                }
                String si = ZiweiStarHelper.getSihuaEffect(this, sihuaStar, index);
                if (si == null) {
                    break;
                }
                if (sihuaEffects == null) {
                    sihuaEffects = si;
                } else {
                    sihuaEffects += "\n";
                    sihuaEffects += si;
                }
            }
        }
        // The effect section stays hidden unless at least one effect was found.
        if (sihuaEffects != null) {
            holder.yingxiangLayout.setVisibility(View.VISIBLE);
            holder.yingxiangView.setText(sihuaEffects);
        }

        return item;
    }

    /**
     * Maps a slot to a palace offset from the month's 命宫; this activity uses slots 0..3, giving 0,
     * 2, 8 and 4, and any input outside 0..9 gives -1.
     */
    public int getGongOrder(int index) {
        switch (index) {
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
     * Binds the item's views and installs a fresh MingPanView2 adapter that knows the slot index.
     * Progress starts at 0 so the animation begins from empty.
     */
    public final ItemViewHolder createItemHolder(View view, int index) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.liunian_top_title);
        holder.iconView = (ImageView) view.findViewById(R.id.liunian_top_img);
        holder.mingPanView = (MingPanView) view.findViewById(R.id.liunian_minggong);
        holder.detailView = (TextView) view.findViewById(R.id.liunian_right_text);
        holder.yunshiView = (TextView) view.findViewById(R.id.liuyue_content_yunshi);
        holder.yingxiangView = (TextView) view.findViewById(R.id.liuyue_content_yingxiang);
        holder.itemTextView = (TextView) view.findViewById(R.id.yue_item_text);
        holder.yunshiLayout = (LinearLayout) view.findViewById(R.id.liuyue_detail_content1);
        holder.yingxiangLayout = (LinearLayout) view.findViewById(R.id.liuyue_detail_content2);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.yue_item_progressBar);
        holder.progressBar.setProgress(0);
        Resources resources = getResources();
        MingPanView2 mingAdapter = new MingPanView2(getActivity(), null, holder.mingPanView, index);
        mingAdapter.setNameBgColor(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingAdapter.setSihuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        mingAdapter.setPalaceIndex(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
        holder.mingPanView.setMingAdapter(mingAdapter);
        return holder;
    }

    public class ItemViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public MingPanView mingPanView;
        public TextView detailView;
        public TextView yunshiView;
        public TextView yingxiangView;      //宫位影响
        public LinearLayout yunshiLayout;
        public LinearLayout yingxiangLayout;
        public TextView itemTextView;
        public ProgressBar progressBar;      //流月图运进度
    }

    /**
     * Counts the slot's offset backward from the month's 命宫 index; slot 0 (offset 0) is the 命宫
     * itself.
     */
    public int getGongIndex(LiuYueChart chart, int index) {
        int gongOrder = getGongOrder(index);
        // floorMod keeps the result in 0..11 even when the difference is negative. For example,
        // month 命宫 3 and slot 2 (offset 8) give floorMod(-5, 12) = 7.
        return ElrevanChartBuilder.floorMod(chart.getMingGongIndex() - gongOrder, 12);
    }

    public String getSihuaText(int tgIndex) {
        // Offset 0 selects the tonggong template.
        return buildStarNames(tgIndex, 0);
    }

    /**
     * For each star in the palace with a sihua counterpart, the text is the sihua star's name plus
     * the last two characters of its counterpart's name, formatted with the template picked by
     * offset and joined with 、. Offset must be 0..2 to index resIds. Returns null when no star
     * qualifies.
     */
    public String buildStarNames(int tgIndex, int offset) {
        String result = null;
        Palace tg = chart.getPalace(tgIndex);
        List<Star> stars = tg.getStars();
        int[] resIds = {
                R.string.elrevan_plug_liuyue_tonggong,
                R.string.elrevan_plug_liuyue_duizhao,
                R.string.elrevan_plug_liuyue_jiahui
        };
        int resId = resIds[offset];

        for (Star star : stars) {
            Star sihuaStar = findSihuaStar(star);
            if (sihuaStar == null) {
                continue;
            }

            String name = sihuaStar.getName();
            String pName = getTailName(sihuaStar.getCounterpart());
            name = name + pName;
            if (result != null) {
                result += "、";
                result += getString(resId, name);
            } else {
                result = getString(resId, name);
            }
        }

        return result;
    }

    /**
     * Returns the last two characters of the name, or null for a null star or an empty name.
     */
    public String getTailName(Star star) {
        if (star != null) {
            String name = star.getName();
            if (!StringUtils.isEmpty(name)) {
                return name.substring(name.length() - 2, name.length());
            }
        }
        return null;
    }

    /**
     * Each qualifying name gets 星 appended and names are joined with 、, so qualifying stars A and
     * B give "A星、B星". Returns null when the list is empty or nothing qualifies.
     */
    public final String joinStarNames(List<Star> stars) {
        String starNames = null;
        Star star = null;
        for (int i = 0; i < stars.size(); i++) {
            star = stars.get(i);
            //只统计类型为0和1的星
            int type = star.getType();
            if (type == 0 || type == 1) {
                if (starNames != null) {
                    starNames = starNames + "、" + star.getName() + "星";
                } else {
                    starNames = star.getName() + "星";
                }
            }
        }
        return starNames;
    }

    /**
     * Looks up the chart star named "sihua" plus this star's code, and returns null when the chart
     * has none.
     */
    public final Star findSihuaStar(Star star) {
        String name = star.getCode();
        name = "sihua" + name;
        Star sihuaStar = chart.getStarByName(name);
        if (sihuaStar != null) {
            return sihuaStar;
        }
        return null;
    }


    /**
     * Computes the SihuaScorer for one monthly chart off the main thread.
     */
    public static class LiuYueLoader extends AsyncTaskLoader<SihuaScorer> {
        public LiuYueChart chart;
        public SihuaScorer data;

        public LiuYueLoader(Context context, LiuYueChart chart) {
            super(context);
            this.chart = chart;
        }

        @Override
        protected void onStartLoading() {
            // Always forces a fresh load on start instead of delivering an earlier result.
            forceLoad();
        }

        @Override
        public SihuaScorer loadInBackground() {
            data = new SihuaScorer(getContext(), chart);
            return data;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the progress value and msg.obj the bar to update.
        ProgressBar progressBar = (ProgressBar) msg.obj;
        progressBar.setProgress(msg.what);
        return true;
    }

    /**
     * Raises a bar by 1 every 30 ms until maxProgress is reached or the activity is finishing. For
     * maxProgress 60 that is 60 messages over about 1.8 s; for a value of 0 or below, one message
     * with progress 1 is sent and the thread stops.
     */
    public class ProgressAnimThread extends Thread {
        public ProgressBar progressBar;
        public int maxProgress;

        public ProgressAnimThread(ProgressBar progressBar, int progress) {
            this.progressBar = progressBar;
            this.maxProgress = progress;
        }

        @Override
        public void run() {
            int progress = 0;
            while (!isFinishing()) {
                progress++;
                Handler handler = LiuYueYunChengActivity.this.handler;
                Message msg = handler.obtainMessage(progress);
                msg.obj = progressBar;
                msg.sendToTarget();
                if (progress >= maxProgress) {
                    break;
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Blends 30% star score with 70% scorer result, with integer division per term: star 80 and
     * result 60 give 24 + 42 = 66. A zero star score uses the result alone. Assumes getResults has
     * at least four entries.
     */
    public final void applyScores() {
        if (liuYueResult == null) return;

        int[] results = liuYueResult.getResults();
        for (int i = 0; i < 4; ++i) {
            int progressResult;
            int result = results[i];
            if (scores[i] != 0) {
                int starScore = scores[i];
                int resultScore = results[i];
                progressResult = starScore * 3 / 10 + resultScore * 7 / 10;
                String msg = "第" + i + "个运势的分数" + scores[i] + "，星的分数" + resultScore;
            } else {
                progressResult = result;
            }
            startProgress(progressItems[i], progressResult);
        }
    }

    public final void startProgress(ProgressItem progressItem, int result) {
        ProgressBar bar = progressItem.progressBar;
        bar.setVisibility(View.VISIBLE);
        Thread animThread = new ProgressAnimThread(bar, result);
        animThread.start();
        // Runs once per slot, so the wait dialog is dismissed as soon as the first bar starts.
        loadingHelper.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the avatar picker's permission helper.
        payHelper.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void playShareSound() {
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        // The player releases itself when playback ends; the share call then runs on its own
        // thread, separate from the main thread.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ElrevanShareHelper.share(getActivity());
            }
        }).start();
    }

    @Override
    public void onAvatarPicked(String imagePath) {
        // An empty path is ignored; with no person nothing is shown or saved, since the cached
        // picture is stored under the person's id.
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        if (person != null) {
            Bitmap bitmap = BitmapLoader.decodeFile(imagePath);
            personIcon.setImageBitmap(bitmap);
            HeadPicCache.saveHeadPic(this, bitmap, person.getId());
        }
    }
}
