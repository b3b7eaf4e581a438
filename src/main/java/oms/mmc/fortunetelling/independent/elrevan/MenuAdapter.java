/*
 * Grid adapter for the analysis menu: the count and items come from the static
 * MenuActivity.menuIcons array, and the labels come from a string array resource loaded once in
 * the constructor. getView reuses recycled rows through a MenuItemViewHolder kept as the view's
 * tag, and sizes each row to a quarter of the grid's height.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class MenuAdapter extends BaseAdapter{
	final MenuActivity activity;
	MenuAdapter(MenuActivity act){
		this.activity = act;
		menuNames = activity.getResources().getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
	}
	@Override
	public int getCount() {
		// The count follows menuIcons only, so the label array needs at least as many entries, or
		// getView throws ArrayIndexOutOfBoundsException.
		return MenuActivity.menuIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return MenuActivity.menuIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convert, ViewGroup parent) {
		MenuItemViewHolder holder = null;
		if (convert == null){
			holder = new MenuItemViewHolder(activity, (byte) 0);
			convert = LayoutInflater.from(activity).inflate(R.layout.elrevan_plug_mingpan_menu_item, null);
			holder.icon = (ImageView)convert.findViewById(R.id.menu_item_img);
			holder.title = (TextView)convert.findViewById(R.id.menu_item_txt);
			convert.setTag(holder);
		}else{
			holder = (MenuItemViewHolder)convert.getTag();
		}
		holder.icon.setImageResource(MenuActivity.menuIcons[pos]);
		holder.title.setText(menuNames[pos]);
		
		// A grid 800 pixels high gives rows of 200, so four rows fill it; before the grid is laid
		// out, getHeight returns 0 and rows get height 0.
		int height = activity.gridView.getHeight() / 4;
		convert.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		
		return convert;
	}

	String[] menuNames;
}
