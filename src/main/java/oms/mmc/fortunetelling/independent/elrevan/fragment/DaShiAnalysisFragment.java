/*
 * Shows a person's master reading, or a pay panel when the reading is locked. onCreate reads
 * "person_id" from the arguments, takes any result kept in the saved state under that id, and
 * calls loadPerson, which sets person, calculator and unlocked. onViewCreated then either fills
 * the pay panel with tips, or shows the progress bar and renders the result. A result restored in
 * onCreate is rendered at once. Otherwise DaShiLoadThread builds one and hands it to handler,
 * which calls renderDaShi. The host activity is cast to MingPanAnalysisDetailActivity, so it must
 * be that type.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import app.lunar.StringUtils;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.elrevan.model.DaShiGongInfo;
import oms.mmc.elrevan.model.DaShiZhenYan;
import oms.mmc.elrevan.model.GongWeiInfo;
import oms.mmc.elrevan.model.KaiYunInfo;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;

/**
 * 大师坐镇
 */
public class DaShiAnalysisFragment extends ElreVanBaseComponent{

	public Person person;

	public ElrevanChart calculator;
	
	public DaShiZhenYan daShiZhenYan;
	
	/**
	 * Set by loadPerson, then read by onViewCreated to choose between the pay panel and the
	 * reading. A sample person is always treated as unlocked.
	 */
	public boolean unlocked=false;//是否支付


	/**
	 * Both keys are read back from the arguments: "person_id" by loadPerson and onCreate, which also
	 * uses it as the key for the saved-state lookup.
	 */
	public static Bundle createArguments(String person_id,String menu_title) {
		Bundle bundle = new Bundle();
		bundle.putString("person_id", person_id);
		bundle.putString("menu_title",menu_title);
		return bundle;
	}

	/**
	 * The arguments must hold "person_id". This runs from onCreate, so person and calculator are
	 * set before onViewCreated can start DaShiLoadThread, which reads both.
	 */
	public final void loadPerson() {
		Bundle args = getArguments();
		String person_id = args.getString("person_id");
		ContactWrapper contact = ContactManager.getInstance().getContactById(person_id);
		person = ContactManager.getInstance().toPerson(contact);
		
		unlocked = UnlockManager.getInstance().isMasterUnlocked(person);
		if (person.isSample()) {
			unlocked = true;
		}
		
		// The chart comes from the person's lunar date and gender. It is only consumed by
		// DaShiLoadThread when it builds the DaShiZhenYan.
		calculator = ElrevanChartBuilder.getInstance(getActivity()).buildChart(getActivity(), person.getLunar(), person.getGender());
	}

	/**
	 * Adds one inflated item per DaShiGongInfo, in list order, to the container, then one optional
	 * kaiyun item. Views are appended, so the container keeps whatever it already held.
	 */
	public void renderDaShi(DaShiZhenYan daShiZhenYan){
		LinearLayout dashi_container=(LinearLayout)findViewOrNull(R.id.elrevan_plug_dashi_container);
		List<DaShiGongInfo> a=daShiZhenYan.getAllDaShiInfo();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		Resources res = getResources();
		for(int i=0;i<a.size();i++){
			DaShiGongInfo gongInfo=a.get(i);
			View view=inflater.inflate(R.layout.elrevan_plug_dashi_zhenyan_item, null);
			TextView dashi_title=(TextView)view.findViewById(R.id.elrevan_plug_dashi_title);
			TextView dashi_content=(TextView)view.findViewById(R.id.elrevan_plug_dashi_content);
			TextView dashi_tiedian=(TextView)view.findViewById(R.id.elrevan_plug_tiedian_content);
			TextView dashi_jianyi=(TextView)view.findViewById(R.id.elrevan_plug_dashi_jianyi_content);
			
			dashi_title.setText(gongInfo.getTitile());
			
			GongWeiInfo gongWeiInfo=gongInfo.getGongWei();
			// Builds three lines: the main-star line, the auxiliary-star line with the ji and
			// xiong stars joined by "、", then the composite score.
			String content=res.getString(R.string.elrevan_plug_dashi_zhuxing, gongWeiInfo.getMainStar()) + "\n"
							+res.getString(R.string.elrevan_plug_dashi_fuxing, gongWeiInfo.getJiStar()+"、"+gongWeiInfo.getXiongStar())
							+ "\n" + gongInfo.getZhonghefen();
			dashi_content.setText(content);
			
			String tiedian=gongInfo.getContent().toString();
			// The text stores breaks as the two characters "/n", so "a/nb" is shown as two lines.
			String toString=tiedian.replace("/n", "\n");
			dashi_tiedian.setText(toString);
			
			String jianyi=gongInfo.getJianyi().trim();
			String toString2 = jianyi.replace("/n", "\n");
			dashi_jianyi.setText(toString2);
			
			// The check runs on the text after replacement, and an empty feature or advice text
			// hides its whole section, not just the text view.
			if (StringUtils.isEmpty(toString)) {
				view.findViewById(R.id.elrevan_plug_dashitedian).setVisibility(View.GONE);
			}
			if (StringUtils.isEmpty(toString2)) {
				view.findViewById(R.id.elrevan_plug_dashijianyi).setVisibility(View.GONE);
			}
			dashi_container.addView(view);
		}
		
		// A null value adds no kaiyun item.
		KaiYunInfo kaiYunFangFa=daShiZhenYan.getKaiYunFangFa();
		if (kaiYunFangFa != null) {
			View view=inflater.inflate(R.layout.elrevan_plug_dashi_kaiyun_item, null);
			TextView dashi_name=(TextView)view.findViewById(R.id.elrevan_plug_dashi_name);
			TextView dashi_title=(TextView)view.findViewById(R.id.elrevan_plug_dashi_title);
			TextView dashi_content=(TextView)view.findViewById(R.id.elrevan_plug_dashi_content);
			
			dashi_name.setText(kaiYunFangFa.getName());
			dashi_title.setText(kaiYunFangFa.getTitle());
			
			String content=kaiYunFangFa.getContent();
			String content2 = content.replace("/n", "\n");
			dashi_content.setText(content2);
			dashi_container.addView(view);
		}
		// This pairs with the progress bar made visible in onViewCreated. It is hidden once every item has
		// been added.
		findViewOrNull(R.id.progressBar1).setVisibility(View.GONE);
	}
	/**
	 * Builds the DaShiZhenYan off the main thread from calculator and person, then posts it to
	 * handler as message 0 with the result as obj.
	 */
	public class DaShiLoadThread extends Thread{

