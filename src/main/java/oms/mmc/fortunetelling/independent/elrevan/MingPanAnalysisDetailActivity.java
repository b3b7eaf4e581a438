/*
 * Shows one person's chart analysis as swipeable pages with matching action-bar tabs, for the
 * person id passed in the launch extras. onCreate loads the person and builds the chart, reads the
 * pay tip arrays, then adds one tab per menu entry in the order POSITION_ORDER gives, adds pages
 * for most entries, and scrolls to the requested entry. The pager and the tab listener keep the
 * selected tab and the current page in step. Page fragments sit in a static map keyed by page
 * index, cleared after a successful payment and on destroy. Tab changes, swipes and resuming on
 * page 2 drive interstitial ads and the rating-prompt flags.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chart.ListenerHolder;
import app.chart.RatingPrefs;
import app.chart.ElrevanShareHelper;

import dialog.WuxingDialog;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import vip.VipStatusHelper;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.fragment.DaShiAnalysisFragment;
import oms.mmc.fortunetelling.independent.elrevan.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.FolatBtnTask;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.gmad.ad.view.base.BaseAdInfo;
import oms.mmc.gmad.ad.view.base.BaseAdView;

import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

public class MingPanAnalysisDetailActivity extends ElreVanBaseActivity {
	/**
	 * Extra keys read back in onCreate and loadPerson, so a launching intent must carry the
	 * newArguments bundle as its extras.
	 */
	public static final String EXTRA_ID = "personid";
	public static final String EXTRA_POS = "position";
	public static final String EXTRA_MODULE_SHOW = "isflg";

	/**
	 * Fragment 缓存
	 */
	public static Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
	public ElrevanChart analysis;
	public String personId;
	public Person person;
	public ViewPager viewPager;

	public String[] titles;
	/**
	 * Five arrays each, filled by loadTips in a fixed order; getTips and getContents index into
	 * them.
	 */
	public List<String[]> tips = new ArrayList<String[]>();
	public List<String[]> tipContents = new ArrayList<String[]>();
	/**
	 * Thirteen tab icons, indexed by the reordered index from positionToIndex, not by the raw menu
	 * position.
	 */
	public int[] mIconNor = new int[] {
			R.drawable.elrevan_plug_menu_00_small, R.drawable.elrevan_plug_menu_10_small, R.drawable
			.elrevan_plug_menu_02_small, R.drawable.elrevan_plug_menu_03_small,
			R.drawable.elrevan_plug_menu_11_small, R.drawable.elrevan_plug_menu_09_small, R.drawable
			.elrevan_plug_menu_01_small, R.drawable.elrevan_plug_menu_08_small,
			R.drawable.elrevan_plug_menu_04_small, R.drawable.elrevan_plug_menu_07_small, R.drawable
			.elrevan_plug_menu_05_small, R.drawable.elrevan_plug_menu_06_small,
			R.drawable.elrevan_plug_menu_12_small };
	public BaseElreVanPayVersionManager payVersionManager;
	/**
	 * A permutation of 0–12 that swaps 4↔7, 6↔8 and 9↔10 and leaves the rest in place, so it is
	 * its own inverse.
	 */
	public static final int[] POSITION_ORDER = new int[]{0,1,2,3,7,5,8,4,6,10,9,11,12};

	public FullScreenAdView firstAdView;
	public FullScreenAdView secondAdView;

	public MingPanPagerAdapter pagerAdapter;
	public WuxingDialog ratingDialog;
	/**
	 * Only the most recently submitted background task is kept, so onDestroy can cancel only that
	 * one.
	 */
	public Future<?> analysisTask;
	public ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * 用于是否需要弹出评价框的检测
	 */
	public boolean shouldCheckRating = true;

	/**
	 * Volatile because the share thread clears it while the UI thread reads it.
	 */
	public volatile boolean shareInProgress = false;

	/**
	 * Bundle carrying the three extras that onCreate and loadPerson read from the intent.
	 */
	public static Bundle newArguments(int position, String personId, boolean isflg) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ID, personId);
		bundle.putInt(EXTRA_POS, position);
		bundle.putBoolean(EXTRA_MODULE_SHOW, isflg);
		return bundle;
	}

	/**
	 * Returns the slot at which the given position appears in POSITION_ORDER, e.g. 7 gives 4 and 4
	 * gives 7; a value not in the table, such as 13, comes back unchanged.
	 */
	public static int positionToIndex(int position) {
		for(int i=0,length=POSITION_ORDER.length;i<length;i++){
			if(POSITION_ORDER[i]==position){
				return i;
			}
		}
		return position;
	}

	/**
	 * Drops the dialog reference and empties the cache shared by every instance of this activity.
	 */
	public void releaseFragments() {
		clearRatingDialog();
		if (!fragmentCache.isEmpty()) {
			fragmentCache.clear();
		}
	}

	/**
	 * Only forgets the reference; a dialog that is showing stays on screen.
	 */
	public void clearRatingDialog() {
		if (ratingDialog != null) {
			ratingDialog = null;
		}
	}

	/**
	 * 每次调用都是不为空的，统一调用ZiweiChartBuilder.getInstance(this).buildChart获取之前，都需要判断analysis是否为null。
	 */
	public ElrevanChart getAnalysis() {
		// Built lazily from the current person's lunar date and gender; loadPerson and findViews
		// already fill it during onCreate, so later calls normally return the cached chart.
		if (analysis == null) {
			analysis = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person
					.getLunar(), getPerson().getGender());
		}
		return analysis;
	}

	/**
	 * Without the special case, position 4 would map to index 7, past the five entries loadTips
	 * adds; position 7 maps to 4 and so also gets the last entry, and positions 0–3 map to
	 * themselves.
	 */
	public String[] getContents(int position) {
		if (position == 4) {
			return tipContents.get(4);
		}
		return tipContents.get(positionToIndex(position));
	}

	/**
	 * Same lookup as getContents, applied to the tip arrays.
	 */
	public String[] getTips(int position) {
		if (position == 4) {
			return tips.get(4);
		}
		return tips.get(positionToIndex(position));
	}

	/**
	 * Fetches the contact once by personId; when it no longer exists the activity finishes and
	 * null is returned, so callers must check.
	 */
	public Person getPerson() {
		if (person == null) {
			ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
			if (contact == null) {
				finish();
				return null;
			}
			person = ContactManager.getInstance().toPerson(contact);
		}
		return person;
	}

	/**
	 * Splits the result title at '#', so a title with no '#' yields a one-element array.
	 */
	public String[] getTitleParts(int position) {
		return titles[position].split("#");
	}

	/**
	 * Ads are created only when isAdEnabled is true; otherwise both ad fields stay null, which the
	 * tab listener checks before restarting them.
	 */
	public final void initAds() {
		if (isAdEnabled()) {
			firstAdView = new FullScreenAdView(this);
			firstAdView.setUpSettings("YOUR_ADMOB_INTERSTITIAL_ID_1", "YOUR_FACEBOOK_PLACEMENT_ID_1");
			firstAdView.setIsAutoShow(true);
			firstAdView.setOnAdViewListener(new BaseAdView.AdViewListener() {
				@Override
				public void onAdShow(BaseAdInfo info) {
					super.onAdShow(info);
				}

				@Override
				public void onCloseAd() {
					super.onCloseAd();
				}
			});
			// The first ad shows itself as soon as it loads; the second is only loaded here and is
			// started again when tab 10 is selected.
			firstAdView.start();

			secondAdView = new FullScreenAdView(this);
			secondAdView.setUpSettings("YOUR_ADMOB_INTERSTITIAL_ID_2", "YOUR_FACEBOOK_PLACEMENT_ID_2");
			secondAdView.setOnAdViewListener(new BaseAdView.AdViewListener() {
				@Override
				public void onCloseAd() {
					super.onCloseAd();
				}
			});
			secondAdView.start();
		}
	}

	/**
	 * Reads the id from the extras and rebuilds person and chart from a fresh contact lookup. If
	 * the contact is gone the activity finishes and the old person and chart are left as they
	 * were.
	 */
	public final void loadPerson() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		personId = bundle.getString(EXTRA_ID);
		ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
		if (contact == null) {
			finish();
			return;
		}
		person = ContactManager.getInstance().toPerson(contact);
		analysis = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person.getLunar(), person
				.getGender());
	}

	/**
	 * Must run before the activity can receive onActivityResult or onDestroy, since both forward
	 * to the manager it creates.
	 */
	public final void initPayManager(Bundle savedInstanceState) {
		payVersionManager = (BaseElreVanPayVersionManager) getVersionHelper().getPayVersion(getActivity());
		payVersionManager.onCreate(savedInstanceState);
		payVersionManager.setOnPayCallback(new BaseElreVanPayVersionManager.OnPayCallback() {
			@Override
			public void onPayCancel() {
			}

			@Override
			public void onPayFailure() {
			}

			@Override
			public void onPaySuccess(String productId) {
				// After a successful payment the contact records are reloaded first, and only in
				// that callback are the person reloaded and the pages refreshed, so the pages see
				// the updated contact.
				ContactRepository.getAllRecordsDelay((contacts)->{reloadContact(MingPanAnalysisDetailActivity.this);
					onPayCompleted();
					return null;});
			}
		});
	}

	/**
	 * Reloads the person and chart from the stored contact by calling loadPerson.
	 */
	public static void reloadContact(MingPanAnalysisDetailActivity activity) {
		// 换成reload活人
		activity.loadPerson();
	}

	/**
	 * Appends, so calling it twice would duplicate entries; onCreate calls it once, before
	 * setupPager.
	 */
	public void loadTips() {
		Resources resources = getResources();
		// 爱情婚姻
		tips.add(resources.getStringArray(R.array.elrevan_pay_tips_hunyin));
		// 事业工作
		tips.add(resources.getStringArray(R.array.elrevan_pay_tips_shiyue));
		// 财富
		tips.add(resources.getStringArray(R.array.elrevan_pay_tips_caiyun));
		// 健康
		tips.add(resources.getStringArray(R.array.elrevan_pay_tips_jiankang));
		// 大时pay提示
		tips.add(resources.getStringArray(R.array.elrevan_pay_tip_dashi));
		// content
		tipContents.add(resources.getStringArray(R.array.elrevan_pay_content_hunyin));
		tipContents.add(resources.getStringArray(R.array.elrevan_pay_content_shiyue));
		tipContents.add(resources.getStringArray(R.array.elrevan_pay_content_caiyun));
		tipContents.add(resources.getStringArray(R.array.elrevan_pay_content_jiankang));
		tipContents.add(resources.getStringArray(R.array.elrevan_pay_content_dashi));

	}

	/**
	 * Tab i takes its icon, title and gong position from slot positionToIndex(i). A page is added
	 * for every position except 12 and 13; for 12 a page is added only if the cache has no entry
	 * under key "12". So positions 13, and 12 with a cached entry, get a tab but no page, and the
	 * tab and page counts can differ.
	 */
	public void setupPager() {
		pagerAdapter = new MingPanPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);

		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		Resources res = getResources();
		int[] positions = res.getIntArray(R.array.elrevan_plug_mingpan_menu_gong_position);
		String[] titles = res.getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
		ActionBar.TabListener l = new TabSelectedListener();
		for (int i = 0, j = positions.length; i < j; i++) {
			// With the 4↔7, 6↔8 and 9↔10 swaps, tab 4 shows slot 7 and tab 7 shows slot 4.
			int index = positionToIndex(i);
			int pos = positions[index];

			Drawable icon = res.getDrawable(mIconNor[index]);
			ActionBar.Tab tab = bar.newTab();
			tab.setIcon(icon);
			tab.setText(titles[index]);
			tab.setTabListener(l);
			bar.addTab(tab);

			if (pos != 12 && pos != 13) {
				Bundle args = MingPanAnalysisFragment.newArguments(personId, pos, "");
				// The tag follows the "android:switcher:<viewId>:<id>" form FragmentPagerAdapter
				// uses to name its fragments, and is stored as the page title.
				pagerAdapter.addTab(MingPanAnalysisFragment.class, args, makeFragmentTag(viewPager.getId(), i));
			} else if (pos == 12 && fragmentCache.get(String.valueOf(12)) == null) {
				// 大时
				Bundle args = DaShiAnalysisFragment.createArguments(personId, "");
				pagerAdapter.addTab(DaShiAnalysisFragment.class, args, makeFragmentTag(viewPager.getId(), i));
			}
		}
	}

	/**
	 * Moves the pager to the tab's position, restarts an ad on tabs 1 and 10, and, until the user
	 * has rated, records whether the tab chosen was tab 0 or another one.
	 */
	public class TabSelectedListener implements ActionBar.TabListener {
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			// This fires onPageSelected, which selects the same tab again; ActionBar routes that
			// to onTabReselected, which does nothing, so the two listeners do not loop.
			viewPagerOf(MingPanAnalysisDetailActivity.this).setCurrentItem(tab.getPosition());
			int pos = tab.getPosition();

			if (pos == 1) {
				if (firstAdOf(MingPanAnalysisDetailActivity.this) != null) {
					firstAdOf(MingPanAnalysisDetailActivity.this).start();
				}
			} else if (pos == 10) {
				if (secondAdOf(MingPanAnalysisDetailActivity.this) != null) {
					secondAdOf(MingPanAnalysisDetailActivity.this).start();
				}
			}
			if (RatingPrefs.isRated(getActivity())) {
				return;
			}
			if (pos == 0) {
				RatingPrefs.setSelf(getActivity(), true);
			} else {
				RatingPrefs.setLooked(getActivity(), true);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}
	}

	public static String makeFragmentTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	/**
	 * Must run before setupPager, which sets the adapter on the pager found here.
	 */
	public void findViews() {
		if (person != null) {
			analysis = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person.getLunar(), person
					.getGender());
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
	}

	/**
	 * Forwards results so the pay manager can complete purchases started from its dialogs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payVersionManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: the pay manager comes first, loadPerson supplies personId before setupPager
	 * builds page arguments, findViews binds the pager that setupPager fills, and the incoming
	 * position is converted to a page index only after the pages exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		boolean isflg = bundle.getBoolean(EXTRA_MODULE_SHOW);
		if (isflg) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		}
		setContentView(R.layout.elrevan_plug_activity_liunian_detail);

		int pos = bundle.getInt(EXTRA_POS);

		Resources res = getResources();
		titles = res.getStringArray(R.array.elrevan_plug_result_title);

		initPayManager(savedInstanceState);

		loadPerson();
		findViews();
		loadTips();
		setupPager();
		initAds();
		// 定位滚动到pos
		viewPager.setCurrentItem(positionToIndex(pos));

		// 浮标
		FolatBtnTask task = new FolatBtnTask(person, getActivity());
		task.execute(new String[]{"mingpan_hunyin"});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.liunian_daily_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Clearing the static cache keeps a later instance from being handed this activity's
	 * fragments; getItem also rejects fragments owned by another activity.
	 */
	@Override
	public void onDestroy() {
		payVersionManager.onDestroy();
		super.onDestroy();
		if (analysisTask != null) {
			// Passes true, so a running task is interrupted.
			analysisTask.cancel(true);
		}
		fragmentCache.clear();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
			shareAnalysis();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Acts only when the user has not rated yet, page 2 is showing, and a store rating was
	 * started. markRatedIfDue decides between the success and failure toast, and the in-progress
	 * flag is cleared in both branches.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (RatingPrefs.isJiliRated(getActivity())) {
			return;
		}
		if (viewPager.getCurrentItem() != 2) {
			return;
		}
		if (!RatingPrefs.isGoMarkeying(getActivity())) {
			return;
		}
		RatingPrefs.saveEndTime(getActivity());
		if (RatingPrefs.markRatedIfDue(this)) {
			Toast.makeText(this, R.string.elrevan_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
			RatingPrefs.setGoMarkeying(getActivity(), false);
		} else {
			RatingPrefs.setGoMarkeying(getActivity(), false);
			Toast.makeText(this, R.string.elrevan_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
			RatingPrefs.setGoMarkeying(getActivity(), false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 广告要不要打开
	 */
	public boolean isAdEnabled() {
		return ((BaseElreVanApplication) getMMCApplication()).isDebugMode();
	}

	/**
	 * 支付完成后处理
	 */
	public void onPayCompleted() {
		// Clearing the cache and notifying the adapter, whose getItemPosition returns
		// POSITION_NONE, makes the pager drop and re-instantiate every current page.
		getAnalysis();
		fragmentCache.clear();
		pagerAdapter.notifyDataSetChanged();
		// 尝试再有广告
		requestAds(false);
	}

	/**
	 * Repeated taps while a share is running are ignored. The sound player releases itself on
	 * completion, and the finally block resets the flag even when sharing throws.
	 */
	public final void shareAnalysis() {
		if (shareInProgress) {
			return;
		}
		shareInProgress = true;
		MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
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
				try {
					ElrevanShareHelper.share(getActivity());
				} finally {
					shareInProgress = false;
				}
			}
		}).start();

	}

	/**
	 * Looks the contact up again rather than using the person field, and finishes if it has been
	 * deleted.
	 */
	public void showPayDialog() {
		// 要找到重新获取的人，而不是原来老的
		ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
		if (contact == null) {
			finish();
			return;
		}
		Person person = ContactManager.getInstance().toPerson(contact);
		payVersionManager.showMultipayDialog(getActivity(), person);
	}

	/**
	 * Three buttons: feedback opens the registered feedback listener if one is set, OK starts the
	 * store rating flow, and close clears the in-progress rating flag. Setting shouldCheckRating
	 * to false keeps checkHunyinPay from showing it again in this instance.
	 */
	public void showRatingDialog() {
		ratingDialog = new WuxingDialog(this);
		ratingDialog.setOkText(getString(R.string.elrevan_plug_wuxingpingjia));
		ratingDialog.setTipText(getString(R.string.elrevan_plug_fankui_pingjia_tips));
		ratingDialog.setPayText(getString(R.string.elrevan_plug_yijianfankui));
		ratingDialog.setPayListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingDialog.dismiss();
				if (ListenerHolder.getListener() != null) {
					ListenerHolder.getListener().openFeedback(getActivity());
				}
			}
		});
		ratingDialog.setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingDialog.dismiss();
				RatingPrefs.startRatingFlow(getActivity());
			}
		});
		ratingDialog.setCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RatingPrefs.setGoMarkeying(getActivity(), false);
				ratingDialog.dismiss();
			}
		});
		ratingDialog.show();
		shouldCheckRating = false;
	}

	/**
	 * Pages come from a list of PageInfo entries, and built fragments are kept in the shared
	 * static cache keyed by page index. It also listens to page changes, keeping the tab in step
	 * and checking for the rating prompt.
	 */
	public class MingPanPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		public ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
		public AppCompatActivity activity;

		public MingPanPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A cached fragment that fails the isAdded() check or belongs to another activity is
			// dropped and rebuilt from its PageInfo, then stored again under the same key.
			Fragment f = fragmentCache.get(String.valueOf(position));
			if (f != null) {
				if (!f.isAdded() || f.getActivity() != activity) {
					f = null;
				}
			}
			// 不存在
			if (f == null) {
				// The fragment is built from the class name and arguments recorded when the page
				// was added.
				PageInfo info = pages.get(position);
				f = Fragment.instantiate(activity, PageInfo.getFragmentClass(info).getName(), PageInfo
						.getArguments(info));
				fragmentCache.put(String.valueOf(position), f);
			}
			return f;
		}

		/**
		 * Each call notifies the pager, so the page count grows as setupPager adds tabs; the third
		 * argument is stored as the page's title.
		 */
		public void addTab(Class<?> clss, Bundle args, String title) {
			PageInfo info = new PageInfo(clss, args, title);
			pages.add(info);
			notifyDataSetChanged();
		}

		/**
		 * Reports every page as changed, so each data change makes the pager rebuild all current
		 * items.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Immutable record of how to build one page.
		 */
		public final class PageInfo {
			public final Class<?> fragmentClass;
			public final Bundle arguments;
			public final String title;

			public PageInfo(Class<?> _fragmentClass, Bundle _args, String _title) {
				fragmentClass = _fragmentClass;
				arguments = _args;
				title = _title;
			}

			public static Class getFragmentClass(PageInfo info) {
				return info.fragmentClass;
			}

			public static Bundle getArguments(PageInfo info) {
				return info.arguments;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Runs on every scroll frame, so the rating check below can fire while page 2 is being
		 * dragged, not only once it settles.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			checkHunyinPay(position);
		}

		/**
		 * Shows the rating prompt when the person is not a sample, position is 2, the user is
		 * logged in, has not rated by either flag, the prompt has not yet been shown, and the
		 * person has paid for the "hunyin_ganqing" item.
		 */
		public final void checkHunyinPay(int position) {
			BaseElreVanApplication app = (BaseElreVanApplication) MingPanAnalysisDetailActivity.this.getActivity()
					.getApplication();
			boolean isGuest = !VipStatusHelper.isLoggedIn(MingPanAnalysisDetailActivity.this.getActivity());

			if (!personOf(MingPanAnalysisDetailActivity.this).isSample() &&
					position == 2 && //2 - 爱情婚姻位面
					!isGuest &&
					!RatingPrefs.isJiliRated(MingPanAnalysisDetailActivity.this.getActivity()) &&
					!RatingPrefs.isRated(MingPanAnalysisDetailActivity.this.getActivity()) &&
					MingPanAnalysisDetailActivity.this.shouldCheckRating
					&& personOf(MingPanAnalysisDetailActivity.this).isPayItem("hunyin_ganqing")) {
				showRatingDialog();
			}
		}

		/**
		 * Keeps the action-bar tab in step with swipes.
		 */
		@Override
		public void onPageSelected(int position) {
			final ActionBar actionBar = activity.getSupportActionBar();
			actionBar.selectTab(actionBar.getTabAt(position));

		}

	}

	/**
	 * Static accessors the inner classes use to reach the activity's fields.
	 */
	public static Person personOf(MingPanAnalysisDetailActivity activity) {
		return activity.person;
	}

	public static ViewPager viewPagerOf(MingPanAnalysisDetailActivity activity) {
		return activity.viewPager;
	}

	public static FullScreenAdView firstAdOf(MingPanAnalysisDetailActivity activity) {
		return activity.firstAdView;
	}

	public static FullScreenAdView secondAdOf(MingPanAnalysisDetailActivity activity) {
		return activity.secondAdView;
	}

	/**
	 * Returns the shared map itself, so changes through it affect every instance.
	 */
	public static Map getFragmentCache() {
		return fragmentCache;
	}

	/**
	 * The single-thread executor runs submitted tasks one at a time in submission order.
	 */
	public void runInBackground(Runnable task) {
		analysisTask = executor.submit(task);
	}
}
