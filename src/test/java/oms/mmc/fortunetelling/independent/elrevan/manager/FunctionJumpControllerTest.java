/*
 * Robolectric test of FunctionJumpController.openModule: each module name starts its screen, the
 * video route reads a year from its data, and an unknown name starts nothing. It also checks that
 * a MainActivityNew built with an open-rule bundle routes the same way and passes the current
 * person's id. nextStarted idles the main looper, then takes the next started activity recorded on
 * the application.
 */
package oms.mmc.fortunetelling.independent.elrevan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import run.AppLauncher;

/** The module routes: each name opens its screen, from the main screen's rule as well. */
@RunWith(RobolectricTestRunner.class)
public class FunctionJumpControllerTest {
    /**
     * Package prefix of the app's own screens, joined to class names in the tables below.
     */
    private static final String E = "oms.mmc.fortunetelling.independent.elrevan.";
    private Activity main;

    @Before
    public void launch() throws Exception {
        main = AppLauncher.launch();
    }

    @Test
    public void eachModuleNameOpensItsScreen() {
        // Pairs of module name and the class name of the screen it must open.
        String[][] routes = {
                {"elrevan_analysis", E + "MenuActivity"},
                {"elrevan_pan_daily", E + "LiuRiPanActivity"},
                {"elrevan_pan_month", E + "LiuYuePanActivity"},
                {"elrevan_pan_xian_tian", E + "MingPanActivity"},
                {"elrevan_pan_year", E + "LiuNianActivity"},
                {"elrevan_video", "app.video.KaiyunVideoListActivity"},
        };
        for (String[] route : routes) {
            // Empty data: these routes are checked only for the screen they start.
            FunctionJumpController.getInstance().openModule(main, route[0], "");
            Intent next = nextStarted();
            // The route name is the failure message, so a failing row names itself.
            assertEquals(route[0], route[1], next.getComponent().getClassName());
        }
    }

    @Test
    public void videoRouteTakesTheYearFromItsData() {
        FunctionJumpController.getInstance().openModule(main, "elrevan_video", "2023");
        // Numeric data becomes the int extra mainYear.
        assertEquals(2023, nextStarted().getIntExtra("mainYear", 0));
        FunctionJumpController.getInstance().openModule(main, "elrevan_video", "abc");
        // Data that is not a number still opens the video screen, and the test expects mainYear
        // 2022 then.
        assertEquals(2022, nextStarted().getIntExtra("mainYear", 0));
    }

    @Test
    public void unknownNameOpensNothing() {
        FunctionJumpController.getInstance().openModule(main, "no_such_module", "");
        assertNull(nextStarted());
    }

    @Test
    public void openRuleExtraOfTheMainScreenGoesThroughTheRoutes() {
        // a module name, and the float button's rules (monthly fortune, yearly detail, analysis)
        String[][] rules = {
                {"elrevan_pan_year", E + "LiuNianActivity"},
                {"17_liuyue", E + "LiuYuePanActivity"},
                {"17_liunian", E + "LiuNianActivity"},
                {"mingpan_hunyin", E + "MenuActivity"},
        };
        // Each screen opened through a rule must carry this id as its person_id extra.
        String current = ContactManager.getInstance().getCurrentPersonId();
        for (String[] rule : rules) {
            Intent intent = new Intent(main, MainActivityNew.class)
                    .putExtras(MainActivityNew.createOpenRuleBundle(rule[0]));
            // Building the main screen with the rule bundle makes setup itself start the routed
            // screen.
            Robolectric.buildActivity(MainActivityNew.class, intent).setup();
            Intent next = nextStarted();
            assertEquals(rule[0], rule[1], next.getComponent().getClassName());
            assertEquals(current, next.getStringExtra("person_id"));
        }
    }

    @Test
    public void homeItemOpensItsModule() {
        main.findViewById(R.id.elrevan_plug_main_mingpan).performClick();
        assertEquals(E + "MingPanActivity", nextStarted().getComponent().getClassName());
    }

    private static Intent nextStarted() {
        // Idles first so starts posted to the main looper have happened; getNextStartedActivity
        // also removes the intent, so each call sees the next one, or null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
