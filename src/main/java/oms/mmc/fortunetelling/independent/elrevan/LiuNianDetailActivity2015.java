/*
 * Shows one contact's fortune details for a single year. onCreate reads the year and person id
 * from the intent extras, builds the birth chart and then the year chart, and links a ViewPager of
 * eight fragments to eight action bar tabs so each one follows the other. getLiuNianItems takes
 * the star indices of the year palace, borrowing them from the opposite palace when it has none,
 * and loads fortune lists from them once, caching the result. The share menu item plays a sound,
 * captures the visible window as a bitmap and shares it on a background thread. The sharing flag
 * blocks another capture until that thread finishes.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lunar.ActivityUtils;

import app.xmldata.YearFortuneLoader;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.LiuNianDetailFragment2015;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;

import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiuNianDetailActivity2015 extends ElreVanBaseActivity {
	/**
	 * Its length of eight sets both the tab count and the page count. The
	 * elrevan_plug_liu_nian_xiang_pi string array must have at least as many entries, or
	 * initActionBarTabs fails on menuText[i].
	 */
	public int[] menuIcons = new int[] { R.drawable.elrevan_plug_menu_00_small, R.drawable.elrevan_plug_menu_02_small,
			R.drawable.elrevan_plug_menu_08_small, R.drawable.elrevan_plug_menu_04_small,
			R.drawable.elrevan_plug_menu_11_small, R.drawable.elrevan_plug_menu_09_small,
			R.drawable.elrevan_plug_menu_05_small, R.drawable.elrevan_plug_menu_07_small };

	public LiuNianDetailActivity2015.PagerAdapter2015 mPagerAdapter;
	public ViewPager mViewPager;

	public int mYear;

	/**
	 * Filled by the first getLiuNianItems call and then returned unchanged, even if chart is
	 * rebuilt later.
	 */
	public List<YearFortuneLoader.YearFortune>[] mLiuNianModel = null;
	public ElrevanChart birthInfo;
	public LiuNianChart chart;

	/**
	 * Keeps only stars whose index lies in 0..13, so stars with indices 3, 15 and 7 yield just 3
	 * and 7. An empty result means the palace has no star in that range.
	 */
	public Integer[] getStarIndices(Palace pal) {
		List<Star> stars = pal.getStars();
		List<Integer> starIndices = new ArrayList<Integer>();
		// The loader receives the indices in this sorted order, so the order follows Star's
		// natural ordering rather than the stored order.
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
	 * Builds the year chart lazily in case onCreate has not set it yet; it uses the same birthInfo
	 * and mYear as onCreate.
	 */
	public LiuNianChart getChart() {
		if (chart == null) {
			ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
			chart = zw.buildLiuNianChart(birthInfo, mYear);
		}

		return chart;
	}

	public List<YearFortuneLoader.YearFortune>[] getLiuNianItems() {
		if (chart == null) {
			ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
			chart = zw.buildLiuNianChart(birthInfo, mYear);
		}

		// The year's own palace is where the stars are read from.
		int pos = chart.getLiuNianPalaceIndex();
		Palace pal = chart.getPalace(pos);
		new StringBuilder().append("2015LiuNian pos:").append(pos).append("   \u5bab\u540d\uff1a").append(pal.getName())
				.append("size:").append(pal.getStars().size());

		boolean isSpacial = false;
		Integer[] liunianStars = getStarIndices(pal);

		// An empty palace borrows the stars of the opposite palace, six positions away modulo 12;
		// for example, pos 9 gives (9 + 6) mod 12 = 3. isSpacial tells the loader that the stars
		// were borrowed.
		if (liunianStars.length <= 0) {
			isSpacial = true;
			// 如果是空宫，则借星（对宫来占星）
			int spacialPos = ElrevanChartBuilder.mod(pos + 6, 12);
			Palace spacialPal = chart.getPalace(spacialPos);
			liunianStars = getStarIndices(spacialPal);
		}

		// Loads only on the first call; later calls skip building the reader and return the cached
		// arrays.
		if (mLiuNianModel == null) {
			YearFortuneLoader yearFortuneLoader = new YearFortuneLoader(this);
			mLiuNianModel = yearFortuneLoader.loadYearFortunes(isSpacial, liunianStars);
		}

		return mLiuNianModel;
	}

	/**
	 * One listener serves every tab and maps the tab position to the pager page with the same
	 * index.
	 */
	public void initActionBarTabs() {
		ActionBar bar = this.getSupportActionBar();

		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		Resources res = getResources();
		String[] menuText = res.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
		LiuNianDetailActivity2015.TabListener2015 mTL = new LiuNianDetailActivity2015.TabListener2015();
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
		// The adapter is also the page-change listener, so swiping to a page selects the matching
		// tab.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPagerAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_activity_liunian_detail);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras holding "year" and "person_id"; without extras,
		// bundle is null and this line throws.
		mYear = bundle.getInt("year");

		setTitle(getString(R.string.elrevan_plug_liunian_detail_title, mYear));

		String id = bundle.getString("person_id");
		Person person = ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(id));
		ElrevanChartBuilder zw = ElrevanChartBuilder.getInstance(getActivity());
		birthInfo = zw.buildChart(getActivity(), person.getLunar(), person.getGender());
		chart = zw.buildLiuNianChart(birthInfo, mYear);
		// The adapter has to exist before initViewPager attaches it. Tabs are added last because
		// adding the first tab selects it, and onTabSelected then uses mViewPager.
		mPagerAdapter = new LiuNianDetailActivity2015.PagerAdapter2015(this, this.getSupportFragmentManager());
		
		initViewPager();
		initActionBarTabs();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return true;
	}

	public boolean sharing = false;

	public final void shareScreenshot() {
		if (sharing) {
			return;
		}
		// Set before any work, so a second tap during capture or upload returns at once. Every
		// early exit below clears it again.
		sharing = true;
		// 播放声音
		MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Each player frees itself once the sound ends, because no field keeps a reference
				// to it.
				player.release();
			}
		});
		player.start();

		Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();

		View origin;
		Bitmap originBitmap;
		try {
			origin = getWindow().getDecorView();
			origin.setDrawingCacheEnabled(true);
			origin.buildDrawingCache();
			originBitmap = origin.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
			sharing = false;
			return;
		}
		// No captured image means there is nothing to share, so the flag is reset and the method
		// stops.
		if (originBitmap == null) {
			sharing = false;
			return;
		}

		Rect outRect = new Rect();

		//这是获取视图在屏幕内呈现的区域
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// The top of the visible frame excludes the status bar. For example, with top 75 on a
		// 1920-pixel-high decor view, the crop keeps 1845 rows starting at row 75.
		int top = outRect.top;

		//截取屏幕中出现的视图
		final Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, top, origin.getWidth(), origin.getHeight() - top);

		// The cache is released only after the cropped bitmap has been made from it.
		origin.destroyDrawingCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String title = getString(R.string.elrevan_plug_app_share_title);
				final String content = getString(R.string.elrevan_plug_app_share_text, getActivity().getPackageName());
				
				// Compresses the image as JPEG at quality 90 and shares it together with the title
				// and the text that contains the package name.
				ActivityUtils.shareImage(LiuNianDetailActivity2015.this, bitmap, Bitmap.CompressFormat.JPEG, 90, title, title, content);

				// Cleared only after shareImage returns, which reopens shareScreenshot for the
				// next tap.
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

	/**
	 * Static accessors through which the inner tab listener and adapter reach the outer instance's
	 * fields.
	 */
	public static int[] getMenuIcons(LiuNianDetailActivity2015 xingpan) {
		return xingpan.menuIcons;
	}

	public static ViewPager getViewPager(LiuNianDetailActivity2015 xingpan) {
		return xingpan.mViewPager;
	}

	public class TabListener2015 implements ActionBar.TabListener {
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			LiuNianDetailActivity2015.getViewPager(LiuNianDetailActivity2015.this).setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}

	/**
	 * Pages are backed by fragments built in advance. Selecting a page selects the tab at the same
	 * position, which mirrors TabListener2015.
	 */
	public class PagerAdapter2015 extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		public LayoutInflater inflater;
		public List<LiuNianDetailFragment2015> fragments;
		public AppCompatActivity activity;

		public PagerAdapter2015(AppCompatActivity activity, FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(activity);
			this.activity = activity;

			fragments = new ArrayList<LiuNianDetailFragment2015>();
			// Creates one fragment per tab, each given its page index, all up front in the
			// constructor.
			for (int i = 0; i < LiuNianDetailActivity2015.getMenuIcons(LiuNianDetailActivity2015.this).length; i++) {
				LiuNianDetailFragment2015 f = LiuNianDetailFragment2015.newInstance(i);
				fragments.add(f);
			}

		}

		@Override
		public int getCount() {
			return LiuNianDetailActivity2015.getMenuIcons(LiuNianDetailActivity2015.this).length;
		}

		@Override
		public LiuNianDetailFragment2015 getItem(int i) {
			// Returns the pre-built instance for that position. FragmentPagerAdapter calls getItem
			// only when the fragment manager has no fragment for that position yet.
			return fragments.get(i);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			ActionBar bar = activity.getSupportActionBar();
			bar.selectTab(bar.getTabAt(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
