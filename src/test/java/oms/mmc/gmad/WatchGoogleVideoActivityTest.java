/*
 * Builds the rewarded-video screen from the intent that the companion getIntent makes, lets five
 * seconds of main-looper time pass, then reads the screen's views and the result code it leaves
 * for the caller. The single test passes only if the video load has failed by then: the progress
 * bar is gone, the load-fail tip is shown and the result is cancelled.
 */
package oms.mmc.gmad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rewarded-video screen: no video loads here, so it says so and gives no reward. */
@RunWith(RobolectricTestRunner.class)
public class WatchGoogleVideoActivityTest {

    @Test
    public void failedVideoShowsItsTipAndGivesNoReward() {
        // A started plain activity serves as the caller whose context builds the intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = WatchGoogleVideoActivity.Companion.getIntent(caller, "YOUR_REWARD_VIDEO_ID", true, false);
        ActivityController<WatchGoogleVideoActivity> controller = Robolectric.buildActivity(WatchGoogleVideoActivity.class, intent).setup();
        // Moves the paused main looper's clock five seconds on and runs what becomes due, so work
        // the screen posts during setup with a delay of up to five seconds runs before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        WatchGoogleVideoActivity screen = controller.get();

        assertEquals(View.GONE, screen.findViewById(R.id.WatchVideo_progressBar).getVisibility());
        assertEquals(screen.getString(R.string.video_load_fail),
                ((TextView) screen.findViewById(R.id.WatchVideo_tvLoadTip)).getText().toString());
        // Passes both when the screen sets RESULT_CANCELED and when it never calls setResult,
        // because RESULT_CANCELED is an activity's default result code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
