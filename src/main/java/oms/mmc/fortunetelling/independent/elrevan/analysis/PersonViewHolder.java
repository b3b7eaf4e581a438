/*
 * Holds one list row's child views in the row's tag so PersonListAdapter.getView does not have to
 * look them up again.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PersonViewHolder {
	ImageView headImage;
	LinearLayout itemLayout;
	TextView nameView;
	ImageView payIcon;
	TextView dateView;
	TextView sexView;
	TextView shiliView;
	TextView leftBar;
}
