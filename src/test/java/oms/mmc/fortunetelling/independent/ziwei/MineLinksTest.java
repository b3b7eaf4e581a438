/*
 * Robolectric test of the main screen's "mine" tab: each link starts its page, the orders link
 * returns to the home content, and the privacy dialog keeps coming back until agreed. setUp
 * launches the app and opens the tab; click waits out the tab's double-tap guard, taps a view and
 * returns the started intent.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.chart.PrivacyProtocolDialog;
import app.lunar.PrefsUtils;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import run.AppLauncher;

/** The "mine" tab's links, and the privacy consent dialog's rule. */
@RunWith(RobolectricTestRunner.class)
public class MineLinksTest {
    private Activity main;

    @Before
    public void openMineTab() throws Exception {
        main = AppLauncher.launch();
        // The tab switch is posted, so the looper is idled before any link is looked up.
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linksOpenTheirPages() {
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity",
                click(R.id.tv_order_home).getComponent().getClassName());
        Intent privacy = click(R.id.tv_private_agreement);
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity", privacy.getComponent().getClassName());
        Intent market = click(R.id.tv_comment_support);
        // The rating link's data must carry the app's package name.
        assertTrue(String.valueOf(market.getData()), String.valueOf(market.getData()).contains(main.getPackageName()));
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.ElreVanFeedBackActivity",
                click(R.id.tv_service_center).getComponent().getClassName());
    }

    @Test
    public void ordersLinkGoesBackToHomeTab() {
        main.findViewById(R.id.tv_order_zw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The orders link switches back to the home tab, so its content is shown again.
        assertTrue(main.findViewById(R.id.main_content).isShown());
    }

    @Test
    public void privacyDialogShowsUntilAgreed() {
        PrivacyProtocolDialog.showPrivacyDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_no).performClick();
        // Refusing keeps the flag at true, the same as the default passed when it is unset.
        assertEquals(true, PrefsUtils.get(main, "privacyprotocol_guide", true));
        PrivacyProtocolDialog.showPrivacyDialog(main);
        Dialog again = ShadowDialog.getLatestDialog();
        // After a refusal a new dialog is built and shown.
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.tv_yes).performClick();
        assertFalse(again.isShowing());
        // Agreeing closes the dialog and stores false.
        assertEquals(false, PrefsUtils.get(main, "privacyprotocol_guide", true));
        PrivacyProtocolDialog.showPrivacyDialog(main);
        // With consent stored, no new dialog is shown, so the latest one is still the old one.
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    private Intent click(int id) {
        // the tab's links share one listener that ignores a second tap within half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
