/*
 * Shows one person's chart for a lunar month and lets the user step a month back or forward.
 * onCreate gets the pay version manager and looks up the contact from the person_id extra,
 * finishing when there is none. It then builds the base chart, sets date through
 * LunarDateUtil.resolveMonth and calls initViews, which wires the buttons and a MingpanDetailView
 * adapter and runs the first refresh. Each refresh labels the month, sets which arrows show and
 * asks the pay manager whether the month button opens LiuYueYunChengActivity. It then hands a
 * chain of yearly, monthly and daily charts to the adapter.
 */
package oms.mmc.fortunetelling.independent.elrevan;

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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import elrevan.chart.MingpanDetailView;
import elrevan.chart.ElrevanChartView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;

import lunar.LunarCalendarHelper;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.numerology.Lunar;

import app.chart.LunarDateUtil;
import app.chart.ElrevanShareHelper;

import elrevan.LiuNianChart;
import elrevan.LiuRiChart;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class LiuYuePanActivity extends ElreVanBaseActivity implements View.OnClickListener {

    /**
     * Month on display. Each arrow press replaces it with the result of resolveMonth, and refresh,
     * compareMonth and startYunCheng read it.
     */
    public Calendar date;

    public MingPanView mingPanView;
    public Button yunChengDayButton;
    public Button preDayButton;
    public Button nextDayButton;
    public MingpanDetailView pan;
    public Person person;
    public ElrevanChart chartConfig;
    public View buttonLayout;
    public LinearLayout bottomLayout;
    public View containerLayout;
    /**
     * Supplies each month's pay status to refresh and receives this activity's onCreate and
     * onDestroy calls.
     */
    public BaseElreVanPayVersionManager payVersionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.elrevan_plug_yueli_liuyue_paipan);
        requestAds(false);
        setContentView(R.layout.elrevan_plug_liuyue_fragment);
        // These two flags are added to the existing window attribute flags.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle args = getIntent().getExtras();
        String contactId = args.getString("person_id");
        // Assigned before the contact lookup. onDestroy uses this field, and finish() below still
        // leads to onDestroy.
        payVersionManager = (BaseElreVanPayVersionManager) getVersionHelper().getPayVersion(getActivity());
        payVersionManager.onCreate(savedInstanceState);
        ContactWrapper contact = ContactManager.getInstance().getContactById(contactId);
        // A missing contact ends the screen before any view is bound, so initViews and refresh
        // never run.
        if (contact == null) {
            finish();
            return;
        }
        person = ContactManager.getInstance().toPerson(contact);
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(getActivity());
        chartConfig = builder.buildChart(getActivity(), person.getLunar(), person.getGender());

        // The chart starts at the lunar month of the year, month and day extras (today without them).
        Calendar start = Calendar.getInstance();
        start.set(args.getInt("year", start.get(Calendar.YEAR)), args.getInt("monthOfYear", start.get(Calendar.MONTH) + 1) - 1,
                args.getInt("day", start.get(Calendar.DAY_OF_MONTH)));
        date = LunarDateUtil.resolveMonth(2, start);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. payVersionManager is assigned before any early return in
        // onCreate.
        payVersionManager.onDestroy();
    }

    /**
     * Builds the extras onCreate reads. The month is stored 1-based, so Calendar.MONTH 11
     * (December) becomes 12.
     */
    public static Bundle newArgsFromCalendar(String contactId, Calendar calendar) {
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putString("person_id", contactId);
        return args;
    }

    // 1 when the shown month is after the birth month, otherwise -1
    public final int compareMonth() {
        // Compares the Calendar year and month fields, not the lunar ones, and the birth month
        // itself gives -1. For example, with a birth in March 1990, March 1990 gives -1, while
        // April 1990 or any month of 1991 gives 1.
        int personYear = person.getCalendar().get(Calendar.YEAR);
        int rightYear = date.get(Calendar.YEAR);
        if (rightYear > personYear) {
            return 1;
        } else if (rightYear == personYear) {
            int personMonth = person.getCalendar().get(Calendar.MONTH);
            int rightMonth = date.get(Calendar.MONTH);
            if (rightMonth > personMonth) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Must run after person and chartConfig are set, because the adapter takes both at
     * construction. It ends with the first refresh.
     */
    public void initViews() {
        buttonLayout = findViewById(R.id.liuri_button_layout);
        yunChengDayButton = (Button) findViewById(R.id.yuncheng_day_btn);
        preDayButton = (Button) findViewById(R.id.pre_day_btn);
        nextDayButton = (Button) findViewById(R.id.next_day_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.elrevan_plug_liuripan_bottom);

        yunChengDayButton.setOnClickListener(this);
        preDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        containerLayout = findViewById(R.id.liuri_container_layout);
        mingPanView = (MingPanView) findViewById(R.id.liuri_view);


        pan = new MingpanDetailView(getActivity(), mingPanView, chartConfig, person);

        pan.setListener(shareListener);

        Resources res = getResources();
        pan.setBackground(res.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
        pan.setIconDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        pan.setSelectedDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        pan.setFallbackIconDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        pan.setCenterBackground(res.getDrawable(R.drawable.elrevan_plug_watermark_logo));

        pan.setNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        pan.setGongBackgroundColor(res.getColor(R.color.oms_mmc_transparent));
        pan.setSanFangSiZhengLineColor(res.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        pan.setColor(res.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        pan.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));

        pan.setPalaceNameColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        pan.setLiuNianColor(res.getColor(R.color.elrevan_plug_gong_liunian));
        pan.setBoShiColor(res.getColor(R.color.elrevan_plug_boshi));
        pan.setShiErDiZhiColor(res.getColor(R.color.elrevan_plug_shierdizhi));
        pan.setShiErDiZhiTextColor(res.getColor(R.color.elrevan_plug_shierdizhi));
        pan.setBaZiBorderColor(res.getColor(R.color.elrevan_plug_bazibiankuang));

        pan.setZhuXingTopFontColor(res.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
        pan.setZhuXingMidFontColor(res.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));

        mingPanView.setMingAdapter(pan);
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    /**
     * Blocks a second share while one runs. share sets it, and the worker thread clears it after
     * ElrevanShareHelper.share returns.
     */
    public boolean sharing = false;

    /**
     * The sound, the hidden details and the toast all start before the worker thread does. The
     * details therefore stay hidden for the whole ElrevanShareHelper.share call.
     */
    public final void share() {
        if (sharing) {
            return;
        }
        sharing = true;
        //播放声音
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        // The player releases itself when playback completes.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        pan.setHideDetails(true);
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ElrevanShareHelper.share(getActivity());
                pan.setHideDetails(false);
                sharing = false;
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pre_day_btn) {
            // Each arrow steps a month through LunarDateUtil.resolveMonth, replaces date with the
            // result, then refreshes.
            date = LunarDateUtil.resolveMonth(-1, date);
            refresh();
        } else if (id == R.id.next_day_btn) {
            date = LunarDateUtil.resolveMonth(1, date);
            refresh();
        } else if (id == R.id.yuncheng_day_btn) {
            startYunCheng();
        }
    }

    /**
     * Hands the person id and the month on display to LiuYueYunChengActivity.
     */
    public final void startYunCheng() {
        Intent intent = new Intent(this, LiuYueYunChengActivity.class);
        intent.putExtras(LiuYueYunChengActivity.buildArgs(person.getId(), date));
        startActivity(intent);
    }

    public final void refresh() {
        Lunar lunar = LunarCalendarHelper.toLunar(date);
        int year = lunar.getLunarYear();
        // Lunar month values above 12 are reduced by 12 for the label, so 16 shows as 4; values 1
        // to 12 pass unchanged.
        int month = lunar.getLunarMonth() <= 12 ? lunar.getLunarMonth() : lunar.getLunarMonth() - 12;

        String yunChengString = getString(R.string.elrevan_plug_liuyue_yuncheng_,
                String.valueOf(year), String.valueOf(month));
        yunChengDayButton.setText(yunChengString);

        // This limit uses the lunar year. After 2048 the chart is cleared and only the previous
        // arrow shows; in 2048 the next arrow is hidden.
        if (year > 2048) {
            preDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setVisibility(View.GONE);
            pan.setChartData(null);
            return;
        } else if (year == 2048) {
            preDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setVisibility(View.GONE);
        } else {
            nextDayButton.setVisibility(View.VISIBLE);
        }

        // At or before the birth month the previous arrow is hidden, but the chart is still built.
        int compareableMonth = compareMonth();
        if (compareableMonth <= 0) {
            preDayButton.setVisibility(View.GONE);
        } else {
            preDayButton.setVisibility(View.VISIBLE);
        }

        // Status 0 cuts the last two characters from the label and makes the button toggle the
        // bars instead of opening the monthly screen.
        int payStatus = payVersionManager.getCurrentMonthPayStatus(getActivity(), person, date);
        if (payStatus == 0) {
            yunChengDayButton.setText(yunChengString.substring(0, yunChengString.length() - 2));
            yunChengDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleActionBar();
                }
            });
        } else {
            // Every other status sets the listener back to this activity, replacing a toggle
            // listener left by an earlier refresh with status 0.
            yunChengDayButton.setOnClickListener(this);
        }

        ElrevanChartBuilder zzBuilder = ElrevanChartBuilder.getInstance(getActivity());
        LiuNianChart liunian = zzBuilder.buildLiuNianChart(chartConfig, lunar.getLunarYear());
        // When no yearly chart can be built, the screen is left through onBackPressed.
        if (liunian == null) {
            getActivity().onBackPressed();
            return;
        }
        // The monthly chart is built from the yearly one, and the daily chart from the monthly
        // one, all for the lunar form of date.
        LiuRiChart liuri = zzBuilder.buildLiuRiChart(zzBuilder.buildLiuYueChart(liunian, lunar), lunar);
        pan.setChartData(liuri);
    }

    /**
     * Position -1 from the chart view toggles the bars; other positions are ignored here.
     */
    public ElrevanChartView.OnPalaceSelectedListener shareListener = new ElrevanChartView.OnPalaceSelectedListener() {
        @Override
        public void onPalaceSelected(int position) {
            if (position == -1) {
                toggleActionBar();
            }
        }

        ;
    };


    /**
     * Hides or shows the action bar and the bottom layout together, so this method never leaves
     * them in different states.
     */
    public final void toggleActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            actionBar.show();
        }
    }
}
