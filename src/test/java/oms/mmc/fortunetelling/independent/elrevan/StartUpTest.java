/*
 * Launches the app fresh for each test through AppLauncher.launch and checks the main screen it
 * ends on. The checks cover the drawer fragment, the home buttons that start other screens, and
 * the bottom tabs that swap fragments. Started activities are read from Robolectric's shadow of
 * the activity. Tab fragments are found by a tag equal to the tab's id name. The helpers next and
 * tab assert non-null, so a missing screen fails at the lookup rather than later.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import run.AppLauncher;

/** Start-up: the launcher activity (the splash) hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private Activity main;

    @Before
    public void launch() throws Exception {
        main = AppLauncher.launch();
    }

    @Test
    public void splashOpensMainScreenWithPersonListInDrawer() {
        // The class is compared by its full name as a string.
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.MainActivityNew", main.getClass().getName());
        Fragment drawer = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        assertNotNull(drawer);
        assertEquals("PersonListFragment", drawer.getClass().getSimpleName());
        assertTrue(main.findViewById(R.id.main_content).isShown());
    }

    @Test
    public void homeItemsOpenTheirScreensThroughTheModuleRoutes() {
        // next() takes one started intent per click, so each click must be checked before the next
        // one.
        main.findViewById(R.id.elrevan_plug_main_mingpan).performClick();
        assertEquals(MingPanActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.elrevan_plug_main_liunian).performClick();
        assertEquals(LiuNianActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.elrevan_main_addperson).performClick();
        assertEquals(AddPersonActivity.class.getName(), next().getComponent().getClassName());
    }

    private Intent next() {
        // Returns the oldest started activity intent not yet read and removes it from the shadow's
        // queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void homeTabOpensAgainFromMineTab() {
        // Switching to mine and back shows home again, and the mine fragment is only hidden, not
        // removed.
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.main_tab_home).performClick();
        assertTrue(main.findViewById(R.id.main_content).isShown());
        assertTrue(tab("main_tab_mine").isHidden());
    }

    @Test
    public void mineTabOpens() {
        main.findViewById(R.id.main_tab_mine).performClick();
        Fragment mine = tab("main_tab_mine");
        assertEquals("MineFragment", mine.getClass().getSimpleName());
        assertTrue(mine.getView().isShown());
        // main_content is GONE while a non-home tab is shown.
        assertEquals(View.GONE, main.findViewById(R.id.main_content).getVisibility());
        assertEquals("版本 1.0", ((TextView) mine.getView().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void ordersAndCalraVioTabsOpen() {
        main.findViewById(R.id.main_tab_orders).performClick();
        assertEquals("BaZiOrderFragment", tab("main_tab_orders").getClass().getSimpleName());
        assertTrue(tab("main_tab_orders").getView().isShown());
        main.findViewById(R.id.main_tab_calravio).performClick();
        assertEquals("CalraVioFragment", tab("main_tab_calravio").getClass().getSimpleName());
        assertTrue(tab("main_tab_calravio").getView().isShown());
        // Opening the second tab hides the first, which stays in the fragment manager.
        assertTrue(tab("main_tab_orders").isHidden());
    }

    private Fragment tab(String tag) {
        // The tag doubles as the failure message, so a missing tab names itself.
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }
}
