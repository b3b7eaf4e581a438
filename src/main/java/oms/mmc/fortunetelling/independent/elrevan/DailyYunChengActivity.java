/*
 * Shows one person's fortune for a single day. The activity resolves the person from the contact
 * id in the intent extras and converts the requested date, or today, to lunar. It then builds the
 * year, month and day charts and scores the day chart on a background loader. The call path runs
 * onCreate, readIntentAndLoad, loadData, bindContent, then the loader, onLoadFinished and
 * bindScores. bindScores fills ten rows, and each score row animates its progress bar through
 * handler messages. The chart field doubles as a guard: results are accepted only while it is
 * null, so every reload path clears it first.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import app.chart.BitmapLoader;
import app.chart.ChartScorer;
import app.chart.HeadPicCache;
import app.chart.ListenerHolder;
import app.chart.RatingPrefs;
import app.chart.ElrevanShareHelper;

import app.lunar.StringUtils;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import dialog.WaitDialog;
import dialog.WuxingDialog;

import vip.VipStatusHelper;

import java.util.Calendar;

import lunar.LunarCalendarHelper;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.BottomScrollView;
import oms.mmc.numerology.Lunar;

import avatar.AvatarHelper;

import elrevan.LiuNianChart;
import elrevan.LiuRiChart;
import elrevan.ElrevanChartBuilder;

public class DailyYunChengActivity extends ElreVanBaseActivity implements LoaderManager.LoaderCallbacks<ChartScorer>,
        Handler.Callback, AvatarHelper.AvatarCallback {
	public AvatarHelper shareHelper;
	public View allLayout;
	public ImageView personIcon;
	public Person person;
	public Lunar lunar;
	public ChartScorer chart;
	public LiuNianChart yearData;
	public LiuRiChart dailyData;
	public Calendar calendar;
	public WaitDialog loadingDialog;
	public Handler handler;

	/**
	 * Indices 0–4 are the top score rows (progress bar plus grade label) and 5–9 the bottom text
	 * rows. buildItems fills them and bindScores reads them.
	 */
	public ItemHolder[] itemHolders = new ItemHolder[10];

	/**
	 * Top rows set progressBar and jixiongText, and bottom rows set only text, so the fields a row
	 * does not use stay null.
	 */
	public class ItemHolder {
		public ProgressBar progressBar;
		public TextView jixiongText;
		public TextView text;
	}

	/**
	 * month is 1-based: loadData subtracts 1 before handing it to Calendar. The keys must match
	 * those loadData reads.
	 */
	public static Bundle createArgs(String personId, int year, int month, int day) {
		Bundle args = new Bundle();

		args.putInt("year", year);
		args.putInt("monthOfYear", month);
		args.putInt("day", day);
		args.putString("person_id", personId);

		return args;
	}
	
	/**
	 * Calendar months are 0-based, so one is added to match createArgs; March gives MONTH 2 and is
	 * stored as 3.
	 */
	public static Bundle createArgsFromCalendar(String personId, Calendar calendar) {
		Bundle args = new Bundle();

		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
		args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		args.putString("person_id", personId);

		return args;
	}

	/**
	 * Expects non-null extras. It closes the screen when the contact id is unknown or cannot
	 * become a Person.
	 */
	public void loadData(Bundle bundles, String personId) {
		ContactWrapper wrapper = ContactManager.getInstance().getContactById(personId);
        if (wrapper == null) {
            finish();
            return;
        }
        person = ContactManager.getInstance().toPerson(wrapper);
		if (person == null) {
			getActivity().onBackPressed();
			return;
		}

		/* 运程时间的处理 */
		calendar = Calendar.getInstance();
		// -1 marks a missing value. Only when all three are present is the date replaced;
		// otherwise the current moment is used.
		int year = bundles.getInt("year", -1);
		int month = bundles.getInt("monthOfYear", -1);
		int day = bundles.getInt("day", -1);
		if (year != -1 && month != -1 && day != -1) {
			// The time is fixed at 01:00:00, so the lunar conversion for a chosen day does not
			// depend on the current clock.
			calendar.set(year, month - 1, day, 1, 0, 0);
		}

		lunar = LunarCalendarHelper.toLunar(calendar);

		// Build
		ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(getActivity());
		// A natal chart is built from the person's lunar birth data and gender, then narrowed to
		// the lunar year of the target date.
		yearData = builder.buildLiuNianChart(builder.buildChart(getActivity(), person.getLunar(), person.getGender()),
				lunar.getLunarYear());
		// Without a year chart the error view replaces the content and nothing is scored. yearData
		// stays null, and the menu items check it.
		if (yearData == null) {
			// no year data
			findViewById(R.id.elrevan_day_yuncheng_error).setVisibility(View.VISIBLE);
			findViewById(R.id.elrevan_day_content).setVisibility(View.GONE);
			return;
		}
		// The month chart is only an intermediate step; the day chart is kept for onCreateLoader.
		dailyData = builder.buildLiuRiChart(builder.buildLiuYueChart(yearData, lunar), lunar);

		// run score
		loadingDialog.show();
		// Shown before scoring starts and dismissed in onLoadFinished once the result is bound.
		getSupportLoaderManager().restartLoader(0, null, this);
		// This runs before scoring finishes; bindScores inside it returns at once while chart is
		// null.
		bindContent();
		BottomScrollView scrollView = (BottomScrollView) findViewById(R.id.elrevan_day_content);
		// Reaching the bottom of the content is what triggers the rating prompt.
		scrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom(boolean bottom) {
                if (bottom) {
                    showRatingDialog();
                }

            }
        });
	}

	/**
	 * loadData can run again on a new intent or a changed person, so both containers are emptied
	 * first; otherwise the rows would be added twice.
	 */
	public void bindContent() {
		allLayout = findViewById(R.id.day_all_layout);
		View personInfoLayout = findViewById(R.id.day_person_msg_layout);
		personIcon = (ImageView) findViewById(R.id.day_person_icon);
		TextView personInfoText = (TextView) findViewById(R.id.day_person_info);
		TextView solar = (TextView) findViewById(R.id.day_solar_today_date);
		TextView lunarDate = (TextView) findViewById(R.id.day_lunar_today_date);
		TextView mingGongInfo = (TextView) findViewById(R.id.day_minggong_info);
		ViewGroup itemContainer = (ViewGroup) findViewById(R.id.day_data_container);
		ViewGroup itemContainer2 = (ViewGroup) findViewById(R.id.day_data_container2);
		itemContainer.removeAllViews();
		itemContainer2.removeAllViews();

		/** gomingpan */
		TextView tv = (TextView) findViewById(R.id.day_tv_gomingpan);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		String msg = getString(R.string.elrevan_plug_analysis_tips_goMinpan);
		SpannableString ss = new SpannableString(msg);
		// The last four characters of the string become the clickable link, so the string must be
		// at least four characters long.
		ss.setSpan(new MingPanSpan(), msg.length() - 4, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
		/** gomingpan */

		int year = lunar.getSolarYear();
		// getSolarMonth is treated as 0-based here; the day text shows a 1-based month.
		int monthOfYear = lunar.getSolarMonth() + 1;
		int day = lunar.getSolarDay();
		int hour = lunar.getSolarHour();
		if (person == null) {
			this.onBackPressed();
			return;
		}
		int gender = person.getGender();
		// Gender 0 gets the female picture and any other value the male one, while the sex label
		// below shows male only for 1.
		if (gender == 0) {
			personIcon.setImageResource(R.drawable.elrevan_plug_famale_person_day);
		} else {
			personIcon.setImageResource(R.drawable.elrevan_plug_male_person_day);
		}

		// A cached avatar for this person id replaces the default picture.
		if (person.getId() != null) {
			Bitmap bitmap = HeadPicCache.loadBitmap(this, person.getId());
			if (bitmap != null) {
				personIcon.setImageBitmap(bitmap);
			}
		}
		String name = person.getName();
		String sex = getString(gender == 1 ? R.string.elrevan_plug_male : R.string.elrevan_plug_famale);
		int index = mapWeekday(calendar.get(Calendar.DAY_OF_WEEK));
		String week = getResources().getStringArray(R.array.elrevan_plug_week2)[index];
		// getMingGongIndex selects the entry of the oms_mmc_di_zhi array shown as the ming gong
		// line.
		String shichen = getResources().getStringArray(R.array.oms_mmc_di_zhi)[dailyData.getMingGongIndex()];
		String mingGong = getString(R.string.elrevan_plug_day_minggong_info, shichen);
		personInfoLayout.setBackgroundResource(R.drawable.elrevan_plug_day_sunrise);
		personInfoText
				.setText(getString(R.string.elrevan_plug_day_info, name, sex, person.getBirthdayString(getActivity())));
		solar.setText(getString(R.string.elrevan_plug_day_solar_day_date, year, monthOfYear, day));
		solar.append("   ");
		solar.append(week);
		String lunarYearString = Lunar.getLunarYearString(this, lunar);
		String dayString = lunarYearString + Lunar.getLunarMonthString(this, lunar)
				+ Lunar.getLunarDayString(this, lunar);
		lunarDate.setText(dayString);

		mingGongInfo.setText(mingGong);

		// The rows are recreated before scores are bound, because bindScores writes into
		// itemHolders.
		buildItems(itemContainer, itemContainer2);
		bindScores();
	}

	/**
	 * Debug mode skips the prompt entirely. Otherwise it appears at most once while
	 * RatingPrefs.shown stays false, and that flag is reset in onDestroy.
	 */
	public final void showRatingDialog() {
		if (((BaseElreVanApplication) getApplication()).isDebugMode()) {
			return;
		}
		/**
		 * 已好评、已反馈、样本或本次已提示过时不提示
		 */
		boolean isFankui = RatingPrefs.isFankuiRated(this);
		boolean isGood = RatingPrefs.isRated(this);
		boolean sample = person.isSample();
		boolean shown = RatingPrefs.shown;
		BaseElreVanApplication application = (BaseElreVanApplication) getApplication();
		boolean notAllowed = !VipStatusHelper.isLoggedIn(this);

		// The prompt appears only when the user has not rated or sent feedback, the person is not
		// a sample, it was not shown yet, and the user is logged in.
		if (!isFankui && !isGood && !sample && !shown && !notAllowed) {
			final WuxingDialog dialog = new WuxingDialog(this);
			dialog.setOkText(getString(R.string.elrevan_plug_wuxingpingjia));
			dialog.setTipText(getString(R.string.elrevan_plug_fankui_pingjia_tips));
			dialog.setPayText(getString(R.string.elrevan_plug_yijianfankui));
			dialog.setPayListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if( ListenerHolder.getListener() != null ){
						ListenerHolder.getListener().openFeedback(getActivity());
					}
				}
			});
			dialog.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					RatingPrefs.startRatingFlow(getActivity());
				}
			});
			dialog.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the dialog clears the pending-rating flag that onResume checks.
					RatingPrefs.setGoMarkeying(getActivity(), false);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		// This is set even when the dialog was suppressed, so later scrolls in this activity do
		// not check again.
		RatingPrefs.shown = true;
	}

	/**
	 * Opens MingPanActivity for the current person with argument 2, and draws the link underlined
	 * in the link colour.
	 */
	public class MingPanSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			Intent aboutIntent = new Intent(DailyYunChengActivity.this, MingPanActivity.class);
			aboutIntent.putExtras(MingPanActivity.buildArguments(person.getId(), 2));
			startActivity(aboutIntent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.oms_mmc_link_color));
			ds.setUnderlineText(true);
		}
	}

	@Override
	public Loader<ChartScorer> onCreateLoader(int id, Bundle args) {
		// dailyData is read when the loader is created, so loadData must set it before calling
		// restartLoader.
		return new ChartLoader(getActivity(), dailyData);
	}

	/**
	 * Being a static nested class, it keeps no implicit reference to the activity. All scoring
	 * work happens in the ChartScorer constructor on the loader's background thread.
	 */
	public static class ChartLoader extends AsyncTaskLoader<ChartScorer> {
		public LiuRiChart dataSource;
		public ChartScorer result;

		public ChartLoader(Context context, LiuRiChart data) {
			super(context);

			dataSource = data;
		}

		@Override
		public ChartScorer loadInBackground() {
			result = new ChartScorer(this.getContext(), dataSource);
			return result;
		}

		@Override
		protected void onStartLoading() {
			// Every start forces a new computation instead of delivering an earlier result.
			this.forceLoad();
		}

	}

	@Override
	public void onLoadFinished(Loader<ChartScorer> loader, ChartScorer data) {
		// Only the first delivered result is used. Later deliveries are ignored until onNewIntent
		// or onActivityResult resets chart to null.
		if (chart != null) {
			return;
		}
		chart = data;

		bindScores();
		loadingDialog.dismiss();
		// The avatar becomes clickable only after scores are shown.
		setPersonIconClick();

	}

	/**
	 * Requires intent extras. It also creates a fresh AvatarHelper on each call, which
	 * onActivityResult and onRequestPermissionsResult then use.
	 */
	public final void readIntentAndLoad() {
		Bundle bundles = getIntent().getExtras();
		String personId = bundles.getString("person_id");
		shareHelper = new AvatarHelper(this.getActivity());
		shareHelper.setCallback(this);
		loadData(bundles, personId);
	}

	/**
	 * The grade label and progress bar stay invisible until bindScore shows them.
	 */
	public final void bindTopItem(View view, ItemHolder holder, int iconResId, int titleResId) {
		ImageView icon = (ImageView) view.findViewById(R.id.day_item_icon);
		TextView title = (TextView) view.findViewById(R.id.day_item_text);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.day_item_progressBar);
		holder.jixiongText = (TextView) view.findViewById(R.id.day_item_jixiong_text);
		holder.jixiongText.setVisibility(View.INVISIBLE);
		holder.progressBar.setVisibility(View.INVISIBLE);

		icon.setImageResource(iconResId);
		title.setText(titleResId);
	}

	/**
	 * In this row layout day_item_text holds the description, while in the top layout the same id
	 * holds the title.
	 */
	public final void bindBottomItem(View view, ItemHolder holder, int iconResId, int titleResId) {
		ImageView icon = (ImageView) view.findViewById(R.id.day_item_icon);
		TextView title = (TextView) view.findViewById(R.id.day_item_title);
		holder.text = (TextView) view.findViewById(R.id.day_item_text);

		title.setText(titleResId);
		icon.setImageResource(iconResId);
	}

	/**
	 * The four arrays are parallel, five entries each; position i pairs an icon with a title.
	 */
	public final void buildItems(ViewGroup viewGroup, ViewGroup vg2) {
		int[] icons = new int[] { R.drawable.elrevan_plug_day_item_hunyin_icon,
				R.drawable.elrevan_plug_day_item_shiye_icon, R.drawable.elrevan_plug_day_item_caiyun_icon,
				R.drawable.elrevan_plug_day_item_jiankang_icon, R.drawable.elrevan_plug_day_item_zonghe_icon };
		int[] title = new int[] { R.string.elrevan_plug_day_marriage_analysis, R.string.elrevan_plug_day_career_analysis,
				R.string.elrevan_plug_day_wealth_analysis, R.string.elrevan_plug_day_health_analysis,
				R.string.elrevan_plug_day_complex_analysis };
		int[] icons2 = { R.drawable.elrevan_plug_day_item_color_icon, R.drawable.elrevan_plug_day_item_number_icon,
				R.drawable.elrevan_plug_day_item_food_icon, R.drawable.elrevan_plug_day_item_yi_icon,
				R.drawable.elrevan_plug_day_item_ji_icon };
		int[] title2 = new int[] { R.string.elrevan_plug_day_color_analysis,
				R.string.elrevan_plug_day_number_analysis, R.string.elrevan_plug_day_food_analysis,
				R.string.elrevan_plug_day_adantage_factor, R.string.elrevan_plug_day_disadantage_factor};

		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < 5; ++i) {
			View view = mInflater.inflate(R.layout.elrevan_plug_daily_yuncheng_item, null);
			ItemHolder h = new ItemHolder();
			bindTopItem(view, h, icons[i], title[i]);
			viewGroup.addView(view);

			// Top rows go to indices 0–4 and bottom rows to i + 5. bindScores relies on this
			// split.
			itemHolders[i] = h;
		}

		for (int i = 0; i < 5; ++i) {
			View view = mInflater.inflate(R.layout.elrevan_plug_daily_yuncheng_item2, null);
			ItemHolder h = new ItemHolder();
			bindBottomItem(view, h, icons2[i], title2[i]);
			vg2.addView(view);

			itemHolders[i + 5] = h;
		}
	}

	@Override
	public void onLoaderReset(Loader<ChartScorer> loader) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.daily_yuncheng, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Share, calendar and reminder settings act only when yearData exists, meaning loading
		// succeeded; the click is consumed either way.
		if (item.getItemId() == R.id.elrevan_plug_menu_daily_share) {
			if (yearData != null) {
				shareResult();
			}
			return true;

		} else if (item.getItemId() == R.id.elrevan_plug_menu_daily_liuri) {
			if (yearData != null) {
				Intent intent = new Intent(this, YueLiActivity.class);
				intent.putExtras(YueLiActivity.createArguments(person.getId()));
				startActivity(intent);
			}

			return true;

		} else if (item.getItemId() == R.id.elrevan_plug_menu_daily_notify) {
			if (yearData != null) {
				Intent intent = new Intent(this, YunChengSettingActivity.class);
				startActivity(intent);
			}
			return true;

		} else if (item.getItemId() == android.R.id.home) {
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public final void shareResult() {
		// A short sound plays and the player releases itself when it finishes. The share work
		// itself runs on a new thread.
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
				ElrevanShareHelper.share(getActivity());
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHelper.onActivityResult(requestCode, resultCode, data);
		String currentUserId = ContactManager.getInstance().getCurrentPersonId();
		if (person != null && currentUserId.equals(person.getId())) {
			return;
		}
		// Cleared so that onLoadFinished accepts the score for the new person.
		chart = null;
		loadData(createArgsFromCalendar(currentUserId, calendar), currentUserId);
		loadingDialog.dismiss();
	}

	/**
	 * Returns until the loader has delivered a chart. score[i] goes to top row i, in the row order
	 * of buildItems.
	 */
	public final void bindScores() {
		if (chart == null) {
			return;
		}
		int[] score = new int[5];
		score[0] = chart.computeParentsScore();
		score[1] = chart.computeWealthScore();
		score[2] = chart.computeLifeScore();
		score[3] = chart.computeCareerScore();
		score[4] = chart.computeSelfScore();
		
		for (int i = 0; i < 5; ++i) {
			bindScore(itemHolders[i], score[i]);
		}
		// Entries are separated by "~", and each has three "#"-separated fields collected into
		// three lists. The first two lists are joined with "、" and the third with "；", with no
		// separator after the last entry. For example, "A#B#C~D#E#F" gives "A、D", "B、E" and "C；F".
		String[] info = chart.describeMaxPalaces().split("~");

		StringBuilder msgBuilder = new StringBuilder();
		StringBuilder peopleNameBuilder = new StringBuilder();
		StringBuilder manageBuilder = new StringBuilder();

		if (chart != null) {
			for (int i = 0; i < info.length; i++) {
				String[] rs = info[i].split("#");
				if (i != info.length - 1) {
					msgBuilder.append(rs[0]).append("、");
					peopleNameBuilder.append(rs[1]).append("、");
					manageBuilder.append(rs[2]).append("；");
				} else {
					msgBuilder.append(rs[0]);
					peopleNameBuilder.append(rs[1]);
					manageBuilder.append(rs[2]);
				}
			}
		}

		String msg = msgBuilder.toString();
		String peopleName = peopleNameBuilder.toString();
		String manage = manageBuilder.toString();

		// At least two "~"-separated parts are needed; the first two fill the last two bottom
		// rows.
		String[] ex = chart.describeExtremes().split("~");
		String[] msgs = new String[] {
				msg,
				peopleName,
				manage,
				ex[0],
				ex[1]
		};

		// Rows 5–9 receive, in order, the three joined lists and then the two extremes.
		for (int i = 0; i < 5; ++i) {
			bindDescription(itemHolders[5+i], msgs[i]);
		}
		 
	}

	public final void bindDescription(ItemHolder holder, String text) {
		holder.text.setText(text);
	}

	/**
	 * Bands: 80–100 gives level 4, 60–79 level 3, 40–59 level 2 and 20–39 level 1. Anything else,
	 * including values below 20 or above 100, gives level 0. For example, 65 selects the
	 * xingxiang_3 text and background.
	 */
	public final void bindScore(ItemHolder holder, int score) {
		TextView jixiongTextView = holder.jixiongText;
		int[] icons = new int[] { R.drawable.elrevan_plug_day_xingxiang_0, R.drawable.elrevan_plug_day_xingxiang_1,
				R.drawable.elrevan_plug_day_xingxiang_2, R.drawable.elrevan_plug_day_xingxiang_3,
				R.drawable.elrevan_plug_day_xingxiang_4 };

		int icon_level = 1;

		if (score >= 80 && score <= 100) {
			jixiongTextView.setText(R.string.elrevan_plug_day_xingxiang_4);
			icon_level = 4;
		} else if (score >= 60 && score <= 79) {
			jixiongTextView.setText(R.string.elrevan_plug_day_xingxiang_3);
			icon_level = 3;
		} else if (score >= 40 && score <= 59) {
			jixiongTextView.setText(R.string.elrevan_plug_day_xingxiang_2);
			icon_level = 2;
		} else if (score >= 20 && score <= 39) {
			icon_level = 1;
			jixiongTextView.setText(R.string.elrevan_plug_day_xingxiang_1);
		} else {
			jixiongTextView.setText(R.string.elrevan_plug_day_xingxiang_0);
			icon_level = 0;
		}

		jixiongTextView.setBackgroundResource(icons[icon_level]);
		jixiongTextView.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);

		// A new animation thread starts for each score row every time scores are bound.
		ProgressThread pt = new ProgressThread(holder.progressBar, score);
		pt.start();
	}

	/**
	 * Counts from 1 up to targetScore, posting one value every 30 ms, so a score of 50 takes about
	 * 1.5 s. A score of 0 or less still posts 1 once. The loop stops early if the activity is
	 * finishing or the thread is interrupted.
	 */
	public class ProgressThread extends Thread {

		public ProgressBar i_progressBar;
		public int targetScore;

		public ProgressThread(ProgressBar progressBar, int score) {
			i_progressBar = progressBar;
			targetScore = score;
		}

		@Override
		public void run() {
			int i = 0;
			while (!isFinishing()) {
				i++;
				// what carries the progress value and obj the bar. ProgressBar is updated on the
				// main thread in handleMessage.
				handler.obtainMessage(i, i_progressBar).sendToTarget();

				if (i >= targetScore) {
					break;
				}
				try {
					sleep(30);
				} catch (InterruptedException e) {
					break;
				}
			}

		}

	}

	/**
	 * Only ProgressThread posts to this handler, so obj is assumed to be a ProgressBar.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ProgressBar i_progressBar = (ProgressBar) msg.obj;
		i_progressBar.setProgress(msg.what);

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.elrevan_plug_daily_yuncheng_fragment);
		setActionBarTitleRes(R.string.elrevan_plug_day_title);

		// The handler and dialog must exist before readIntentAndLoad, because loadData shows the
		// dialog and bindScore's threads post to the handler.
		handler = new Handler(this);
		loadingDialog = new WaitDialog(getActivity());
		loadingDialog.setCancelable(false);
		readIntentAndLoad();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		/**
		 * {@link #showRatingDialog()}
		 */
		RatingPrefs.shown = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The intent is replaced so readIntentAndLoad reads the new extras. chart is cleared so
		// the new score is accepted.
		setIntent(intent);
		this.chart = null;
		readIntentAndLoad();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// shareHelper is created in readIntentAndLoad, so this depends on onCreate having loaded.
		shareHelper.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pending-rating flag is set when the user leaves to rate. On return, RatingPrefs
		// decides whether the rating counts; either way a toast reports the outcome and the flag
		// is cleared.
		if (RatingPrefs.isGoMarkeying(getActivity())) {
			RatingPrefs.saveEndTime(getActivity());
			boolean flag = RatingPrefs.markPingjiaIfDue(this);
			if (flag) {
				Toast.makeText(this, R.string.elrevan_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
				RatingPrefs.setGoMarkeying(getActivity(), false);
			} else {
				RatingPrefs.setGoMarkeying(getActivity(), false);
				Toast.makeText(this, R.string.elrevan_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
				RatingPrefs.setGoMarkeying(getActivity(), false);
			}
		} else {
			return;
		}

	}

	/**
	 * The picked image is shown and cached under the person id, so bindContent's HeadPicCache
	 * lookup finds it on later loads.
	 */
	@Override
	public void onAvatarPicked(String avatarPath) {
		if (!StringUtils.isEmpty(avatarPath) && person != null) {
			Bitmap bitmap = BitmapLoader.decodeFile(avatarPath);
			personIcon.setImageBitmap(bitmap);
			HeadPicCache.saveHeadPic(this, bitmap, person.getId());
		}
	}

	/**
	 * Maps Calendar's SUNDAY..SATURDAY (1–7) to indices 0–6 of the week array, with Sunday first.
	 * For example, WEDNESDAY (4) gives 3; any other value gives 0.
	 */
	public final int mapWeekday(int dayOfWeek) {
		int index = 0;
		switch (dayOfWeek) {
		case 2: {
			index = 1;
		}
			break;
		case 3: {
			index = 2;
		}
			break;
		case 4: {
			index = 3;
		}
			break;
		case 5: {
			index = 4;
		}
			break;
		case 6: {
			index = 5;
		}
			break;
		case 7: {
			index = 6;
		}
			break;
		case 1: {
			index = 0;
		}
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * Opens the avatar picker. The image comes back through onActivityResult and onAvatarPicked.
	 */
	public void setPersonIconClick() {
		personIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.pickAvatar();
			}
		});
	}
}
