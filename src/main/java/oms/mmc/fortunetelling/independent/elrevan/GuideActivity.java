/*
 * Runs the inherited view-pager guide, then colours the guide_content view's background from a
 * colour resource.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.viewpaper.viewpager.ViewPagerActivity;

public class GuideActivity extends ViewPagerActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		findViewById(R.id.guide_content).setBackgroundColor(getResources().getColor(R.color.elrevan_welcome_guide_bg));
    }
}
