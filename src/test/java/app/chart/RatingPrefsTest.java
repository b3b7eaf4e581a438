package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rating flow of the analysis page: it leaves for the store, and a return after 6 s or more
 * counts as rated.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPrefsTest {

    @Test
    public void ratingFlowOpensTheStoreAndCountsOnlyALongVisit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingPrefs.startRatingFlow(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(RatingPrefs.isGoMarkeying(activity));

        // back at once: not rated
        RatingPrefs.saveEndTime(activity);
        assertFalse(RatingPrefs.markRatedIfDue(activity));
        assertFalse(RatingPrefs.isRated(activity));

        // back after seven seconds: rated
        RatingPrefs.getPrefs(activity).edit().putLong("key_start", System.currentTimeMillis() - 7000L).commit();
        RatingPrefs.saveEndTime(activity);
        assertTrue(RatingPrefs.markRatedIfDue(activity));
        assertTrue(RatingPrefs.isRated(activity));
        assertTrue(RatingPrefs.isJiliRated(activity));
    }
}
