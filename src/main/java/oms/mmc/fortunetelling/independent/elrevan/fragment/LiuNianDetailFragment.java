/*
 * Shows the detail page for one year topic, chosen by a position from 0 to 9 passed in the
 * arguments. onCreate takes the colors, the position, the per-position item lists and the year
 * chart from the host LiuNianDetailActivity. onViewCreated adds one item view for that position,
 * and for position 5 also adds views for positions 8 and 9. Each item view draws a palace chart
 * centred on the life palace worked out from the chart's year index. Beside it sits a summary of
 * that palace's stars and of the year palace's sihua, boshi and suiqian stars. Below is a body
 * built from the item titles, contents and gender-specific notes.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lunar.StringUtils;
import app.renralin.TextFormatter;
import app.xmldata.PositionReader.PositionItem;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseComponent;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import elrevan.ElrevanChartBuilder;
import elrevan.chart.DecadePalaceView;

public class LiuNianDetailFragment extends ElreVanBaseComponent{

	public int titleColor;
	public int contentColor;
	public int position;
	public ViewGroup container;
	/**
	 * Indexed by position. Position 5 also reads entries 8 and 9, so at least ten lists are
	 * needed, and each list used must be non-empty because its first item feeds the summary.
	 */
	public List<PositionItem>[] gongItems;
	public LiuNianChart chart;
	
	/**
	 * One span covers the whole text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after it
	 * uncolored.
	 */
	public static SpannableString colorText(String text, int color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	
	/**
	 * 根据position(0-9)返回宫位(0-11)，其他返回-1
	 */
	public final int toGongIndex(int position) {
		int i = -1;
		// The mapping is not in order. For example, position 2 gives gong 8, position 5 gives 9
		// and position 9 gives 3.
		switch (position) {
		case 0:
			i = 0;
			break;
		case 1:
			i = 2;
			break;
		case 2:
			i = 8;
			break;
		case 3:
			i = 4;
			break;
		case 4:
			i = 6;
			break;
		case 5:
			i = 9;
			break;
		case 6:
			i = 5;
			break;
		case 7:
			i = 7;
			break;
		case 8:
			i = 11;
			break;
		case 9:
			i = 3;
			break;
		}
		return i;
	}
	
	/**
     * 根据流年相关宫位找到命宫
     */
    public final int getMingGongIndex(LiuNianChart chart, int position) {
    	int toGongIndex = toGongIndex(position);
    	// Subtracts the topic's gong offset from the chart's year index and reduces it mod 12
    	// through ElrevanChartBuilder.floorMod. For position 1 (offset 2) and year index 5, the
    	// value passed is 3.
    	return ElrevanChartBuilder.floorMod(chart.getYearIndex() - toGongIndex, 12);
    }
	
	/**
	 * The position is stored under "fragment_position", which onCreate reads back into the
	 * position field.
	 */
	public static LiuNianDetailFragment newInstance(int position) {
		LiuNianDetailFragment fragment = new LiuNianDetailFragment();
		Bundle b = new Bundle();
		b.putInt("fragment_position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		titleColor = getResources().getColor(R.color.elrevan_plug_reslut_title_font);
		contentColor = getResources().getColor(R.color.elrevan_plug_reslut_right_font);
		this.position = arguments.getInt("fragment_position");
		
		// The host must be a LiuNianDetailActivity, or this cast throws. Lists and chart are taken
		// once here and shared by every item view this fragment builds.
		LiuNianDetailActivity activity = (LiuNianDetailActivity) getActivity();
		gongItems = activity.buildYearLists();
		this.chart = activity.getYearChart();
	}
	
	/**
	 * Empty or null content adds nothing. The regex matches a literal backslash followed by n, and
	 * the replacement yields a real newline, so the two characters "\n" become a line break before
	 * TextFormatter formats the text.
	 */
	public final void appendFormatted(SpannableStringBuilder builder, String content) {
		if (StringUtils.isEmpty(content)) {
			return;
		}
		content = content.replaceAll("\\\\n", "\\\n");
		builder.append(TextFormatter.getInstance(getActivity()).format(content));
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		container = (ViewGroup) view.findViewById(R.id.liunian_contain);
		Resources resources = getResources();
		String[] titles = resources.getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
		String[] mingpanTitles = resources.getStringArray(R.array.elrevan_plug_xiantian_gong_name);
		View item = createItemView(inflater, resources, titles, mingpanTitles, position);
		container.addView(item);
		// Position 5 gathers positions 8 and 9 under its page. Each gets its own item view, title
		// and palace centre.
		if (position == 5) {
			item = createItemView(inflater, resources, titles, mingpanTitles, 8);
			container.addView(item);

			item = createItemView(inflater, resources, titles, mingpanTitles, 9);
			container.addView(item);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The adapter is built with the fragment's position field, not the position of the item being
	 * built. So the extra items for 8 and 9 under page 5 start with 5.
	 */
	public final LiuNianItemHolder createItemHolder(View v) {
		LiuNianItemHolder holder = new LiuNianItemHolder();
		holder.titleView = (TextView) v.findViewById(R.id.liunian_top_title);
		holder.mingPan = (MingPanView) v.findViewById(R.id.liunian_minggong);
		holder.rightText = (TextView) v.findViewById(R.id.liunian_right_text);
		holder.contentText = (TextView) v.findViewById(R.id.liunian_content_text);
		
		Resources resources = getResources();
		DecadePalaceView adapter=new DecadePalaceView(getActivity(),null,holder.mingPan,position);
		adapter.setGongNameColor(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
		adapter.setSihuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		adapter.setColorScheme(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
		adapter.setZhuXingTopFontColor(getResources().getColor(R.color.elrevan_plug_zhuxing_top_font_color));
		adapter.setZhuXingMidFontColor(getResources().getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
		adapter.setBackground(resources.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
		holder.mingPan.setMingAdapter(adapter);
		
		return holder;
	}
	
	public class LiuNianItemHolder {
		public TextView titleView;
		public MingPanView mingPan;
		public TextView rightText;
		public TextView contentText;
	}

	/**
	 * The position parameter, not the field, chooses the list, title, life palace and summary
	 * header. Colors set here are applied on top of those set in createItemHolder.
	 */
	public final View createItemView(LayoutInflater inflater, Resources resources, String[] titles, String[] mingpanTitles, int position) {
		List<PositionItem> items = this.gongItems[position];
		int mgIndex = getMingGongIndex(chart, position);
		SpannableStringBuilder rightBuilder = new SpannableStringBuilder();
		View v = inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_layout, null);
		LiuNianItemHolder holder = createItemHolder(v);
		holder.titleView.setText(titles[position]);
		DecadePalaceView adapter = (DecadePalaceView) holder.mingPan.getMingAdapter();
		adapter.bindChart(chart);
		adapter.setDecade(mgIndex);
		adapter.setGongFocusBgColor(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
		adapter.setSihuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		adapter.setColorScheme(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
		adapter.setLiuNianColor(resources.getColor(R.color.elrevan_plug_gong_liunian));
		adapter.setBoshiColor(resources.getColor(R.color.elrevan_plug_boshi));
		adapter.setShiErDiZhiColor(resources.getColor(R.color.elrevan_plug_shierdizhi));
		adapter.setDiZhiTextColor(resources.getColor(R.color.elrevan_plug_shierdizhi));
		adapter.setBorderColor(resources.getColor(R.color.elrevan_plug_bazibiankuang));
		adapter.setZhuXingTopFontColor(getResources().getColor(R.color.elrevan_plug_zhuxing_top_font_color));
		adapter.setZhuXingMidFontColor(getResources().getColor(R.color.elrevan_plug_zhuxing_mid_font_color));
		final Palace mg = chart.getPalace(mgIndex);
		// The header names the natal palace at toGongIndex(position), followed by the first item's
		// title1.
		rightBuilder.append(resources.getString(R.string.elrevan_plug_liunian_minggong, mingpanTitles[toGongIndex(position)]));
		rightBuilder.append(colorText(items.get(0).getTitle1(), contentColor)).append("\n");
		List<Star> list = mg.getStars();
		String xdstring = null;
		// Joins the palace's star names with "、": stars A and B give "A、B". With no stars the
		// string stays null and the star line is left out.
		for (int i = 0; i < list.size(); i++) {
			Star s = list.get(i);
			if (xdstring == null) {
				xdstring = s.getName();
			}else xdstring +="、"+s.getName();
		}
		if (xdstring != null) {
			rightBuilder.append(resources.getString(R.string.elrevan_plug_liunian_xingdi)).append(colorText(xdstring, contentColor)).append("\n");
		}
		// The palace returned by getYearPalace for the same index supplies the sihua, boshi and
		// suiqian stars below.
		Palace opposite = chart.getYearPalace(mgIndex);
		final List<Star> si = opposite.getStars();
		String sihugstring = null; 
		for (int i = 0; i < si.size(); i++) {
			Star star = si.get(i);
			// Each star is looked up in the chart by its id as a string. Stars not found, or
			// without a sihua star, add nothing.
			final Star chartStar = chart.findStar(String.valueOf(star.getId()));
			if (chartStar != null) {
				//开始找四化
				final Star s = chartStar.getSihuaStar();
				if (s != null) {
					// Appends the sihua star's name minus its first character to the chart star's
					// name. A three-character sihua name adds its last two characters.
					String shName = chartStar.getName()+s.getName().substring(1);
					if (sihugstring == null) {
						sihugstring=shName;
					} else {
						sihugstring += "、"+shName;
					}
				}
			}
		}
		if (sihugstring != null) {
			rightBuilder.append(resources.getString(R.string.elrevan_plug_liunian_shihua)).append(colorText(sihugstring, contentColor)).append("\n");
		}
		final Star boshi = opposite.getBoshiStar();
		// The boshi and suiqian lines are added on every item, unlike the star and sihua lines.
		rightBuilder.append(getString(R.string.elrevan_plug_liunian_boshi)).append(colorText(boshi.getName(), contentColor)).append("\n");
		final Star suiqian = opposite.getSuiqianStar();
		rightBuilder.append(getString(R.string.elrevan_plug_liunian_suiqian)).append(colorText(suiqian.getName(), contentColor)).append("\n");
		
		SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
		// Items are separated by a blank line. Each item gets its title2 at size 18 in titleColor,
		// its formatted content, then the gender note and the HuajieFu note. Each note is indented
		// four spaces and left out when empty.
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
                contentBuilder.append("\n\n");
            }
            PositionItem item = items.get(i);
            
            contentBuilder.append(SpanUtils.styledText(item.getTitle2(), titleColor, 18)).append("\n");// 标题
			
            appendFormatted(contentBuilder, item.getContent());
			contentBuilder.append("\n");
			// Gender 0 selects the HuajieNu text, and any other value selects HuajieNan.
			String huajie = chart.getGender() == 0 ? item.getHuajieNu() : item.getHuajieNan();
			if (!StringUtils.isEmpty(huajie)) {
				contentBuilder.append("    ");
				appendFormatted(contentBuilder, huajie);
				contentBuilder.append("\n");
			}
			if (!StringUtils.isEmpty(item.getHuajieFu())) {
				contentBuilder.append("    ");
				appendFormatted(contentBuilder, item.getHuajieFu());
				contentBuilder.append("\n");
			}
		}
		
		// LinkMovementMethod lets any clickable spans in the formatted body respond to taps.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.contentText.setText(contentBuilder);
		holder.rightText.setText(rightBuilder);
		
		return v;
	}
	
	/**
	 * Inflates the container layout with a null parent. onViewCreated then looks up
	 * liunian_contain in it to hold the item views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.elrevan_plug_liunian_detail_item_container, null);
	}

	@Override
	public String getPageName() {
		return null;
	}
}
