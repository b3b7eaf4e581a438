/*
 * Pager adapter for the detail screen that serves one fragment per registered TabInfo. Tabs are
 * appended through the three-argument a, which stores a TabInfo and then calls notifyChanged on
 * the inherited a; the count is the list size. Fragments are created on first request and kept in
 * MingPanAnalysisDetailActivity's static fragmentCache, so later adapters reuse them by position.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.db;
import android.support.v7.app.ActionBar;
import android.support.v7.app.c;

import java.util.ArrayList;

final class DetailPagerAdapter extends android.support.v4.app.y implements db {
	private c activity;

	public DetailPagerAdapter(c a, android.support.v4.app.q fm) {
		super(fm);
		activity = a;
	}

	@Override
	public void a_(int position) {
		ActionBar actionBar = activity.d().a();
		android.support.v7.app.a tab = actionBar.a(position);
		actionBar.b(tab);
	}

	@Override
	public void b(int state) {
		
	}
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	public void a(Class<?> clss, Bundle args, String tag) {
		TabInfo info = new TabInfo(clss, args, tag);
		tabs.add(info);
		a.notifyChanged();
	}
	@Override
	public int c() {
		return this.tabs.size();
	}

	@Override
	public int d() {
		return -2;
	}

	ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	@Override
	public Fragment a(int pos) {
		// The key is the position as a string, so position 2 maps to "2"; a cached fragment is
		// returned even if the tab list has changed since.
		Fragment fragment = (Fragment)MingPanAnalysisDetailActivity.fragmentCache.get(String.valueOf(pos));
		 if (fragment == null) {
			// On a cache miss, the TabInfo's class name and args go to Fragment.a; a pos past the
			// registered tabs throws IndexOutOfBoundsException.
			TabInfo tabInfo = this.tabs.get(pos);
		    fragment = Fragment.a(this.activity, tabInfo.clazz.getName(), tabInfo.args);
		    MingPanAnalysisDetailActivity.fragmentCache.put(String.valueOf(pos),fragment);
		 }
		return fragment;
	}
}
