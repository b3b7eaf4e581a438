/*
 * Start button handler: shows the caching progress bar, removes the start layout and then calls
 * startCaching on the result activity.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class ResultStartClickListener implements android.view.View.OnClickListener
{

    ResultStartClickListener(KaiyunVideoResultActivity kaiyunvideoresultactivity)
    {
        activity = kaiyunvideoresultactivity;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        activity.cacheProgressBar.setVisibility(0);
        // 8 is View.GONE, so the layout also gives up its space; the 0 above is View.VISIBLE.
        activity.findViewById(R.id.start_lay).setVisibility(8);
        activity.startCaching();
    }

    final KaiyunVideoResultActivity activity;
}
