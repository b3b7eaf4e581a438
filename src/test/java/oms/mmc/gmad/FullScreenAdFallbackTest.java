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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenAdFallbackTest {

    @Test
    public void interstitialFailsOnEveryPlatformAndTheContinuationRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        FullScreenAdView adView = new FullScreenAdView(activity);
        adView.setIsAutoShow(true);
        adView.setUpSettings("YOUR_ADMOB_INTERSTITIAL_ID_1", "YOUR_FACEBOOK_PLACEMENT_ID_1");
        adView.setOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdShow(BaseAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdFailed(int index) {
                events.add("failed " + index);
            }
        });
        adView.reRequest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("failed 2"), events);
    }
}
