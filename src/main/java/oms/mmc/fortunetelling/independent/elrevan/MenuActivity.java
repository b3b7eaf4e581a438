/*
 * Shows a grid of twelve analysis entries for one stored contact and opens the detail analysis
 * screen for the tapped entry. onCreate reads "person_id" from the intent extras and loads that
 * contact through ContactManager. It builds the grid only when a person was found, and a missing
 * contact finishes the activity. Entries 1 and 9 first go through showAdThen, which shows a wait
 * dialog and requests a full-screen ad, then starts the detail screen once the ad closes or fails.
 * Every other entry starts the detail screen at once, and the OPENTYPE extra lets a caller jump
 * straight to an entry after the grid is set up.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.WaitDialog;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.gmad.ad.view.base.BaseAdInfo;
import oms.mmc.gmad.ad.view.base.BaseAdView;

/**
 * 命盘分析菜单界面
 *
 */

public class MenuActivity extends ElreVanBaseActivity implements View.OnClickListener{
	/**
	 * Grid positions follow this array's order, and getCount returns its length of 12. The label
	 * array is indexed by the same position, so it must hold at least 12 entries.
	 */
	public static final int[] menuIcons = {
			R.drawable.elrevan_plug_menu_00,
			R.drawable.elrevan_plug_menu_10,
			R.drawable.elrevan_plug_menu_02,
			R.drawable.elrevan_plug_menu_03,
			R.drawable.elrevan_plug_menu_08,
			R.drawable.elrevan_plug_menu_09,
			R.drawable.elrevan_plug_menu_04,
			R.drawable.elrevan_plug_menu_11,
			R.drawable.elrevan_plug_menu_07,
			R.drawable.elrevan_plug_menu_05,
			R.drawable.elrevan_plug_menu_01,
			R.drawable.elrevan_plug_menu_06
	};


	/**
	 * Set by loadPerson; startAnalysisDetail and onClick read its id, and they are only wired up
	 * after onCreate has checked that it is non-null.
	 */
	public Person person;
	public GridView gridView;
	
	public ViewGroup menuContainer;
	public Button dashiButton;
	
	/**
	 * Created lazily by whichever of showLoadingDialog or dismissLoadingDialog runs first.
	 */
	public WaitDialog loadingDialog;
	/**
	 * Both ad views stay null unless initAds ran in debug mode, and showAdThen then skips the ad.
	 */
	public FullScreenAdView liunianAdView;
	public FullScreenAdView fenzhenAdView;
	
	
	/**
	 * The "person_id" key must match the one onCreate reads back.
	 */
	public static Bundle buildArguments(String personId){
		Bundle args = new Bundle();
		args.putString("person_id", personId);
		return args;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowTitleEnabled(true);
		setHomeAsUpEnabled(true);
		setContentView(R.layout.elrevan_plug_mingpan_menu);

		Bundle args = getIntent().getExtras();
		// Without extras or an id the screen keeps its bare layout, with no grid and no click
		// handling.
		if(args == null) return;
		String personId = args.getString("person_id");
		if(personId == null) return;

		loadPerson(personId);
		// finish() in loadPerson does not stop onCreate, so this return keeps initViews from
		// running with a null person.
		if(person == null) return;
		initViews();
	}
	
