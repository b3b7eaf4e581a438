/*
 * Holder for one menu row's icon and title views, created by MenuAdapter for new rows and read
 * back from the row's tag when a row is recycled.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder {
    ImageView icon;
    TextView title;
    final MenuActivity activity;
    private MenuItemViewHolder(MenuActivity act) {
    	super();
        this.activity = act;
    }

    // Package-visible entry to the private constructor.
    MenuItemViewHolder(MenuActivity act, byte ignored) {
        this(act);
    }
}
