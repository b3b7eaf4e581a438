package oms.mmc.gmad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oms.mmc.gmad.ad.view.base.BaseAdInfo;
import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;

/**
 * The interstitial before an analysis cell, driven the way MenuActivity drives it (initAds, then
 * showAdThen): no ad loads here, so every platform fails and the cell's analysis opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenAdFallbackTest {

    @Test
    public void interstitialFailsOnEveryPlatformAndTheAnalysisOpens() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        final int position = 1;
        final List<Integer> opened = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        FullScreenAdView liunianAdView = new FullScreenAdView(menu);
        liunianAdView.setIsAutoShow(true);
        liunianAdView.setUpSettings("YOUR_ADMOB_INTERSTITIAL_ID_1", "YOUR_FACEBOOK_PLACEMENT_ID_1");
        liunianAdView.setOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onCloseAd() {
                opened.add(position);
            }

            @Override
            public void onAdShow(BaseAdInfo adInfo) {
                events.add("shown " + adInfo.simpleName());
            }

            @Override
            public void onAdFailed(int errcode) {
                events.add("failed " + errcode);
                opened.add(position);
            }
        });
        liunianAdView.reRequest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // both platforms (AdMob and Facebook) were tried, none showed, the analysis opened once
        assertEquals(List.of("failed 2"), events);
        assertEquals(List.of(position), opened);
        liunianAdView.destroy();
    }
}
