/*
 * Shows one contact's fortune details for a single year, like LiuNianDetailActivity2015, using
 * eight tabs kept in step with eight pager pages. getLiuNianItems takes a year and finds its
 * palace through LiuNianDetailFragment2016.computeGongIndex. It borrows the opposite palace's
 * stars when that palace is empty, and it builds a new reader on every call without caching.
 * Sharing plays a sound, shows a tip and hands the work to ElrevanShareHelper on a background
 * thread, guarded by the sharing flag. onCreate also starts a FolatBtnTask for the contact.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chart.ElrevanShareHelper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import app.xmldata.YearFortuneReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.LiuNianDetailFragment2016;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.FolatBtnTask;

import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class LiuNianDetailActivity2016 extends ElreVanBaseActivity {
	/**
	 * Its length sets the tab and page count, and the tab text array must be at least this long.
	 */
	public int[] menuIcons = new int[] { R.drawable.elrevan_plug_menu_00_small, R.drawable.elrevan_plug_menu_02_small,
			R.drawable.elrevan_plug_menu_08_small, R.drawable.elrevan_plug_menu_04_small,
			R.drawable.elrevan_plug_menu_11_small, R.drawable.elrevan_plug_menu_09_small,
			R.drawable.elrevan_plug_menu_05_small, R.drawable.elrevan_plug_menu_07_small };

	public PagerAdapter2016 mPagerAdapter;
	public ViewPager mViewPager;

	public int mYear;
	public ElrevanChart birthInfo;
	public LiuNianChart chart;

	/**
	 * Keeps, in sorted order, only the star indices from 0 through 13. For example, indices 3, 15
	 * and 7 give 3 and 7; no match gives an empty array.
	 */
	public Integer[] getStarIndices(Palace pal) {
		List<Star> stars = pal.getStars();
		List<Integer> starIndices = new ArrayList<Integer>();
		Collections.sort(stars);

		for (Star star : stars) {
			int index = star.getIndex();
			if (index >= 0 && index <= 13) {
				starIndices.add(index);
			}
		}

		return starIndices.toArray(new Integer[0]);
	}

	public int[] palaceOrder = new int[] { 0, 11, 4, 8, 5, 3, 1, 9, 6, 5 };

	/**
	 * Lazily builds the year chart from birthInfo and mYear if onCreate has not done so.
	 */
	public LiuNianChart getChart() {
		if (chart == null) {
			ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
			chart = zw.buildLiuNianChart(birthInfo, mYear);
		}
		return chart;
	}

	/**
	 * Builds the year chart lazily only from mYear, while the palace comes from the year argument.
	 * Each call reads the fortunes afresh, so repeated calls repeat the loading work.
	 */
	public List<YearFortuneReader.YearFortune> getLiuNianItems(int year) {
		if (chart == null) {
			ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
			chart = zw.buildLiuNianChart(birthInfo, mYear);
		}

		int pos = LiuNianDetailFragment2016.computeGongIndex(chart, year);
		Palace pal = chart.getPalace(pos);
		new StringBuilder().append("2016LiuNian pos:").append(year).append("   \u5bab\u540d\uff1a").append(pal.getName())
				.append("size:").append(pal.getStars().size());
		Integer[] liunianStars = getStarIndices(pal);

		if (liunianStars.length <= 0) {
			// 如果是空宫，则借星（对宫来占星）
			int spacialPos = ElrevanChartBuilder.mod(pos + 6, 12);

			Palace spacialPal = chart.getPalace(spacialPos);
			liunianStars = getStarIndices(spacialPal);
		}

		// The reader receives only the year and the final star indices.
		return new YearFortuneReader(this).loadFortunes(year, liunianStars);
	}

	public class TabListener2016 implements ActionBar.TabListener {
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// A tab selection moves the pager to the page with the tab's position.
			LiuNianDetailActivity2016.getViewPager(LiuNianDetailActivity2016.this).setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}

	/**
	 * Serves fragments created in advance and keeps the action bar tab selection in step when the
	 * user swipes.
	 */
	public class PagerAdapter2016 extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		public LayoutInflater inflater;
		public List<LiuNianDetailFragment2016> fragments;
		public AppCompatActivity activity;

		public PagerAdapter2016(AppCompatActivity activity, FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(activity);
			this.activity = activity;

			fragments = new ArrayList<LiuNianDetailFragment2016>();
			// Builds one fragment per tab up front, each given its page index.
			for (int i = 0; i < LiuNianDetailActivity2016.getMenuIcons(LiuNianDetailActivity2016.this).length; i++) {
				LiuNianDetailFragment2016 f = LiuNianDetailFragment2016.newInstance(i);
				fragments.add(f);
			}
		}

		@Override
		public int getCount() {
			return LiuNianDetailActivity2016.getMenuIcons(LiuNianDetailActivity2016.this).length;
		}

		@Override
		public LiuNianDetailFragment2016 getItem(int i) {
			// FragmentPagerAdapter asks for a position only when the manager does not already hold
			// that fragment, and it then gets this stored instance.
			return fragments.get(i);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			ActionBar bar = activity.getSupportActionBar();
			// Mirrors a swipe onto the tab at the same position.
			bar.selectTab(bar.getTabAt(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public void initActionBarTabs() {
		ActionBar bar = getSupportActionBar();
		// Tab navigation mode must be set before tabs are added.
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		Resources res = getResources();
		String[] menuText = res.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
		TabListener2016 mTL = new TabListener2016();
		for (int i = 0; i < menuIcons.length; i++) {
			Drawable drawable = res.getDrawable(menuIcons[i]);
			ActionBar.Tab tab = bar.newTab();
			tab.setIcon(drawable);
			tab.setText(menuText[i]);
			tab.setTabListener(mTL);
			bar.addTab(tab);
		}
	}

	public void initViewPager() {
		mViewPager = findViewById(R.id.viewpager_layout);
		mViewPager.setAdapter(mPagerAdapter);
		// The adapter doubles as the page listener, so swipes update the selected tab.
		mViewPager.setOnPageChangeListener(mPagerAdapter);
	}

	public static int[] getMenuIcons(LiuNianDetailActivity2016 activity) {
		return activity.menuIcons;
	}
	
	public static ViewPager getViewPager(LiuNianDetailActivity2016 activity) {
		return activity.mViewPager;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_activity_liunian_detail);

		// The intent must carry extras with "year" and "person_id"; a missing bundle throws here.
		Bundle bundle = getIntent().getExtras();
		mYear = bundle.getInt("year");
		setTitle(getString(R.string.elrevan_plug_liunian_detail_title, mYear));
		String id = bundle.getString("person_id");
		ContactWrapper contact = ContactManager.getInstance().getContactById(id);
		Person person = ContactManager.getInstance().toPerson(contact);
		ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
		birthInfo = zw.buildChart(getActivity(), person.getLunar(), person.getGender());
		chart = zw.buildLiuNianChart(birthInfo, mYear);
		// Created before initViewPager attaches it. Tabs follow the pager because adding the first
		// tab selects it, which calls setCurrentItem on mViewPager.
		mPagerAdapter = new LiuNianDetailActivity2016.PagerAdapter2016(this, this.getSupportFragmentManager());

		initViewPager();
		initActionBarTabs();
		// Runs with the loaded contact and the key "17_liunian" after the screen is set up.
		new FolatBtnTask(person, getActivity()).execute("17_liunian");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return true;
	}

	public boolean sharing = false;

	public final void shareScreenshot() {
		if (sharing)
			return;
		// Guards against overlapping shares; it is reset only when the helper call returns on the
		// worker thread.
		sharing = true;
		MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// The player releases itself when playback ends, since nothing else holds it.
				player.release();
			}
		});
		player.start();
		Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The capture and the share itself are done by the helper off the main thread,
				// using the current activity.
				ElrevanShareHelper.share(getActivity());
				sharing = false;
			}
		}).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
			shareScreenshot();
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