	/**
	 * Creates the dialog if absent so the ad-failure and no-ad paths can dismiss it even if it was
	 * never shown.
	 */
	public final void dismissLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog = new WaitDialog(this);
		}
		loadingDialog.dismiss();
	}

	public void loadPerson(String personId) {
		ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
		if(contact == null){
			finish();
			return;
		}
		person = ContactManager.getInstance().toPerson(contact);
		setActionBarTitle(person.getName());
	}

	public void initViews() {
		gridView = (GridView) findViewById(R.id.elrevan_plug_gridview);
		gridView.setAdapter(new MenuAdapter());
		gridView.setSelector(R.drawable.oms_mmc_transparent);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenuItem(position);
			}
		});
		
		menuContainer = (ViewGroup) findViewById(R.id.menu_container);
		
		dashiButton = (Button) findViewById(R.id.elrevan_plug_menu_dashi_btn);
		dashiButton.setOnClickListener(this);
		
		// OPENTYPE 1..10 opens the matching menu entry directly
		int pos = getIntent().getIntExtra("OPENTYPE", 0) ;
		if(pos>=1&&pos<=10)
		{
			// The mapping is not one-to-one with grid positions: for example OPENTYPE 5 opens
			// position 7 and OPENTYPE 7 opens position 4. Positions 5 and 6 cannot be reached this
			// way.
			switch (pos) {
			case 1:
				openMenuItem(0);
				break;
			case 2:
				openMenuItem(1);
				break;
			case 3:
				openMenuItem(2);
				break;
			case 4:
				openMenuItem(3);
				break;
			case 5:
				openMenuItem(7);
				break;
			case 6:
				openMenuItem(8);
				break;
			case 7:
				openMenuItem(4);
				break;
			case 8:
				openMenuItem(9);
				break;
			case 9:
				openMenuItem(11);
				break;
			case 10:
				openMenuItem(10);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Positions 1 and 9 are the only ones that may show an ad before the detail screen, and each
	 * uses its own ad view.
	 */
	public final void openMenuItem(int position){
		new StringBuilder().append("data.menuPosition：").append(position);
		switch (position) {
		case 1:
			initAds();
			showAdThen(position , liunianAdView);
			break;
		case 9:
			initAds();
			showAdThen(position , fenzhenAdView);
			break;
			
		default:
			startAnalysisDetail(position);
			break;
		}
	}

	/**
	 * The grid position is passed as the analysis index, with false as the third argument.
	 */
	public final void startAnalysisDetail(int position) {
		
		Bundle bundle = MingPanAnalysisDetailActivity.newArguments(position , person.getId(), false);
		Intent starter = new Intent(this, MingPanAnalysisDetailActivity.class);
		starter.putExtras(bundle);
		startActivity(starter);
	}
	
	/**
	 * The detail screen starts when the ad closes or fails; onAdShow only removes the wait dialog.
	 * The listener is set before reRequest so no callback is missed, and each call replaces the
	 * previous listener.
	 */
	public final void showAdThen(final int position , FullScreenAdView adView){
		showLoadingDialog();
		if(adView!= null ){
			adView.setOnAdViewListener(new BaseAdView.AdViewListener(){
				@Override
				public void onCloseAd() {
					super.onCloseAd();
					startAnalysisDetail(position);
				}
				
				@Override
				public void onAdShow(BaseAdInfo adInfo) {
					super.onAdShow(adInfo);
					dismissLoadingDialog();
				}

				@Override
				public void onAdFailed(int errcode) {
					super.onAdFailed(errcode);
					dismissLoadingDialog();
					startAnalysisDetail(position);
				}
			});
			adView.reRequest();
		}else{
			dismissLoadingDialog();
			startAnalysisDetail(position);
		}
	}
	
	/**
	 * Runs once: both views are created together, so checking liunianAdView alone is enough. The
	 * cast throws if the application is not a BaseElreVanApplication.
	 */
	public final void initAds(){
		Application app = getApplication();
		boolean isDebug = ((BaseElreVanApplication)app).isDebugMode();
		if(isDebug && liunianAdView == null){
			liunianAdView = new FullScreenAdView(this);
			liunianAdView.setIsAutoShow(true);
			liunianAdView.setUpSettings(
					"YOUR_ADMOB_INTERSTITIAL_ID_1",
					"YOUR_FACEBOOK_PLACEMENT_ID_1");
			
			fenzhenAdView = new FullScreenAdView(this);
			fenzhenAdView.setUpSettings(
					"YOUR_ADMOB_INTERSTITIAL_ID_2",
					"YOUR_FACEBOOK_PLACEMENT_ID_2");
			fenzhenAdView.setIsAutoShow(true);
		}
	}
	
	public final void showLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog = new WaitDialog(this);
		}
		loadingDialog.show();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(liunianAdView!=null)
			this.liunianAdView.destroy();
		if(fenzhenAdView!=null)
			this.fenzhenAdView.destroy();
	}



	/**
	 * 命盘说明 表格适配器
	 *
	 */
	public class MenuAdapter extends BaseAdapter {
		/**
		 * Loaded once in the constructor and indexed by grid position alongside menuIcons.
		 */
		public String[] labels;

		public MenuAdapter() {
			labels = getResources().getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder holder = null;
			// Reuses a recycled cell and its tagged holder, so inflation and findViewById happen
			// only for new cells.
			if (convertView == null) {
				holder = new MenuViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_mingpan_menu_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.menu_item_img);
				holder.titleView = (TextView) convertView.findViewById(R.id.menu_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder) convertView.getTag();
			}
			
			holder.iconView.setImageResource(menuIcons[position]);
			holder.titleView.setText(labels[position]);
			// Each row gets a quarter of the grid's current height; for example, an 800 px grid
			// gives 200 px rows.
			int height = gridView.getHeight()/4 ;
			convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, height));
			return convertView;
		}

		@Override
		public int getCount() {
			return menuIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return menuIcons[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	public class MenuViewHolder {
		public ImageView iconView;
		public TextView titleView;
	}

	@Override
	public void onClick(View view) {
		// The dashi button opens analysis index 12, one past the last grid position (11).
		if(view == dashiButton){
			Bundle bundle = MingPanAnalysisDetailActivity.newArguments(12, person.getId(), false);
			Intent starter = new Intent(this, MingPanAnalysisDetailActivity.class);
			starter.putExtras(bundle);
			startActivity(starter);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
