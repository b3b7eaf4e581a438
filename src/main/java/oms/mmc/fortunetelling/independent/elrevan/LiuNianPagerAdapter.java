/*
 * Builds one LiuNianDetailFragment2016 per entry in the activity's tabTitles when constructed, and
 * returns them by position from a(int). c() reports the tab count, and a_ passes bar.a(position)
 * to bar.b on the ActionBar reached through appCompat. The callbacks a(int, float, int) and b are
 * left empty.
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

import oms.mmc.fortunetelling.independent.elrevan.analysis.LiuNianDetailFragment2016;

final class LiuNianPagerAdapter extends y implements db {

	final LiuNianDetailActivity2016 activity;

	LayoutInflater inflater;
	c appCompat;
	private List<LiuNianDetailFragment2016> fragments;

	public LiuNianPagerAdapter(LiuNianDetailActivity2016 activity, c appCompat, q fm) {
		super(fm);
		this.activity = activity;
		this.inflater = LayoutInflater.from(appCompat);
		this.appCompat = appCompat;

		// Fragments are created up front, each with its own index; three titles give fragments for
		// 0, 1 and 2.
		this.fragments = new ArrayList<LiuNianDetailFragment2016>();
		for (int i = 0; i < activity.tabTitles.length; i++) {
			this.fragments.add(LiuNianDetailFragment2016.newInstance(i));
		}
	}

	@Override
	public final Fragment a(int position) {
		// Returns the prebuilt instance, so the same position always yields the same fragment; the
		// position must be below the number of titles present at construction.
		return this.fragments.get(position);
	}

	@Override
	public final int c() {
		// Read from tabTitles on each call rather than from the fragment list.
		return activity.tabTitles.length;
	}

	@Override
	public final void a(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void a_(int position) {
		ActionBar bar = appCompat.d().a();
		bar.b(bar.a(position));
	}

	@Override
	public final void b(int state) {
	}
}
