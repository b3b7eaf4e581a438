/*
 * Item click listener for the menu grid that passes the activity and the clicked position to
 * MenuActivity's static access$800; the clicked view and the id are not used.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuActivity activity;
	MenuItemClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuActivity.access$800(activity, position);
	}
}
