/*
 * Shows a paid analysis page for one person's chart. onCreate looks up the person, works out
 * whether the "dashi_zengyan" content is unlocked and builds the chart. onViewCreated then shows
 * either the pay tips or the analysis. When unlocked, the data comes from saved state or from a
 * DaShiLoadThread submitted to the activity. That thread posts its result through the handler to
 * showDaShi, which fills the container and hides the progress bar.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AnalysisBaseFragment;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Chart;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.util.SystemUtil;
import oms.mmc.elrevan.model.DaShiGongInfo;
import oms.mmc.elrevan.model.DaShiZhenYan;
import oms.mmc.elrevan.model.GongWeiInfo;
import oms.mmc.elrevan.model.KaiYunInfo;

public class DaShiAnalysisFragment extends AnalysisBaseFragment {
	Chart chart;
	ElrevanPerson recordProvider;
	/**
	 * Cached analysis result; null until DaShiHandler stores a loaded result or onCreate restores
	 * one from saved state.
	 */
	DaShiZhenYan daShiData;
	private int[] menuIcons = { R.drawable.elrevan_plug_menu_00_small_sel, R.drawable.elrevan_plug_menu_10_small_sel, R.drawable.elrevan_plug_menu_02_small_sel, R.drawable.elrevan_plug_menu_03_small_sel, R.drawable.elrevan_plug_menu_11_small_sel, R.drawable.elrevan_plug_menu_09_small_sel, R.drawable.elrevan_plug_menu_01_small_sel, R.drawable.elrevan_plug_menu_08_small_sel, R.drawable.elrevan_plug_menu_04_small_sel, R.drawable.elrevan_plug_menu_07_small_sel, R.drawable.elrevan_plug_menu_05_small_sel, R.drawable.elrevan_plug_menu_06_small_sel };
	/**
	 * True when the person has access to "dashi_zengyan" or is a sample record; it decides between
	 * the pay view and the analysis in onViewCreated.
	 */
	private boolean paid = false;

	/**
	 * onCreate reads these keys back; "hidetopview" is always true here, so DaShiDataListener
	 * takes its refreshPage branch for fragments built from these arguments.
	 */
	public static Bundle createArgs(String recordId, String menuTitle) {
		Bundle b = new Bundle();
		b.putString("person_id", recordId);
		b.putString("menu_title", menuTitle);
		b.putBoolean("hidetopview", true);
		return b;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.elrevan_plug_activity_mingpan_dashi, null);
	}

	@Override
	public final String getPageKey() {
		return "elrevan_analysis_dashi";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String recordId = r.getString("person_id");
		hideTopView = r.getBoolean("hidetopview");
		if (savedInstanceState != null) {
			// The saved result is looked up under the record id itself, so it only comes back for
			// the same person.
			daShiData = (DaShiZhenYan) savedInstanceState.getSerializable(String.valueOf(recordId));
		}
		recordProvider = PersonRepository.getPerson(D, recordId);
		// Sample records skip the purchase check entirely.
		paid = recordProvider.hasAccess("dashi_zengyan");
		if (recordProvider.sample) {
			paid = true;
		}
		// The chart is built here because DaShiLoadThread reads it later; onViewCreated may start
		// that thread, so the chart must exist first.
		chart = ElrevanChart.getInstance(D).buildChart(recordProvider.lunar, recordProvider.gender);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View payView = view.findViewById(R.id.elrevan_plug_pay_view_id);
		MingPanAnalysisDetailActivity activity = (MingPanAnalysisDetailActivity) D;
		Button payTxt = (Button) view.findViewById(R.id.elrevan_plug_analysis_pay);
		// The click listener is attached before the paid check, so the button opens the pay dialog
		// in either state.
		payTxt.setOnClickListener(new PayClickListener(this, activity));
		if (!paid) {
			LinearLayout container = (LinearLayout) payView.findViewById(R.id.elrevan_pay_tip_container);
			String[] titles = activity.getTips(4);
			String[] contents = activity.getContent(4);
			// The loop runs over contents.length, so the tips array must be at least as long as
			// the contents array or indexing titles throws.
			for (int i = 0; i < contents.length; i++) {
				View item = LayoutInflater.from(D).inflate(R.layout.elrevan_plug_pay_tips_item, null);
				TextView elrevan_pay_tips_title = (TextView) item.findViewById(R.id.elrevan_pay_tips_title);
				TextView elrevan_pay_tips_content = (TextView) item.findViewById(R.id.elrevan_pay_tips_content);
				elrevan_pay_tips_title.setText(titles[i]);
				elrevan_pay_tips_content.setText(contents[i]);
				container.addView(item);
			}
			payView.setVisibility(View.VISIBLE);
		} else {
			payView.setVisibility(View.GONE);
			// The progress bar stays visible until showDaShi finishes and hides it.
			b(R.id.progressBar1).setVisibility(View.VISIBLE);
			// Without a cached result, the analysis is built off the UI thread and delivered
			// through the handler with what == 0.
			if (daShiData == null) {
				((MingPanAnalysisDetailActivity) D).submit(new DaShiLoadThread(this));
			} else {
				showDaShi(daShiData);
			}
		}
	}

	boolean hideTopView = false;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * DaShiLoadThread posts its result here.
	 */
	public Handler handler = new DaShiHandler(this);

	/**
	 * Appends one view per palace entry, plus an optional luck item, to the container without
	 * clearing it, so each call adds another full set. It touches views, so it must run on the UI
	 * thread.
	 */
	public final void showDaShi(DaShiZhenYan dashi) {
		LinearLayout container = (LinearLayout) b(R.id.elrevan_plug_dashi_container);
		List<DaShiGongInfo> dashizhenyan = dashi.getAllDaShiInfo();
		LayoutInflater inflater = D.getLayoutInflater();
		Resources r = j();
		for (int i = 0; i < dashizhenyan.size(); i++) {
			DaShiGongInfo itemData = dashizhenyan.get(i);
			View item = inflater.inflate(R.layout.elrevan_plug_dashi_zhenyan_item, null);
			TextView dashi_title = (TextView) item.findViewById(R.id.elrevan_plug_dashi_title);
			TextView dashi_content = (TextView) item.findViewById(R.id.elrevan_plug_dashi_content);
			TextView dashi_tiedian = (TextView) item.findViewById(R.id.elrevan_plug_tiedian_content);
			TextView dashi_jianyi = (TextView) item.findViewById(R.id.elrevan_plug_dashi_jianyi_content);
			dashi_title.setText(itemData.getTitile());
			GongWeiInfo weiInfo = itemData.getGongWei();
			// Three lines: main star, then auxiliary stars as the ji and xiong stars joined by
			// "、", then the overall score.
			dashi_content.setText(r.getString(R.string.elrevan_plug_dashi_zhuxing, weiInfo.getMainStar()) + "\n" + r.getString(R.string.elrevan_plug_dashi_fuxing, weiInfo.getJiStar() + "、" + weiInfo.getXiongStar()) + "\n" + itemData.getZhonghefen());

			// The data marks line breaks as "/n"; these are turned into real newlines before
			// display and before the emptiness check.
			String tiedian = itemData.getContent().toString().replace("/n", "\n");
			dashi_tiedian.setText(tiedian);
			// Unlike tiedian, jianyi is trimmed first, so surrounding whitespace is dropped before
			// the emptiness check.
			String jianyi = itemData.getJianyi().trim().replace("/n", "\n");
			dashi_jianyi.setText(jianyi);

			// A section whose text is empty after conversion has its whole block hidden, not just
			// its text.
			if (SystemUtil.isEmpty(tiedian)) {
				item.findViewById(R.id.elrevan_plug_dashitedian).setVisibility(View.GONE);
			}
			if (SystemUtil.isEmpty(jianyi)) {
				item.findViewById(R.id.elrevan_plug_dashijianyi).setVisibility(View.GONE);
			}
			container.addView(item);
		}
		KaiYunInfo kaiyun = dashi.getKaiYunFangFa();
		// The luck-method item is optional; when it is null, only the palace entries are shown.
		if (kaiyun != null) {
			View item_layout = inflater.inflate(R.layout.elrevan_plug_dashi_kaiyun_item, null);
			TextView kaiyun_name = (TextView) item_layout.findViewById(R.id.elrevan_plug_dashi_name);
			TextView kaiyun_title = (TextView) item_layout.findViewById(R.id.elrevan_plug_dashi_title);
			TextView kaiyun_content = (TextView) item_layout.findViewById(R.id.elrevan_plug_dashi_content);
			kaiyun_name.setText(kaiyun.getName());
			kaiyun_title.setText(kaiyun.getTitle());
			kaiyun_content.setText(kaiyun.getContent().replace("/n", "\n"));
			container.addView(item_layout);
		}
		b(R.id.progressBar1).setVisibility(View.GONE);
	}

	public PaySuccessListener dataListener = new DaShiDataListener(this);

}
