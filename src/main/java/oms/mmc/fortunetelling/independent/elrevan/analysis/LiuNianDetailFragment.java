/*
 * Shows one yearly-fortune page, chosen by page position. onCreate makes sure the activity's chart
 * exists and collects star codes from the palace at getStarTotal(), or from the opposite palace
 * when that one is empty. It then loads the per-position descriptions with a loader picked by
 * getLifeIndex(). onViewCreated calls buildItemView, which maps the position to a palace and fills
 * a chart view. It also builds a summary text of stars, paired stars and side stars, and a body
 * text from the descriptions. Page 5 also shows pages 8 and 9 beneath it.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AnalysisBaseFragment;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.chart.PalaceDetailView;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ChartDetail;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Palace;
import oms.mmc.fortunetelling.independent.elrevan.chart2.Star;
import oms.mmc.fortunetelling.independent.elrevan.chart2.ElrevanChart;
import oms.mmc.fortunetelling.independent.elrevan.data.PalaceDesc;
import oms.mmc.fortunetelling.independent.elrevan.data.PalaceDescLoader;
import oms.mmc.fortunetelling.independent.elrevan.data.PalaceStarLoader;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.promo.TextConverter;
import oms.mmc.util.SystemUtil;

public final class LiuNianDetailFragment extends AnalysisBaseFragment {
	private int position;
	/**
	 * Descriptions indexed by page position; it is null when getLifeIndex() is neither 2013 nor
	 * 2014.
	 */
	private List<PalaceDesc>[] itemsByPosition;
	private ChartDetail chart;
	/**
	 * Colors read from resources in onCreate: titleColor for description headings, rightTextColor
	 * for values in the summary text.
	 */
	public int titleColor;
	public int rightTextColor;
	private ViewGroup container;

	/**
	 * The span covers the whole string and is exclusive at both ends, so text appended after it
	 * keeps the default color.
	 */
	private static SpannableString withColor(String s, int color) {
		SpannableString ss = new SpannableString(s);
		ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * The position is read back from "fragment_position" in onCreate.
	 */
	public static LiuNianDetailFragment newInstance(int position) {
		LiuNianDetailFragment f = new LiuNianDetailFragment();
		Bundle args = new Bundle();
		args.putInt("fragment_position", position);
		f.e(args);
		return f;
	}

	// Maps a page position to the palace index it describes; -1 for unknown positions.
	private static int mapPositionToGong(int position) {
		// Gong values 1 and 10 are never returned; positions 10, 11 and negative ones fall through
		// to -1.
		switch (position) {
		case 0:
			return 0;
		case 6:
			return 5;
		case 5:
			return 9;
		case 3:
			return 4;
		case 2:
			return 8;
		case 1:
			return 2;
		case 7:
			return 7;
		case 4:
			return 6;
		case 9:
			return 3;
		case 8:
			return 11;
		}
		return -1;
	}

	/**
	 * Empty text is skipped. The two-character sequence backslash-n becomes a real newline, and
	 * the result goes through TextConverter before appending.
	 */
	private void appendText(SpannableStringBuilder builder, String text) {
		if (SystemUtil.isEmpty(text)) {
			return;
		}
		// In this regex the pattern matches a literal backslash followed by n. The replacement
		// escapes a newline, so the output contains a plain newline.
		text = text.replaceAll("\\\\n", "\\\n");
		builder.append(TextConverter.getInstance(D).convert(text));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_container, null);
	}

	@Override
	public final String getPageKey() {
		return null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = r;
		titleColor = j().getColor(R.color.elrevan_plug_reslut_title_font);
		rightTextColor = j().getColor(R.color.elrevan_plug_reslut_right_font);
		position = args.getInt("fragment_position");
		LiuNianDetailActivity activity = (LiuNianDetailActivity) D;
		if (activity.chart == null) {
			activity.chart = ElrevanChart.getInstance(activity).buildChart(activity.lunar, activity.gender);
		}
		int minggong = activity.chart.getStarTotal();
		Integer[] xing_liu = LiuNianDetailActivity.collectStarCodes(activity.chart.getPalace(minggong));
		// With no star codes in the palace at getStarTotal(), the codes come from the palace at
		// mod12 of that index plus 6, and the loaders are told via no_xing_liu.
		boolean no_xing_liu = xing_liu.length <= 0;
		if (no_xing_liu) {
			// fall back to the opposite palace
			int duinian = ElrevanChart.mod12(minggong + 6);
			xing_liu = LiuNianDetailActivity.collectStarCodes(activity.chart.getPalace(duinian));
		}

		// The loader is chosen by getLifeIndex(): 2013 uses PalaceDescLoader, 2014 uses
		// PalaceStarLoader.
		if (activity.chart.getLifeIndex() == 2013) {
			this.itemsByPosition = new PalaceDescLoader(activity).load(no_xing_liu, xing_liu);
		} else if (activity.chart.getLifeIndex() == 2014) {
			this.itemsByPosition = new PalaceStarLoader(activity).load(no_xing_liu, xing_liu);
		} else {
			this.itemsByPosition = null;
		}
		if (activity.chart == null) {
			activity.chart = ElrevanChart.getInstance(activity).buildChart(activity.lunar, activity.gender);
		}
		chart = activity.chart;
	}

	/**
	 * Builds one item view for page pos. Its descriptions are itemsByPosition[pos], which needs at
	 * least one entry because the first title1 goes into the summary.
	 */
	private View buildItemView(LayoutInflater inflater, Resources r, String[] titles, String[] gongnames, int pos) {
		List<PalaceDesc> descList = itemsByPosition[pos];
		ChartDetail chart = this.chart;
		int gong = mapPositionToGong(pos);
		// The palace shown is getStarTotal() minus the mapped gong, wrapped by mod12. For example,
		// pos 1 maps to gong 2, and a getStarTotal() of 5 gives index 3.
		int liuNianIndex = ElrevanChart.mod12(chart.getStarTotal() - gong);

		SpannableStringBuilder tv1 = new SpannableStringBuilder();

		View itemView = inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_layout, null);
		LiuNianItemHolder holder = new LiuNianItemHolder(this);
		holder.title = (TextView) itemView.findViewById(R.id.liunian_top_title);
		holder.mingView = (MingPanView) itemView.findViewById(R.id.liunian_minggong);
		holder.rightText = (TextView) itemView.findViewById(R.id.liunian_right_text);
		holder.contentText = (TextView) itemView.findViewById(R.id.liunian_content_text);

		Resources r2 = j();
		// The adapter receives the fragment's position rather than pos, so the extra items built
		// for page 5 still pass 5.
		PalaceDetailView adapter = new PalaceDetailView(D, holder.mingView, position);
		adapter.setColorGongName(r2.getColor(R.color.elrevan_plug_gong_name_bg_color));
		adapter.setColorSecondary(r2.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		adapter.setColorPalaceTitle(r2.getColor(R.color.elrevan_plug_gong_name_bg_color));
		adapter.setColorMajorStar(r2.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
		adapter.setColorMinor(r2.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
		adapter.setCenterBackground(r2.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
		holder.mingView.setMingAdapter(adapter);
		holder.title.setText(titles[pos]);
		// Colors are set a second time on the adapter read back from the view, together with the
		// chart data and the palace index the view needs.
		PalaceDetailView v = (PalaceDetailView) holder.mingView.getMingAdapter();
		v.setChartData(this.chart);
		v.setPalaceIndex(liuNianIndex);
		v.setColorFlowHour(r.getColor(R.color.elrevan_plug_gong_bgfocus_color));
		v.setColorSecondary(r.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		v.setColorPalaceTitle(j().getColor(R.color.elrevan_plug_gong_name_bg_color));
		v.setColorHouseName(r.getColor(R.color.elrevan_plug_gong_liunian));
		v.setColorGongInfo(r.getColor(R.color.elrevan_plug_boshi));
		v.setColorSmall(r.getColor(R.color.elrevan_plug_shierdizhi));
		v.setColorDecor(r.getColor(R.color.elrevan_plug_shierdizhi));
		v.setColorStarTypeB(r.getColor(R.color.elrevan_plug_bazibiankuang));
		v.setColorMajorStar(r.getColor(R.color.elrevan_plug_zhuxing_top_font_color));
		v.setColorMinor(r.getColor(R.color.elrevan_plug_zhuxing_mid_font_color));

		Palace pv = this.chart.getDetailPalace(liuNianIndex);
		tv1.append(r.getString(R.string.elrevan_plug_liunian_minggong, gongnames[mapPositionToGong(pos)]));
		tv1.append(withColor(descList.get(0).title1, rightTextColor));
		tv1.append("\n");

		List<Star> stars = pv.stars;
		String xingLi = null;
		// All star names in the detail palace are joined with "、". The line is added only if the
		// palace has at least one star.
		for (int idx = 0; idx < stars.size(); idx++) {
			Star s = stars.get(idx);
			if (xingLi == null) {
				xingLi = s.name;
			} else {
				xingLi += "、" + s.name;
			}
		}
		if (xingLi != null) {
			tv1.append(r.getString(R.string.elrevan_plug_liunian_xingdi));
			tv1.append(withColor(xingLi, rightTextColor));
			tv1.append("\n");
		}

		Palace favh = chart.getPalace(liuNianIndex);
		List<Star> sl = favh.stars;
		String favia = null;
		for (int i = 0; i < sl.size(); i++) {
			Star se = sl.get(i);
			// Each star is looked up in the detail chart by its code as a string. Stars that are
			// not found, or have no paired star, are skipped.
			Star s = chart.getDetailStar(String.valueOf(se.code));
			if (s != null) {
				Star n = s.pairedStar;
				if (n != null) {
					// Drops the first character of the paired star's name; star "A" paired with
					// "XB" gives "AB".
					String x = s.name + n.name.substring(1);
					if (favia == null) {
						favia = x;
					} else {
						favia += "、" + x;
					}
				}
			}
		}

		if (favia != null) {
			tv1.append(r.getString(R.string.elrevan_plug_liunian_shihua));
			tv1.append(withColor(favia, rightTextColor));
			tv1.append("\n");
		}

		// The body and brother stars are read without null checks, so each palace must have both.
		Star bodyStar = favh.bodyStar;
		Star n = favh.brotherStar;
		tv1.append(a(R.string.elrevan_plug_liunian_boshi));
		tv1.append(withColor(bodyStar.name, rightTextColor));
		tv1.append("\n");
		tv1.append(a(R.string.elrevan_plug_liunian_suiqian));
		tv1.append(withColor(n.name, rightTextColor));
		tv1.append("\n");

		String content = "";
		SpannableStringBuilder tv2 = new SpannableStringBuilder();
		// Descriptions are separated by a blank line. Each one has a heading styled by SpanHelper
		// (titleColor, size 18) followed by its content.
		for (int i = 0; i < descList.size(); i++) {
			if (i != 0) {
				tv2.append("\n\n");
			}
			PalaceDesc pd = descList.get(i);
			tv2.append(SpanHelper.build(pd.title2, titleColor, 18));
			tv2.append("\n");
			appendText(tv2, pd.content);
			tv2.append("\n");
			// Gender 0 selects the huajieFu text, and any other value selects huajieNu. Both it
			// and the remark are indented four spaces and skipped when empty.
			if (chart.getGender() == 0) {
				content = pd.huajieFu;
			} else {
				content = pd.huajieNu;
			}
			if (!SystemUtil.isEmpty(content)) {
				tv2.append("    ");
				appendText(tv2, content);
				tv2.append("\n");
			}
			if (!SystemUtil.isEmpty(pd.remark)) {
				tv2.append("    ");
				appendText(tv2, pd.remark);
				tv2.append("\n");
			}
		}
		// LinkMovementMethod lets clickable spans in the converted text respond to taps.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.contentText.setText(tv2);
		holder.rightText.setText(tv1);

		return itemView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(D);
		container = (ViewGroup) view.findViewById(R.id.liunian_contain);
		Resources r = j();
		String[] titles = r.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
		String[] gongnames = r.getStringArray(R.array.elrevan_plug_xiantian_gong_name);
		View itemView = buildItemView(inflater, r, titles, gongnames, position);
		
		container.addView(itemView);
		// Page 5 also appends the items for positions 8 and 9, so itemsByPosition must cover those
		// indexes.
		if (position == 5) {
			View item2View = buildItemView(inflater, r, titles, gongnames, 8);
			container.addView(item2View);
			View item3View = buildItemView(inflater, r, titles, gongnames, 9);
			container.addView(item3View);
		}

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onStart(Bundle savedInstanceState) {
		super.onStart(savedInstanceState);
	}
}
