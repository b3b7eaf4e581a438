/*
 * Reacts to a successful payment: it either asks the detail activity to refresh the whole page, or
 * hides the pay view and shows the data text in place.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;

final class DaShiDataListener implements PaySuccessListener {
	final DaShiAnalysisFragment owner;

	DaShiDataListener(DaShiAnalysisFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onSuccess() {
		// hideTopView comes from the fragment's arguments; when it is set, the page is refreshed
		// instead of swapping views in place.
		if (owner.hideTopView) {
			((MingPanAnalysisDetailActivity) owner.D).refreshPage();
		} else if (owner.k()) {
			owner.b(R.id.elrevan_plug_pay_view_id).setVisibility(View.GONE);
			owner.b(R.id.analysis_info_data_txt).setVisibility(View.VISIBLE);
		}
	}
}
