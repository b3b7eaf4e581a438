/*
 * Screen that shows a fixed layout under a resource title with the Up arrow enabled, runs
 * AppInitializer.init() during onCreate after the content is set, and closes itself when Up is
 * tapped.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.MenuItem;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import util.AppInitializer;

public class DaShiActivity extends BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.elrevan_plug_activity_dashi);
        this.setActionBarTitleRes(R.string.elrevan_plug_dashi_name);
        enableHomeUp();
        AppInitializer.init();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menu) {
        // Up finishes the screen and consumes the event; every other menu item falls through to
        // BaseActivity.
        if (menu.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }
}
