/*
 * Opens ElreVanBaseActivity with plain text content and idles the main looper for 30 seconds, so
 * delayed ad set-up has run before anything is checked. The first test checks that the bottom
 * MMCAdView is visible, that it holds a banner AdView with the configured unit id and no loaded
 * ad, and that the content sits in the base container. The second stores HEIDE_AD in StarScore's
 * preferences before opening and expects the slot to be gone.
 */
package oms.mmc.adview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.chart.StarScore;
import oms.mmc.R;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.widget.MMCAdView;

/** The bottom ad slot of the app's screens (ElreVanBaseActivity): shown empty, as no ad loads here. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    private ElreVanBaseActivity open() {
        // Only create() runs first, so the content view is set before start, resume and visible.
        ActivityController<ElreVanBaseActivity> controller = Robolectric.buildActivity(ElreVanBaseActivity.class).create();
        TextView content = new TextView(controller.get());
        content.setText("命盘");
        controller.get().setContentView(content);
        controller.start().resume().visible();
        // Advances the main looper's clock by 30 seconds, running any delayed ad work that was
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return controller.get();
    }

    @Test
    public void screenShowsItsContentAndAnEmptyBannerSlot() {
        ElreVanBaseActivity screen = open();
        MMCAdView slot = screen.findViewById(R.id.oms_mmc_bottom_mm_adview);
        assertEquals(View.VISIBLE, slot.getVisibility());
        com.google.android.gms.ads.AdView banner = (com.google.android.gms.ads.AdView) slot.adContainer.getChildAt(0);
        assertEquals("YOUR_ADMOB_BANNER_ID", banner.getAdUnitId());
        // With no ad loaded, the banner has no child views.
        assertEquals(0, banner.getChildCount());
        assertEquals("命盘", ((TextView) ((ViewGroup) screen.findViewById(R.id.oms_mmc_base_container_layout)).getChildAt(0)).getText());
    }

    @Test
    public void hiddenAdsLeaveNoSlot() {
        // commit() writes synchronously, so the flag is in place before the activity reads it in
        // open().
        StarScore.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("HEIDE_AD", true).commit();
        ElreVanBaseActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.oms_mmc_bottom_mm_adview).getVisibility());
    }
}
