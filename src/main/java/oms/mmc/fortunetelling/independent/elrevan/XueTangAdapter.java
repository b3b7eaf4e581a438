/*
 * Backs an expandable list whose groups come from the activity's groupTitles array and whose
 * children come from childItems, a list holding one array per group. Child rows show a title and,
 * only when the item's analysisVisible flag is set, detail text fetched from the activity through
 * getDetail. Both kinds of row keep their views in a tagged holder. groupTitles and childItems
 * must hold the same number of groups before the list binds, since counts and lookups index both
 * by the same group position.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class XueTangAdapter extends BaseExpandableListAdapter {
	final XueTangActivity activity;
	LayoutInflater inflater;

	public XueTangAdapter(XueTangActivity xueTangActivity, Context ctx) {
		super();
		activity = xueTangActivity;
		inflater = LayoutInflater.from(ctx);
	}

	private XueTangItem getChildItem(int groupPosition, int childPosition) {
        return activity.childItems.get(groupPosition)[childPosition];
    }

    private String getGroupTitle(int groupPosition) {
        return activity.groupTitles[groupPosition];
    }

	public final Object getChild(int groupPosition, int childPosition) {
		return (getChildItem(groupPosition, childPosition));
	}

	public final long getChildId(int groupPosition, int childPosition) {
		// Ids combine group and child as group*100+child, so group 2, child 5 gives 205; they stay
		// unique only while each group has fewer than 100 children.
		return (groupPosition * 100 + childPosition);
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		XueTangChildViewHolder viewHolder;
		View retView;
		if (convertView == null) {
			viewHolder = new XueTangChildViewHolder(activity);
			retView = inflater.inflate(
					R.layout.elrevan_plug_xuetang_child_item, null);
			viewHolder.titleText = (TextView) retView
					.findViewById(R.id.xuetang_child_title_text);
			viewHolder.analysisText = (TextView) retView
					.findViewById(R.id.xuetang_child_analysis_text);
			retView.setTag(viewHolder);
		} else {
			retView = convertView;
			viewHolder = (XueTangChildViewHolder) retView.getTag();
		}
		XueTangItem s = getChildItem(groupPosition, childPosition);
		viewHolder.titleText.setText(s.title);
		// Visibility is set in both branches because a recycled row may come with the analysis
		// still shown for another child; getDetail is called on each bind.
		if (s.analysisVisible) {
			viewHolder.analysisText.setVisibility(View.VISIBLE);
			viewHolder.analysisText.setText(activity.getDetail(
					groupPosition, childPosition));
		} else {
			viewHolder.analysisText.setVisibility(View.GONE);
		}
		return retView;
	}

	public final int getChildrenCount(int groupPosition) {
		// groupPosition must be a valid index into childItems, which must line up with
		// groupTitles.
		return activity.childItems.get(groupPosition).length;
	}

	public final Object getGroup(int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	public final int getGroupCount() {
		return activity.groupTitles.length;
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		XueTangGroupViewHolder viewHolder;
		View retView;
		if (convertView == null) {
			viewHolder = new XueTangGroupViewHolder(activity);
			retView = inflater.inflate(R.layout.elrevan_plug_xuetang_group_item,
					null);
			viewHolder.titleText = (TextView) retView
					.findViewById(R.id.xuetang_group_title_text);
			viewHolder.indicatorImage = (ImageView) retView
					.findViewById(R.id.xuetang_indicator_img);
			retView.setTag(viewHolder);
		} else {
			retView = convertView;
			viewHolder = (XueTangGroupViewHolder) retView.getTag();
		}
		String title = getGroupTitle(groupPosition);
		viewHolder.titleText.setText(title);
		return retView;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's listener.
		return true;
	}
}
