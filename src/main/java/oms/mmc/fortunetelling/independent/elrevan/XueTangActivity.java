/*
 * Study screen that lists six groups of items in an ExpandableListView, keeping one group open and
 * at most one child's analysis shown. onCreate loads the group titles and six child string arrays
 * as XueTangItem arrays and attaches the adapter and listeners. expandedGroup and expandedChild
 * record the open item, with -1 meaning none. onGroupExpand collapses every other group and hides
 * the previous analysis, and onChildClick toggles the clicked child's analysisVisible flag.
 * getDetail maps a group index to its detail string array.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class XueTangActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

	private ExpandableListView listView = null;
	private XueTangAdapter adapter;
	/**
	 * Index i of groupTitles, of childItems and of getDetail's switch all refer to the same group,
	 * so the add order in onCreate must match.
	 */
	String[] groupTitles = null;
	List<XueTangItem[]> childItems = null;
	/**
	 * When expandedChild is not -1, expandedGroup is not -1 either: onChildClick sets both
	 * together, and onGroupExpand resets the child to -1.
	 */
	private int expandedGroup = -1;
	private int expandedChild = -1;

	// Returns the detail text of a child item, or null for an unknown group
	String getDetail(int groupPosition, int childPosition) {
		String[] details;
		// For example, groupPosition 2 reads the fuxing detail array; any position outside 0 to 5
		// returns null.
		switch (groupPosition) {
		case 0:
			details = getResources().getStringArray(R.array.elrevan_plug_base_detail);
			break;
		case 1:
			details = getResources().getStringArray(R.array.elrevan_plug_zhuxing_detail);
			break;
		case 2:
			details = getResources().getStringArray(R.array.elrevan_plug_fuxing_detail);
			break;
		case 3:
			details = getResources().getStringArray(R.array.elrevan_plug_yixing_detail);
			break;
		case 4:
			details = getResources().getStringArray(R.array.elrevan_plug_fugui_detail);
			break;
		case 5:
			details = getResources().getStringArray(R.array.elrevan_plug_pinjian_detail);
			break;
		default:
			return null;
		}
		// Assumes the detail array has at least as many entries as that group's child array, or
		// the indexing throws ArrayIndexOutOfBoundsException.
		return details[childPosition];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置View
		setContentView(R.layout.elrevan_plug_activity_xuetang);
		setActionBarTitleRes(R.string.elrevan_plug_main_item_xuetang);
		// 初始化数据
		groupTitles = getResources().getStringArray(R.array.elrevan_plug_xuetang_group_title);
		childItems = new ArrayList<XueTangItem[]>();
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_base)));
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_zhuxing)));
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_fuxing)));
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_yixing)));
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_fugui)));
		childItems.add(createItems(getResources().getStringArray(R.array.elrevan_plug_xuetang_child_pinjian)));
		// 设置适配器
		adapter = new XueTangAdapter(this, this);
		// 设置ListView
		listView = (ExpandableListView) findViewById(R.id.xuetang_expandablelist_view);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(this);
		listView.setOnChildClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private XueTangItem[] createItems(String[] strs) {
		XueTangItem[] items = new XueTangItem[strs.length];
		for (int i = 0; i < strs.length; i++) {
			items[i] = new XueTangItem(this, strs[i]);
		}
		return items;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Reached when a group that was collapsed is expanded again while still recorded as
		// expandedGroup; its open analysis is hidden and the state is reset to none.
		if (groupPosition == this.expandedGroup) {
			if (expandedChild != -1) {
				childItems.get(expandedGroup)[expandedChild].analysisVisible = false;
				adapter.notifyDataSetChanged();
			}
			this.expandedGroup = -1;
			this.expandedChild = -1;
		} else {
			// Collapsing every other group keeps only one group open at a time.
			for (int i = 0; i < childItems.size(); i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
				}
			}
			if (this.expandedChild != -1) {
				childItems.get(expandedGroup)[expandedChild].analysisVisible = false;
				adapter.notifyDataSetChanged();
			}
			this.expandedGroup = groupPosition;
			this.expandedChild = -1;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		XueTangItem xuetangItem = childItems.get(groupPosition)[childPosition];
		// Clicking the child whose analysis is already open hides it and resets both positions to
		// -1, even though the group stays expanded.
		if (groupPosition == this.expandedGroup && childPosition == this.expandedChild) {
			xuetangItem.analysisVisible = false;
			this.expandedChild = -1;
			this.expandedGroup = -1;
			adapter.notifyDataSetChanged();
		} else {
			xuetangItem.analysisVisible = true;
			// Example: with child 3 of group 0 open, clicking child 1 of group 0 shows child 1,
			// hides child 3 and records (0, 1).
			if (this.expandedChild != -1 && this.expandedGroup != -1) {
				childItems.get(this.expandedGroup)[this.expandedChild].analysisVisible = false;
			}
			this.expandedChild = childPosition;
			this.expandedGroup = groupPosition;
			adapter.notifyDataSetChanged();
		}
		// Returning true marks the click as handled.
		return true;
	}

}
