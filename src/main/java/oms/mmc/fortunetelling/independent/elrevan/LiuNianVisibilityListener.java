/*
 * Chart click listener for LiuNianActivity that shows or hides the bottom layout together with the
 * action bar.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v7.app.ActionBar;
import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.chart.ChartListener;

final class LiuNianVisibilityListener implements ChartListener {
    final LiuNianActivity activity;

    LiuNianVisibilityListener(LiuNianActivity liunianActionBaraty) {
        activity = liunianActionBaraty;
    }

    public final void onChartClick(int state) {
        // -1 toggles the bars; any other value hides them
        if (state == -1) {
            ActionBar actionBar = activity.d().a();
            // The same g() result decides both views, so the bottom layout and the action bar are
            // always hidden or shown together.
            if (actionBar.g()) {
                activity.bottomLayout.setVisibility(View.GONE);
                actionBar.f();
            } else {
                activity.bottomLayout.setVisibility(View.VISIBLE);
                actionBar.e();
            }
        } else {
            activity.bottomLayout.setVisibility(View.GONE);
            activity.d().a().f();
        }
    }
}
