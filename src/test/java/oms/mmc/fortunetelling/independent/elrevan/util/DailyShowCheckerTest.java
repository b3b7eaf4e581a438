/*
 * Robolectric test of DailyShowChecker.shouldShow over the default shared preferences, given a
 * date key and a shown-flag key. It shows when nothing is stored, not when today's date is stored
 * with the flag set, and again once the stored date is another day.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyShowCheckerTest {

    @Test
    public void showsOncePerDayOnlyWhenTodaysFlagIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing stored yet, so it shows.
        assertTrue(DailyShowChecker.shouldShow(context, "date", "shown"));

        // Today in yyyyMMdd and the default locale, the form the stored date is compared against
        // here.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("date", today).putBoolean("shown", true).commit();
        assertFalse(DailyShowChecker.shouldShow(context, "date", "shown"));

        // Only the date changes and the flag stays true, yet an older day shows again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("date", "19990101").commit();
        assertTrue(DailyShowChecker.shouldShow(context, "date", "shown"));
    }
}
