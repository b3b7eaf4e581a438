/*
 * Pager adapter over GuideActivity's prebuilt page views. a(View,int) adds the page for a position
 * at index 0 of the ViewPager and returns the view itself as its key. a(View,Object) matches a
 * page by identity, b removes it, and c reports the count.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v4.view.ViewPager;
import android.support.v4.view.be;
import android.view.View;

final class GuidePagerAdapter extends be {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    public final Object a(View container, int position) {
        View view = (View) activity.pages.get(position);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    public final boolean a(View view, Object obj) {
        return view == obj;
    }

    public final void b(View container, int position) {
        ((ViewPager) container).removeView((View) activity.pages.get(position));
    }

    public final int c() {
        // The count comes from guideImages.length, so pages must hold at least that many views or
        // get(position) fails.
        return GuideActivity.guideImages.length;
    }
}
