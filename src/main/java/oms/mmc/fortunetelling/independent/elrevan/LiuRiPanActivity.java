/*
 * Shows one person's chart for a single day and lets the user step a day back or forward. onCreate
 * looks up the contact from the person_id extra and builds the base chart from that person's lunar
 * birth data. It then sets date from the year, monthOfYear and day extras. initViews wires the
 * buttons and a MingpanDetailView adapter onto the MingPanView, then runs the first refresh. Each
 * refresh derives a yearly, then monthly, then daily chart from the base chart and the lunar form
 * of date, and hands it to the adapter. The day buttons move the shared date field and refresh
 * again.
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
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.numerology.Lunar;

import app.chart.ElrevanShareHelper;

import elrevan.LiuNianChart;
import elrevan.LiuRiChart;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class LiuRiPanActivity extends ElreVanBaseActivity implements View.OnClickListener {

    /**
     * Day on display. It is set once in onCreate, then moved in place by onClick, and every
     * refresh reads it.
     */
    public Calendar date;

    public MingPanView mingPanView;
    public Button yunChengDayButton;
    public Button preDayButton;
    public Button nextDayButton;
    public MingpanDetailView pan;
    public Person person;
    /**
     * Base chart from the person's lunar birth data. It stays null when the contact gives no
     * person or no lunar date, and each refresh builds its yearly chart from it.
     */
    public ElrevanChart chartConfig;
    public View buttonLayout;
    public LinearLayout bottomLayout;
    public View containerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.elrevan_plug_yueli_liuri_paipan);
        requestAds(false);
        setContentView(R.layout.elrevan_plug_liuri_fragment);
        // This adds these two flags to the existing window attribute flags.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Intent must carry the extras made by newArgsFromDate or newArgsFromCalendar, because
        // getExtras returns null when there are none.
        Bundle args = getIntent().getExtras();
        String contactId = args.getString("person_id");
        ContactWrapper contact = ContactManager.getInstance().getContactById(contactId);
        person = ContactManager.getInstance().toPerson(contact);
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(getActivity());
        // Without a person or a lunar birth date, chartConfig stays null, and the adapter in
        // initViews is still built with it.
        if(person != null && person.getLunar() != null) {
            chartConfig = builder.buildChart(getActivity(), person.getLunar(), person.getGender());
        }
        Calendar calendar = Calendar.getInstance();
        // monthOfYear arrives 1-based and is turned back into Calendar's 0-based field below. A
        // missing day falls back to 5, not to today's day.
        int year = args.getInt("year", calendar.get(Calendar.YEAR));
        int month = args.getInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
        int day = args.getInt("day", 5);

        // Only the hour (1) and minute (0) are fixed, so seconds and milliseconds keep the values
        // from Calendar.getInstance(). For example, year 2024, monthOfYear 3 and day 5 set MONTH
        // to 2.
        calendar.set(year, month - 1, day, 1, 0);
        date = calendar;
        initViews();
    }

    /**
     * Builds the extras onCreate reads. monthOfYear is 1-based, so March is passed as 3.
     */
    public static Bundle newArgsFromDate(String contactId, int year, int monthOfYear, int day) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("monthOfYear", monthOfYear);
        args.putInt("day", day);
        args.putString("person_id", contactId);
        return args;
    }

    public static Bundle newArgsFromCalendar(String contactId, Calendar calendar) {
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, so January (0) is stored as 1 and onCreate subtracts the one
        // again.
        args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putString("person_id", contactId);
        return args;
    }

    // 0 for the birth day itself, 1 or -1 next to it, otherwise the difference in days
    public final int getDayOffset() {
        // Both instants are cut to whole days since the epoch by integer division by 86,400,000
        // ms. This counts UTC days, not local ones.
        long base = person.getCalendar().getTimeInMillis();
        long offset = date.getTimeInMillis();
        long dayOffP = base / (24 * 3600 * 1000);
        long dayOffF = offset / (24 * 3600 * 1000);
        long dayOfs =  dayOffF - dayOffP;
        int dayOffset = (int) (dayOfs);
        // Within one day of the birth date the local day-of-month decides: the same day gives 0,
        // otherwise the sign of the raw millisecond difference. For example, UTC day counts 19000
        // and 19001 give 0 when both calendars read the 4th locally.
        if (Math.abs(dayOffset) <= 1) {
            int personDay = person.getCalendar().get(Calendar.DAY_OF_MONTH);
            int rightnowDay = date.get(Calendar.DAY_OF_MONTH);
            if (personDay == rightnowDay) {
                return 0;
            } else {
                return offset - base > 0 ? 1 : -1;
            }
        } else {
            // Farther apart, the UTC day difference is returned as it is, e.g. 19010 − 19000 = 10.
            return dayOffset;
        }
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
        // The adapter receives person and chartConfig only here; later refreshes change only its
        // chart data.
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
     * Blocks a second share while one is running. It is cleared only after ElrevanShareHelper.share
     * returns on the worker thread.
     */
    public boolean sharing = false;

    /**
     * The sound, the hidden details and the toast all start before the worker thread does. The
     * details therefore stay hidden for the whole ElrevanShareHelper.share call and are shown
     * again once it returns.
     */
    public final void share() {
        if (sharing) { return; }
        sharing = true;
        //播放声音
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        // The player releases itself when playback ends.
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
        // Home closes the screen and the share item runs share; every other item goes to the base
        // class.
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
            // Calendar.add carries across month and year ends; for example, March 1 minus one day
            // becomes the last day of February.
            date.add(Calendar.DATE, -1);
            refresh();
        } else if (id == R.id.next_day_btn) {
            date.add(Calendar.DATE, 1);
            refresh();
        } else if (id == R.id.yuncheng_day_btn) {
            startYunCheng();
        }
    }

    /**
     * Hands the same person id and the current date to DailyYunChengActivity.
     */
    public final void startYunCheng() {
        Intent intent = new Intent(this, DailyYunChengActivity.class);
        intent.putExtras(DailyYunChengActivity.createArgsFromCalendar(person.getId(), date));
        startActivity(intent);
    }

    /**
     * After 2048 only the previous button stays and the chart is cleared; in 2048 the next button
     * is hidden. Before the birth day (a negative offset) the chart is cleared and previous is
     * hidden, and on the birth day previous is hidden as well. Otherwise the chart chain is
     * rebuilt.
     */
    public final void refresh() {
        Calendar date = this.date;
        Lunar lunar = LunarCalendarHelper.toLunar(date);
        // The label shows the solar month plus one and the solar day taken from the Lunar
        // conversion.
        yunChengDayButton.setText(getString(R.string.elrevan_plug_liuri_yuncheng,
                lunar.getSolarMonth() + 1, lunar.getSolarDay()));
        int year = date.get(Calendar.YEAR);
        // This limit uses the Calendar (solar) year of date.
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
        int dayOffset = getDayOffset();
        if (dayOffset < 0) {
            pan.setChartData(null);
            preDayButton.setVisibility(View.GONE);
            return;
        } else if (dayOffset == 0) {
            preDayButton.setVisibility(View.GONE);
        } else {
            preDayButton.setVisibility(View.VISIBLE);
        }
        ElrevanChartBuilder zzBuilder = ElrevanChartBuilder.getInstance(getActivity());

        LiuNianChart liunian = zzBuilder.buildLiuNianChart(chartConfig, lunar.getLunarYear());
        // When no yearly chart can be built, the screen is left through onBackPressed and no chart
        // is set.
        if(liunian == null){
            getActivity().onBackPressed();
            return;
        }
        // The monthly chart is built from the yearly one, and the daily chart from the monthly
        // one, all for the same lunar date.
        LiuRiChart liuri = zzBuilder.buildLiuRiChart(zzBuilder.buildLiuYueChart(liunian, lunar), lunar);
        pan.setChartData(liuri);
    }

    /**
     * Called by the chart view. Position -1 toggles the action bar and the bottom bar; other
     * positions do nothing here.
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
