package oms.mmc.gmad;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The ad SDKs' start as ElreVanApplication.initAds makes it: both SDKs start, and the activities
 * are tracked from then on (the splash ad finishes the current one).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void initAdStartsTheSdksAndTracksTheCurrentActivity() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager.Companion.getInstance().setLogOn(false);
        AdManager.Companion.getInstance().initAd(app);
        AdManager.Companion.getInstance().addFbTestDevice("YOUR_FB_TEST_DEVICE_ID");

        // Activities of screens started before (the app's own start-up) may still be recorded.
        Activity before = ActivityRecordManager.Companion.getInstance().getCurrentActivity();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityRecordManager.Companion.getInstance().getCurrentActivity());
        second.pause().stop().destroy();
        assertSame(first.get(), ActivityRecordManager.Companion.getInstance().getCurrentActivity());
        first.pause().stop().destroy();
        assertSame(before, ActivityRecordManager.Companion.getInstance().getCurrentActivity());
    }
}
