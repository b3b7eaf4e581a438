/*
 * Fragment pager adapter for LiuNianDetailActivity that also receives page-change callbacks. It
 * builds one LiuNianDetailFragment per entry in the activity's titles up front and hands out those
 * same instances by position. When a page is selected, a_ selects the action-bar tab at that
 * index. Together with LiuNianDetailTabListener, this keeps tabs and pages in step in both
 * directions.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v4.app.Fragment;
import android.support.v4.view.db;
import android.support.v7.app.ActionBar;
import android.support.v7.app.c;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.analysis.LiuNianDetailFragment;

final class LiuNianDetailPagerAdapter extends android.support.v4.app.y implements
        db {
    final LiuNianDetailActivity activity;
    LayoutInflater inflater;
    c host;
    private List<LiuNianDetailFragment> fragments;

    public LiuNianDetailPagerAdapter(LiuNianDetailActivity liuNianDetailActivity, c context,
            android.support.v4.app.q fm) {
        super(fm);
        activity = liuNianDetailActivity;

        inflater = LayoutInflater.from(context);
        host = context;

        // Fragments are created eagerly for indexes 0 to titles.length - 1. The activity's titles
        // must therefore be set before this adapter is constructed, and a(position) always returns
        // these same cached instances.
        fragments = new ArrayList<LiuNianDetailFragment>();
        for (int i = 0; i < activity.titles.length; i++) {
            fragments.add(LiuNianDetailFragment.newInstance(i));
        }
    }

    public final Fragment a(int position) {
        return (Fragment) fragments.get(position);
    }

    public final int c() {
        // The count is the titles length, which equals the size of the fragment list built in the
        // constructor.
        return activity.titles.length;
    }

    public final void a(int arg0, float arg1, int arg2) {
    }

    // Keeps the selected action bar tab in step with the page
    public final void a_(int index) {
        ActionBar bar = host.d().a();
        bar.b(bar.a(index));
    }

    public final void b(int arg0) {
    }
}
