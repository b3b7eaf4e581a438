/*
 * Shows the chart for one stored contact and routes to the analysis screen and the yearly, monthly
 * and daily chart screens. onCreate looks up the contact by "person_id", finishing if it is
 * absent. It then builds an ElrevanChart from the person's lunar date and gender, and setupChart
 * hands it to an ElrevanChartView renderer attached to the MingPanView. Palace taps arrive through
 * positionListener, which converts the view position into an analysis position that the floating
 * analysis button later sends to MingPanAnalysisDetailActivity. Sharing temporarily hides chart
 * details while ElrevanShareHelper runs on a background thread.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.chart.ElrevanShareHelper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;

import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.chart.ElrevanChartView;

public class MingPanActivity extends ElreVanBaseActivity implements View.OnClickListener{
	/**
	 * The keys match what onCreate reads. An actionSorce of 1 makes onCreate open the detail
	 * screen immediately, and a missing value reads as 2.
	 */
	public static Bundle buildArguments(String contactId, int actionSorce) {
		Bundle args = new Bundle();
		args.putString("person_id", contactId);
		args.putInt("action_sorce", actionSorce);
		return args;
	}
	
	/**
	 * Draws the chart into mingPanView and reports palace taps; configured entirely in setupChart.
	 */
	public ElrevanChartView renderer;
	public MingPanView mingPanView = null;
	
	public Person person;
	
	public Button analysisButton;

	public ElrevanChart chart;
	
	/**
	 * Stays -1 until positionListener records a tapped palace. onClick sends whatever value it
	 * holds.
	 */
	public int selectedPosition = -1;
	/**
	 * Read from a resource array and indexed by the palace index that calcGongIndex returns.
	 */
	public int[] positions;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestAds(false);
		
		Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		
		setActionBarTitleRes(R.string.elrevan_plug_tianpan_title);
		getSupportActionBar().hide();

		Intent intent = getIntent();
		String personId = intent.getStringExtra("person_id");
		// Loaded before the contact lookup, so it is available even if the screen later finishes.
		positions = getResources().getIntArray(R.array.elrevan_plug_mingpan_pos);

		setContentView(R.layout.elrevan_plug_mingpan_app);

		ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
		if(contact == null){
			finish();
			// Returning right after finish() keeps setupChart from running with a null person.
			return;
		}
		person = ContactManager.getInstance().toPerson(contact);
		
		ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(this);
		// The chart depends only on the person's lunar date and gender.
		chart = builder.buildChart(this,person.getLunar(),person.getGender());
		
		setupChart();
		
		int actionSorce = intent.getIntExtra("action_sorce", 2);
		// For source 1, the detail screen opens at index 0, flagged true, on top of this chart.
		if(actionSorce == 1){
			Intent starter = new Intent(this, MingPanAnalysisDetailActivity.class);
			Bundle bundle = MingPanAnalysisDetailActivity.newArguments(0, person.getId(), true);
			starter.putExtras(bundle);
			startActivity(starter);
		 }
	
	}

	public static boolean isPremiumUser(Context context) {
		Application application = (Application)context.getApplicationContext();
		
		// Requires the application to be a BaseElreVanApplication, or the cast throws. The result is
		// simply the debug-mode flag.
		return ((BaseElreVanApplication)application).isDebugMode();
	}

	public void setupChart() {
		mingPanView = (MingPanView) findViewById(R.id.mingpan_view);
		analysisButton = (Button) findViewById(R.id.mingpan_analysis_btn);
		analysisButton.setOnClickListener(this);
		Resources res = getResources();
		renderer = new ElrevanChartView(this,mingPanView,chart,person);
		renderer.setListener(positionListener);
		// Premium users also get the selected and icon drawables. The fallback icon below is set
		// for everyone.
		if(isPremiumUser(getActivity())){
			renderer.setSelectedDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
			renderer.setIconDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
		}
		renderer.setCenterBackground(res.getDrawable(R.drawable.elrevan_plug_watermark_logo));
		renderer.setFallbackIconDrawable(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
		
		renderer.setBackground(res.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
		
		renderer.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
		renderer.setTransparentColor(res.getColor(R.color.oms_mmc_transparent));
		renderer.setSanFangLineColor(res.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
		renderer.setColor(res.getColor(R.color.elrevan_plug_gong_bgfocus_color));
		renderer.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		
		renderer.setTopFontColor(res.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
		renderer.setMidFontColor(res.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
		renderer.setEarthlyBranchColor(res.getColor(R.color.elrevan_plug_shierdizhi));
		renderer.setBranchLabelColor(res.getColor(R.color.elrevan_plug_shierdizhi));
		
		renderer.setBoShiColor(res.getColor(R.color.elrevan_plug_boshi));
		renderer.setChangShengColor(res.getColor(R.color.elrevan_plug_shierchangsheng));
		
		renderer.setBorderColor(res.getColor(R.color.elrevan_plug_bazibiankuang));
		// The adapter is attached only after every colour and drawable is set, so the first draw
		// uses them.
		mingPanView.setMingAdapter(renderer);
		setAnalysisButtonPosition();
	}


	/**
	 * 设置按钮位置
	 */
	private void setAnalysisButtonPosition() {
		// Centres the button horizontally, with its bottom edge 20 px above three quarters of the
		// view's height. Example: for a 1080×1600 view and a 300×120 button, bottomHeight =
		// 1600/4*3 = 1200, x = 540 − 150 = 390 and y = 1200 − 120 − 20 = 1060.
		mingPanView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int width = mingPanView.getWidth();
				int height = mingPanView.getHeight();
				int bottomHeight = height / 4 * 3;
				int adWidth = analysisButton.getWidth();
				int adHeight = analysisButton.getHeight();

				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) analysisButton.getLayoutParams();
				int x = width / 2 - adWidth / 2;
				int y = bottomHeight - adHeight - 20;

				// The listener keeps re-running on every pre-draw until the computed position
				// equals the applied one, then removes itself. Returning false cancels the current
				// draw so the next frame uses the new layout.
				if (!(x == params.x && y == params.y)) {
					params.x = x;
					params.y = y;
					analysisButton.setLayoutParams(params);
					int detailGap = adHeight + 20;
					// Tells the renderer how much room the button takes, e.g. 120 + 20 = 140 px.
					renderer.setDetailGap(detailGap);
				}else {
					mingPanView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return false;
			}
		});
	}

	/**
	 * 宫位点击监听器
	 */
	public ElrevanChartView.OnPalaceSelectedListener positionListener = new ElrevanChartView.OnPalaceSelectedListener() {
		@Override
		public void onPalaceSelected(int vPosition) {
			new StringBuilder().append("position:").append(vPosition);
			ActionBar actionBar = getSupportActionBar();
			if(-1 == vPosition){
				if(actionBar.isShowing()){
					actionBar.hide();
				}else{
					actionBar.show();
				}
				analysisButton.setVisibility(View.INVISIBLE);
			}else{
				int planePos = chart.getMingGongPosition();//本命宫位
				// The index is relative to the chart's ming palace, so the same tapped view
				// position can map to different entries in positions for different charts.
				int currentPlanePos = MingPanAnalysisFragment.calcGongIndex(planePos, vPosition);//计算出当前的宫位
				selectedPosition = positions[currentPlanePos];
				new StringBuilder().append("current:").append(currentPlanePos)
				.append("mPos:").append(selectedPosition);
				getSupportActionBar().hide();
				analysisButton.setVisibility(View.VISIBLE);
			}
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 分享命盘
	 */
	public final void shareChart() {
		MediaPlayer mp= MediaPlayer.create(this, R.raw.elrevan_plug_share) ;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  

		        @Override  
		        public void onCompletion(MediaPlayer mp) { 
		            mp.release(); //播放完释放  
		        }  
		    });
		mp.start() ;
		
		Toast.makeText(this, R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		getSupportActionBar().hide();
		// Details are hidden only around the share call and restored right after it returns. The
		// sound player releases itself when playback completes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				renderer.setHideDetails(true);
				ElrevanShareHelper.share(getActivity());
				renderer.setHideDetails(false);
			}
        }).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mingpan_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Share, analysis and home return true. The yearly, monthly and daily branches start their
		// screen and then fall through to super.
		if(itemId == R.id.elrevan_plug_top_mingpan_share){
			shareChart();
			return true;
		}else if(itemId == R.id.elrevan_plug_top_mingpan_fenxi){
			Intent starter = new Intent(this, MingPanAnalysisDetailActivity.class);
			Bundle bundle = MingPanAnalysisDetailActivity.newArguments(0, person.getId(), true);
			starter.putExtras(bundle);
			startActivity(starter);
			return true;
		}else if (itemId == R.id.elrevan_plug_top_liunian) {
			Intent starter = new Intent(this, LiuNianActivity.class);
			Bundle bundle = LiuNianActivity.newArguments(person.getId());
			starter.putExtras(bundle);
			startActivity(starter);
		}else if (itemId == R.id.elrevan_plug_top_liuyue) {
			Intent starter = new Intent(this, LiuYuePanActivity.class);
			// The monthly and daily screens start from the current date, not from the person's
			// birth data.
			Bundle bundle = LiuYuePanActivity.newArgsFromCalendar(person.getId(), Calendar.getInstance());
			starter.putExtras(bundle);
			startActivity(starter);
		}else if (itemId == R.id.elrevan_plug_top_liunri) {
			Intent starter = new Intent(this, LiuRiPanActivity.class);
			Bundle bundle = LiuRiPanActivity.newArgsFromCalendar(person.getId(), Calendar.getInstance());
			starter.putExtras(bundle);
			startActivity(starter);
		}else if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.mingpan_analysis_btn){
			Intent starter = new Intent(this, MingPanAnalysisDetailActivity.class);
			// Sends the last palace selection, which is -1 if no palace has been tapped since the
			// screen opened.
			Bundle bundle = MingPanAnalysisDetailActivity.newArguments(selectedPosition, person.getId(), true);
			starter.putExtras(bundle);
			startActivity(starter);
		}
	}

}