		@Override
		public void run() {
			DaShiZhenYan d = new DaShiZhenYan(calculator, getActivity(), person);
			handler.obtainMessage(0, d).sendToTarget();
		}
	}
	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment, so
	 * handleMessage and renderDaShi run there, not on the load thread.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Results that arrive when isAdded() is false are dropped and not rendered.
			if (!isAdded()) {
				return;
			}
			// Only message 0 is handled, and its obj must be a DaShiZhenYan.
			if (msg.what == 0) {
				daShiZhenYan = (DaShiZhenYan) msg.obj;
				renderDaShi(daShiZhenYan);
			}
		};
	};
	
	/**
	 * The saved-state key is the person id passed through String.valueOf, so a missing id is
	 * looked up as "null". loadPerson runs on every creation, restored or not.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		String person_id = args.getString("person_id");
		if (savedInstanceState != null) {
			daShiZhenYan=(DaShiZhenYan)savedInstanceState.getSerializable(String.valueOf(person_id));
		}
		loadPerson();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View pay_view=view.findViewById(R.id.elrevan_plug_pay_view_id);
		final MingPanAnalysisDetailActivity activity = (MingPanAnalysisDetailActivity) getActivity();
		Button pay_button = (Button) view.findViewById(R.id.elrevan_plug_analysis_pay);
		pay_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showPayDialog();
			}
		});
		// Locked case. Tip titles and contents both use index 4. The loop runs over
		// contents.length and reads tips[i] too, so tips needs at least as many entries.
		if (!unlocked) {
			LinearLayout tipscontainer = (LinearLayout) pay_view.findViewById(R.id.elrevan_pay_tip_container);
			String[] tips = activity.getTips(4);
			String[] contents = activity.getContents(4);
			for (int i = 0; i < contents.length; i++) {
				View tipview = LayoutInflater.from(getActivity()).inflate(R.layout.elrevan_plug_pay_tips_item, null);
				TextView pay_tip_title=(TextView) tipview.findViewById(R.id.elrevan_pay_tips_title);
				TextView pay_tip_content=(TextView) tipview.findViewById(R.id.elrevan_pay_tips_content);
				pay_tip_title.setText(tips[i]);
				pay_tip_content.setText(contents[i]);
				tipscontainer.addView(tipview);
			}
			pay_view.setVisibility(View.VISIBLE);
		}else {
			pay_view.setVisibility(View.GONE);
			findViewOrNull(R.id.progressBar1).setVisibility(View.VISIBLE);
			// A result restored in onCreate is rendered directly. Otherwise it is computed off the main
			// thread and delivered through handler.
			if (daShiZhenYan == null) {
				((MingPanAnalysisDetailActivity) getActivity()).runInBackground(new DaShiLoadThread());
			}else{
				renderDaShi(daShiZhenYan);
			}
		}
		
	}
	/**
	 * Inflates with a null parent, so the root view gets no layout params from container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.elrevan_plug_activity_mingpan_dashi, null);
	}

	@Override
	public String getPageName() {
		return "elrevan_analysis_dashi";
	}
}
