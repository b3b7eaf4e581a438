/*
 * Chart selection listener for MingPanActivity. A position of -1 calls f or e on the action bar,
 * depending on g, and hides the analysis button. Any other position goes through diffInZhi against
 * chartData.startZhi, and the result picks selectedPosition from positions. Then f is called and
 * the button is shown.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.ActionBar;
import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.analysis.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.elrevan.chart.ChartListener;

final class MingPanNavListener implements ChartListener {
	final MingPanActivity activity;
	
	MingPanNavListener(MingPanActivity pactivity) {
		super();
		this.activity = pactivity;
	}

	@Override
	public void onItemSelected(int position) {
		if (position == -1){
			ActionBar bar = this.activity.d().a();
			if (bar.g()) {
				bar.f();
			}else{
				bar.e();
			}
			this.activity.analysisButton.setVisibility(View.INVISIBLE);
		}else {
			int zhi = MingPanAnalysisFragment.diffInZhi(this.activity.chartData.startZhi, position);
			// The diffInZhi result must lie within positions, or an ArrayIndexOutOfBoundsException
			// is thrown.
			this.activity.selectedPosition = this.activity.positions[zhi];
			new StringBuilder("current:").append(zhi).append("mPos:").append(this.activity.selectedPosition);
			this.activity.d().a().f();
			this.activity.analysisButton.setVisibility(View.VISIBLE);
		}
	}

}
