/*
 * Holds the four views of one yearly item while buildItemView fills them, along with the fragment
 * that created it.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.widget.TextView;

import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;

final class LiuNianItemHolder {
	TextView title;
	TextView rightText;
	TextView contentText;
	MingPanView mingView;

	final LiuNianDetailFragment owner;

	LiuNianItemHolder(LiuNianDetailFragment fragment) {
		owner = fragment;
	}
}
