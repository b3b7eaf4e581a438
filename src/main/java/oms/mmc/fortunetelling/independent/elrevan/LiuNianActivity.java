/*
 * Shows one person's chart with a year overlay, lets the user step that year back and forth, and
 * opens the year's detail screen when that year is unlocked or a pay dialog when it is not.
 * onCreate reads the contact id from the extras, builds the base chart once, sets both years from
 * YearClock, wires the views and then the pay manager, in that order. refreshYear rebuilds the
 * yearly chart from the base chart for selectedYear and pushes it into the chart view. A pay data
 * change, or a successful payment followed by a contact reload, routes back into openYear for
 * selectedYear, so a newly unlocked year goes straight to its details.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import time.YearClock;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.chart.ElrevanShareHelper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;

import elrevan.LiuNianChart;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.chart.ElrevanChartView;

public class LiuNianActivity extends ElreVanBaseActivity implements View.OnClickListener, BaseElreVanPayVersionManager.OnPayCallback {
    /**
     * Extras key written by newArguments and read by loadPerson.
     */
    private static final String CONTACT_ID_KEY = "person_id";
    public ElrevanChartView mingPanAdapter;
    public Person person;
    public ElrevanChart chartData;
    public View preYearBtn;
    public View nextYearBtn;
    public Button yunchengYearBtn;
    public TextView yunchengYearText;
    public LinearLayout mingpanBottom;
    /**
     * Placeholder value: initYears overwrites both years in onCreate before any view reads them.
     * selectedYear moves with the arrow buttons, while currentYear stays fixed after init.
     */
    public int selectedYear = 2021;
    public int currentYear = 2021;
    public BaseElreVanPayVersionManager payManager;

    /**
     * Builds the extras for this screen; the caller puts the returned bundle into the launching
     * Intent's extras, because loadPerson reads getIntent().getExtras().
     */
    public static Bundle newArguments(String contactId) {
        Bundle args = new Bundle();
        args.putString(CONTACT_ID_KEY, contactId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.elrevan_plug_liunian_layout);

        // loadPerson calls finish() when no contact matches the id, which is why isFinishing() is
        // checked right after.
        loadPerson();
        // 联系人不存在时页面已关闭，不再初始化
        if (isFinishing()) {
            return;
        }

        // Years must be set before initViews, because initViews ends in refreshYear(selectedYear),
        // and updateYearButtons computes an age from person and selectedYear.
        initYears();

        initViews();

        // The pay manager is created last; openYear uses it, but only from clicks or callbacks
        // that arrive after onCreate.
        initPayManager(savedInstanceState);
    }

    public final void loadPerson() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String contactId = bundle.getString(CONTACT_ID_KEY);
            ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(contactId);
            if (contactWrapper == null) {
                finish();
            } else {
                person = ContactManager.getInstance().toPerson(contactWrapper);
                // The base chart comes from the lunar birth data and gender; every yearly chart in
                // refreshYear is derived from it.
                chartData = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person.getLunar(), person.getGender());
            }
        }
    }

    public final void initPayManager(Bundle savedInstanceState) {
        // Lifecycle events are forwarded by hand to this manager: onCreate here, and later
        // onActivityResult and onDestroy.
        payManager = (BaseElreVanPayVersionManager) getVersionHelper().getPayVersion(getActivity());
        payManager.onCreate(savedInstanceState);
        payManager.setOnPayDataChangeListener(payDataListener);
        payManager.setOnPayCallback(this);
    }

    /**
     * Fires when pay data changes; it retries the selected year so an unlocked year opens its
     * details. Nothing happens once the screen is closing.
     */
    public BaseElreVanPayVersionManager.OnPayDataChangeListener payDataListener = new BaseElreVanPayVersionManager.OnPayDataChangeListener() {
        @Override
        public void onPayChange(String[] dataArray) {
            if (isFinishing()) {
                return;
            }
            openYear(selectedYear);
        }
    };

    /**
     * initMingPan runs first, because refreshYear at the end needs mingPanAdapter as well as the
     * year buttons found here.
     */
    public void initViews() {
        setActionBarTitle(R.string.elrevan_plug_liunian_title);
        initMingPan();

        mingpanBottom = (LinearLayout) findViewById(R.id.elrevan_plug_liunian_mingpan_bottom);
        preYearBtn = findViewById(R.id.pre_year_btn);
        nextYearBtn = findViewById(R.id.next_year_btn);
        preYearBtn.setOnClickListener(this);
        nextYearBtn.setOnClickListener(this);
        yunchengYearBtn = (Button) findViewById(R.id.yuncheng_year_btn);
        yunchengYearText = (TextView) findViewById(R.id.yuncheng_year_text);
        yunchengYearBtn.setOnClickListener(this);

        refreshYear(selectedYear);
    }

    /**
     * Index -1 toggles the action bar and the bottom bar together, showing both if the bar was
     * hidden and hiding both otherwise. Any other index hides both. Example: palace 3 selected
     * hides them, and a later -1 shows them again.
     */
    public ElrevanChartView.OnPalaceSelectedListener barVisibilityListener = new ElrevanChartView.OnPalaceSelectedListener() {
        @Override
        public void onPalaceSelected(int index) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (index == -1) {
                    if (actionBar.isShowing()) {
                        mingpanBottom.setVisibility(View.GONE);
                        actionBar.hide();
                    } else {
                        mingpanBottom.setVisibility(View.VISIBLE);
                        actionBar.show();
                    }
                } else {
                    mingpanBottom.setVisibility(View.GONE);
                    actionBar.hide();
                }
            }
        }
    };

    /**
     * Requires chartData and person from loadPerson. It wraps them in an ElrevanChartView, applies
     * the drawables and colours, and installs that view as the MingPanView's adapter.
     */
    public final void initMingPan() {
        MingPanView mingpanView = (MingPanView) findViewById(R.id.liunian_view);

        // 初始化命盘
        mingPanAdapter = new ElrevanChartView(getActivity(), mingpanView, chartData, person);
        mingPanAdapter.setListener(barVisibilityListener);
        Resources resource = getResources();
        mingPanAdapter.setSelectedDrawable(resource.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        mingPanAdapter.setIconDrawable(resource.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        mingPanAdapter.setCenterBackground(resource.getDrawable(R.drawable.elrevan_plug_watermark_logo));
        mingPanAdapter.setBackground(resource.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
        mingPanAdapter.setGongNameBgColor(resource.getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingPanAdapter.setBgColor(resource.getColor(R.color.oms_mmc_transparent));
        mingPanAdapter.setSanFangSiZhengLineColor(resource.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        mingPanAdapter.setGongFocusBgColor(resource.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        mingPanAdapter.setSiHuaBgColor(resource.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        mingPanAdapter.setGongNameColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingPanAdapter.setLiuNianColor(resource.getColor(R.color.elrevan_plug_gong_liunian));
        mingPanAdapter.setBoShiColor(resource.getColor(R.color.elrevan_plug_boshi));
        mingPanAdapter.setShiErDiZhiColor(resource.getColor(R.color.elrevan_plug_shierdizhi));
        mingPanAdapter.setDiZhiTextColor(resource.getColor(R.color.elrevan_plug_shierdizhi));
        mingPanAdapter.setBaZiBorderColor(resource.getColor(R.color.elrevan_plug_bazibiankuang));
        mingPanAdapter.setZhuXingTopFontColor(resource.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
        mingPanAdapter.setZhuXingMidFontColor(resource.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));

        mingpanView.setMingAdapter(mingPanAdapter);
    }

    public final void initYears() {
        selectedYear = YearClock.getInstance().getCurrentYear();
        currentYear = YearClock.getInstance().getCurrentYear();
    }

    @Override
    public void onClick(View view) {
        // The prefix ++/-- updates selectedYear before refreshYear runs, so updateYearButtons and
        // updateYunchengText see the new year.
        int id = view.getId();
        if (id == R.id.pre_year_btn) {
            refreshYear(--selectedYear);
        } else if (id == R.id.next_year_btn) {
            refreshYear(++selectedYear);
        } else if (id == R.id.yuncheng_year_btn) {
            openYear(selectedYear);
        }
    }

    /**
     * An unlocked year launches the detail screen, with extras built by
     * LiuNianDetailActivity.createArguments holding the contact id and year.
     */
    public final void openYear(int year) {
        if (UnlockManager.getInstance().isYearUnlocked(person, year)) {
            Bundle bundle = LiuNianDetailActivity.createArguments(person.getId(), year);
            Intent intent = new Intent(this, LiuNianDetailActivity2016.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 未解锁：按所选年份决定显示视频付费弹窗还是通用付费弹窗
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            // Only years from currentYear upward qualify for the video dialog, and then only
            // currentYear itself or years up to the calendar year. Example: with currentYear 2021
            // and calendar year 2021, 2021 gets the video dialog, while 2020 (not > 2020) and 2022
            // (not 2021 and > 2021) get the general dialog.
            if ((year == currentYear || year <= curYear) && year > currentYear - 1) {
                payManager.showVideoPayDialog(this, person, year, year, false);
            } else {
                payManager.showGeneralLiuNianPayDialog(this, person, year);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two item titles are formatted with currentYear and currentYear + 1;
        // onOptionsItemSelected opens exactly those years, whatever selectedYear is.
        getMenuInflater().inflate(R.menu.liunianpan_menu, menu);
        MenuItem menu_01_item = menu.findItem(R.id.elrevan_plug_liunian_2015);
        menu_01_item.setTitle(getResources().getString(R.string.elrevan_plug_liunian_2015_item, String.valueOf(currentYear)));

        MenuItem menu_02_item = menu.findItem(R.id.elrevan_plug_liunian_2016);
        menu_02_item.setTitle(getResources().getString(R.string.elrevan_plug_liunian_2016_item, String.valueOf(currentYear + 1)));
        return true;
    }

    @Override
    public void onDestroy() {
        // payManager can be null when onCreate returned early for a missing contact.
        if (payManager != null) {
            payManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.elrevan_plug_liunian_share) {
            shareApp();
            return true;
        }
        if (itemId == R.id.elrevan_plug_liunian_2015) {
            openYear(currentYear);
            return true;
        }
        if (itemId == R.id.elrevan_plug_liunian_2016) {
            openYear(currentYear + 1);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chart details are hidden while ElrevanShareHelper.share runs on a background thread, and
     * restored after it returns.
     */
    public final void shareApp() {
        // Plays the share sound and releases the player when it finishes. The action bar hidden
        // below is not shown again here; a -1 palace selection in barVisibilityListener toggles it
        // back.
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        mingPanAdapter.setHideDetails(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ElrevanShareHelper.share(getActivity());
                // Runs on the worker thread only after share has returned, so details stay hidden
                // for the whole share.
                mingPanAdapter.setHideDetails(false);

            }
        }).start();
    }

    /**
     * Updates the buttons and label first, then derives the yearly chart from the unchanged base
     * chartData.
     */
    public final void refreshYear(int year) {
        updateYearButtons();
        updateYunchengText();
        LiuNianChart yearChart = ElrevanChartBuilder.getInstance(getActivity()).buildLiuNianChart(chartData, year);
        mingPanAdapter.setChartData(yearChart);
    }

    /**
     * The age comes from the birth lunar date and selectedYear. Example: when selectedYear gives
     * age 1, the previous button hides, so stepping back stops there.
     */
    public final void updateYearButtons() {
        // 流年年龄不大于 1 时隐藏上一年按钮
        int age = ElrevanChartBuilder.getAgeByYear(person.getLunar(), selectedYear);
        if (age <= 1) {
            preYearBtn.setVisibility(View.GONE);
        } else {
            preYearBtn.setVisibility(View.VISIBLE);
        }

        // 最多只能翻到 2048 年
        if (selectedYear + 1 >= 2049) {
            nextYearBtn.setVisibility(View.GONE);
        } else {
            nextYearBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each refresh shows the button labelled with selectedYear and hides the plain text view.
     */
    public final void updateYunchengText() {
        yunchengYearBtn.setVisibility(View.VISIBLE);
        yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_year_yuncheng, selectedYear));
        yunchengYearText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPaySuccess(String type) {
        // Waits for the contact records to be fetched again, then reloadPerson runs with the
        // result.
        ContactRepository.getAllRecordsDelay(this::reloadPerson);
    }

    /**
     * Re-reads the contact by the current person's id so UnlockManager sees the post-payment
     * state, then retries the selected year. It returns null to satisfy the Kotlin Unit-returning
     * callback. The list argument is ignored.
     */
    private Unit reloadPerson(List contacts) {
        ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(person.getId());
        person = ContactManager.getInstance().toPerson(contactWrapper);
        openYear(selectedYear);
        return null;
    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onPayCancel() {

    }
}
