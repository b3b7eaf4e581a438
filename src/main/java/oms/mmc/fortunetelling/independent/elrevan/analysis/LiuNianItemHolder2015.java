package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.widget.TextView;

import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;

/**
 * Holds the four views of one item, filled by LiuNianDetailFragment2015.createPalaceView right
 * after it inflates the item layout, plus the fragment that built it.
 */
final class LiuNianItemHolder2015 {
	final LiuNianDetailFragment2015 owner;
	TextView titleView;// 顶部title,如命宫，财帛宫
	MingPanView mingPan; // 命盘
	TextView contentText; // 主要文字
	TextView rightText; // 右侧命盘边的文字

	LiuNianItemHolder2015(LiuNianDetailFragment2015 ld) {
		owner = ld;
	}

}
