package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.talvavan.pay.model.RecordModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.manager.FunctionJumpController;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;

/**
 * The interstitial before the analysis cells 1 and 9 of the analysis menu: no ad loads here, so
 * the cell's analysis opens all the same, after the ad views have failed (debug builds make them)
 * or straight away (release builds make none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MenuInterstitialTest.DebugApp.class)
public class MenuInterstitialTest {

    /** The registration the app's ElreVanApplication makes (that class is not in the build yet). */
    public static class App extends BaseElreVanApplication {
        @Override
        public void initServices() {
            super.initServices();
            getAppServices().registerPay(ElreVanPayManager.class);
        }
    }

    /** A debug build: MenuActivity.initAds makes its two full-screen ad views. */
    public static class DebugApp extends App {
        @Override
        public boolean isDebugMode() {
            return true;
        }
    }

    private String personId;

    @Before
    public void person() {
        BaseElreVanApplication app = (BaseElreVanApplication) RuntimeEnvironment.getApplication();
        BaseElreVanApplication.instance = app;
        // the ad views ask for these when they start; here the user has granted them
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordModel record = new RecordModel();
        record.setId("menu-ad-1");
        record.setName("钱七");
        record.setGender("female");
        record.setBirthday("19880812063000");
        record.setCalendarType("solar");
        record.setTimezone("8");
        ContactManager.getInstance().saveRecord(record);
        personId = record.getId();
    }

    private MenuActivity openMenu() {
        ContactManager.getInstance().saveCurrentPersonId(personId);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionJumpController.getInstance().openModule(home, "elrevan_analysis", "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().visible().get();
    }

    private Intent tapCell(MenuActivity menu, int position) {
        GridView grid = menu.gridView;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void debugBuildTriesBothAdsThenOpensTheAnalysis() {
        MenuActivity menu = openMenu();
        Intent analysis = tapCell(menu, 1);

        // both platforms were asked (AdMob and Facebook, in the drawn order) and both failed
        assertEquals(2, menu.liunianAdView.getMRequestAdList().size());
        assertEquals(1, menu.liunianAdView.getCurrentRequestIndex());
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(1, analysis.getIntExtra(MingPanAnalysisDetailActivity.EXTRA_POS, -1));
        assertEquals(personId, analysis.getStringExtra(MingPanAnalysisDetailActivity.EXTRA_ID));
        assertFalse(menu.loadingDialog.dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    @Config(application = App.class)
    public void releaseBuildOpensTheAnalysisWithoutAnAd() {
        MenuActivity menu = openMenu();
        Intent analysis = tapCell(menu, 9);

        assertNull(menu.fenzhenAdView);
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(9, analysis.getIntExtra(MingPanAnalysisDetailActivity.EXTRA_POS, -1));
        assertFalse(menu.loadingDialog.dialog.isShowing());
    }
}
