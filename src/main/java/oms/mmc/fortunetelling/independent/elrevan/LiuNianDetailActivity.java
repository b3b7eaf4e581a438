/*
 * Shows the detail for one person and one year as a ViewPager of fragments, kept in step with
 * action-bar tabs. onCreate reads the year and contact id written by createArguments, builds the
 * base chart and the year chart, then creates the pager adapter, the pager and the tabs. Selecting
 * a tab moves the pager, and selecting a page selects the matching tab. getYearChart and
 * buildYearLists expose the year chart and the position or talent lists for the stars of that
 * year's life palace, and both rebuild the year chart if it is missing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chart.ElrevanShareHelper;

import app.xmldata.PositionReader;
import app.xmldata.TalentLoader;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.LiuNianDetailFragment;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class LiuNianDetailActivity extends ElreVanBaseActivity {
    private static final String CONTACT_ID_KEY = "person_id";
    private static final String YEAR_KEY = "year";
    /**
     * Created in onCreate before setupViewPager attaches it.
     */
    public DetailPagerAdapter pagerAdapter;

    public ViewPager viewPager;
    /**
     * Set true on the first share and never reset, so later share taps are ignored.
     */
    public boolean shareDone = false;

    public int year;
    public ElrevanChart chartData;
    public LiuNianChart yearChart;

    /**
     * The length of this array fixes the tab count, the fragment count and getCount(). The
     * elrevan_plug_liu_nian_xiang_pi array needs at least as many entries.
     */
    public int[] menuIcons = {R.drawable.elrevan_plug_menu_00_small, R.drawable.elrevan_plug_menu_02_small,
            R.drawable.elrevan_plug_menu_08_small, R.drawable.elrevan_plug_menu_04_small,
            R.drawable.elrevan_plug_menu_11_small, R.drawable.elrevan_plug_menu_09_small,
            R.drawable.elrevan_plug_menu_05_small, R.drawable.elrevan_plug_menu_07_small};

    public static Bundle createArguments(String contactId, int year) {
        Bundle args = new Bundle();
        args.putString(CONTACT_ID_KEY, contactId);
        args.putInt(YEAR_KEY, year);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elrevan_plug_activity_liunian_detail);

        // 初始化数据
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 when the key is absent; the title is set before the contact check below.
        year = bundle.getInt(YEAR_KEY);
        setTitle(getString(R.string.elrevan_plug_liunian_detail_title, year));
        String contactId = bundle.getString(CONTACT_ID_KEY);
        ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(contactId);
        if (contactWrapper == null) {
            finish();
            return;
        }
        Person person = ContactManager.getInstance().toPerson(contactWrapper);
        chartData = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person.getLunar(), person.getGender());
        yearChart = ElrevanChartBuilder.getInstance(getActivity()).buildLiuNianChart(chartData, year);

        // The adapter must exist before setupViewPager attaches it; the tabs come after, and their
        // count matches the adapter's.
        pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
        setupViewPager();
        setupActionBarTabs();
    }

    /**
     * Rebuilds the year chart from chartData and year only when the field is null.
     */
    public LiuNianChart getYearChart() {
        if (yearChart == null) {
            yearChart = ElrevanChartBuilder.getInstance(getActivity()).buildLiuNianChart(chartData, year);
        }
        return yearChart;
    }

    /**
     * Takes the star ids from the year's life palace; if none fall in 0..13, it switches to the
     * opposite palace and sets isYearLuck. Example: index 9 becomes 15, and floorMod(15, 12) gives
     * 3. Only data versions 2013 and 2014 pick a loader; any other version returns null.
     */
    public List<PositionReader.PositionItem>[] buildYearLists() {
        List<PositionReader.PositionItem>[] resultList = null;
        if (yearChart == null) {
            yearChart = ElrevanChartBuilder.getInstance(getActivity()).buildLiuNianChart(chartData, year);
        }

        boolean isYearLuck = false;
        int palaceIndex = yearChart.getMingGongIndex(); // 默认为流年命宫地支
        Palace palace = yearChart.getPalace(palaceIndex);
        Integer[] starIds = collectPalaceIndexes(palace);
        // 取流年命宫里的星；若流年命宫无星，则改取对宫的星
        if (starIds.length <= 0) {
            isYearLuck = true;
            palaceIndex += 6;
            palaceIndex = ElrevanChartBuilder.floorMod(palaceIndex, 12);
            palace = yearChart.getPalace(palaceIndex);
            starIds = collectPalaceIndexes(palace);
        }

        if (yearChart.getDataVersion() == 2013) {
            PositionReader reader = new PositionReader(this);
            resultList = reader.loadPositions(isYearLuck, starIds);
        } else if (yearChart.getDataVersion() == 2014) {
            TalentLoader talentLoader = new TalentLoader(this);
            resultList = talentLoader.loadTalentsByType(isYearLuck, starIds);
        }

        return resultList;
    }

    /**
     * Sorts the list returned by getStars, then keeps ids 0 to 13 in sorted order. An empty result
     * is what triggers the opposite-palace fallback in buildYearLists.
     */
    public final Integer[] collectPalaceIndexes(Palace yearPalace) {
        int j = 0;
        List<Star> stars = yearPalace.getStars();
        List<Integer> integers = new ArrayList<Integer>();

        Collections.sort(stars);
        for (Star star : stars) {
            j = star.getId();
            if ((j >= 0) && (j <= 13))
                integers.add(Integer.valueOf(j));
        }

        return integers.toArray(new Integer[]{});
    }

    /**
     * Adds one tab per menuIcons entry, with its text taken from the string array at the same
     * index; a shorter array would throw ArrayIndexOutOfBoundsException.
     */
    public void setupActionBarTabs() {
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Resources resource = getResources();
        String[] descs = resource.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
        DetailTabListener tabListener = new DetailTabListener();
        for (int i = 0; i < menuIcons.length; i++) {
            Drawable drawable = resource.getDrawable(menuIcons[i]);
            ActionBar.Tab tab = bar.newTab();
            tab.setIcon(drawable);
            tab.setText(descs[i]);
            tab.setTabListener(tabListener);
            bar.addTab(tab);
        }
    }


    /**
     * The adapter doubles as the page-change listener, which keeps the selected tab in step with
     * the swiped page.
     */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            shareOnce();
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * shareDone is set before the sound and thread start, so a second tap returns at once even
     * while the first share is running.
     */
    public final void shareOnce() {
        if (shareDone) {
            return;
        } else {
            shareDone = true;
        }
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        player.start();
        Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ElrevanShareHelper.share(getActivity());
                shareDone = true;
            }
        }).start();
    }

    /**
     * Maps a tab to the pager page at the same position, which relies on tabs and pages being
     * built from the same menuIcons order.
     */
    public class DetailTabListener implements ActionBar.TabListener {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            // On selecting a tab, we also want to 'select' the related
            // page of the
            // ViewPager.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }
    }

    /**
     * Creates every fragment up front, one per menuIcons index; getItem returns these same
     * instances instead of new ones.
     */
    public class DetailPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public List<LiuNianDetailFragment> fragments;
        public LayoutInflater inflater;
        public AppCompatActivity hostActivity;

        public DetailPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(activity);
            hostActivity = activity;

            fragments = new ArrayList<LiuNianDetailFragment>();
            for (int i = 0; i < menuIcons.length; i++) {
                LiuNianDetailFragment fragment = LiuNianDetailFragment.newInstance(i);
                fragments.add(fragment);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps the tab in step with a swiped page; pages and tabs share indexes.
         */
        @Override
        public void onPageSelected(int pos) {
            ActionBar bar = hostActivity.getSupportActionBar();
            bar.selectTab(bar.getTabAt(pos));
        }

        @Override
        public LiuNianDetailFragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return menuIcons.length;
        }
    }

}
