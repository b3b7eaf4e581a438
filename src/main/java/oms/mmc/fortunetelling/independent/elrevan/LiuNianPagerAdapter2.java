/*
 * Serves one LiuNianDetailFragment2015 for each title in the activity's tabTitles; the constructor
 * creates them in order and a(position) returns them by position. The page count is read from
 * tabTitles.length on every call rather than from the list, so tabTitles must keep its length
 * after construction. When a_ is called with a position, the action bar tab at that index is
 * selected.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.y;
import android.support.v4.view.db;
import android.support.v7.app.ActionBar;
import android.support.v7.app.c;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.analysis.LiuNianDetailFragment2015;

final class LiuNianPagerAdapter2 extends y
implements db {
    private List<LiuNianDetailFragment2015> fragments;
    LayoutInflater inflater;
    c host;
    final LiuNianDetailActivity2015 activity;

    public LiuNianPagerAdapter2(LiuNianDetailActivity2015 activity,
    c fragmentActivity, q fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        // The loop builds fragments for indexes 0 to tabTitles.length - 1; an empty tabTitles
        // leaves the list empty and the constructor returns at once.
        int index = 0;
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.host = fragmentActivity;
        this.fragments = new ArrayList();
        do {
            int count = activity.tabTitles.length;
            if (index >= count) return;
            LiuNianDetailFragment2015 fragment = LiuNianDetailFragment2015.newInstance(index);
            this.fragments.add(fragment);
            index += 1;
        } while (true);
    }

    @Override
    public final int c() {
        return this.activity.tabTitles.length;
    }

    @Override
    public final Fragment a(int position) {
        // A position outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return (Fragment)this.fragments.get(position);
    }

    @Override
    public final void b(int state) {
    }

    @Override
    public final void a(int position, float offset, int offsetPixels) {
    }

    // Keeps the selected action bar tab in sync with the current page.
    @Override
    public final void a_(int position) {
        c fragmentActivity = this.host;
        ActionBar actionBar = fragmentActivity.d().a();
        actionBar.b(actionBar.a(position));
    }
}
