/*
 * Keeps rating-related flags and timestamps in the default SharedPreferences. startRatingFlow
 * records a start time and opens either a store page or a rating dialog. A later saveEndTime call
 * lets markRatedIfDue and markPingjiaIfDue check whether at least 6000 ms passed between the two,
 * and set rated flags if so. All writes use commit, so each one is written synchronously before
 * the method returns.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import app.lunar.ActivityUtils;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class RatingPrefs{
public static boolean shown = false;

			public static void saveEndTime(Context ctx) {
				getPrefs(ctx).edit().putLong("key_end", System.currentTimeMillis()).commit();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
			}

			/**
			 * A missing key defaults to the current time, so with no saved start or end the result
			 * is about zero. For example, start saved at T and end at T + 7000 gives 7000.
			 */
			public static long getDuration(Context ctx) {
				long start = getPrefs(ctx).getLong("key_start", System.currentTimeMillis());
				long end = getPrefs(ctx).getLong("key_end", System.currentTimeMillis());
				Calendar c1 = Calendar.getInstance();
				c1.setTimeInMillis(start);
				c1 = Calendar.getInstance();
				c1.setTimeInMillis(end);

				return end - start;
			}
			/**
			 * True only when the elrevan_alc_version string resource is exactly "cn".
			 */
			public static boolean isCnVersion(Activity act) {
				return act.getString(R.string.elrevan_alc_version).equals("cn");
			}

			public static boolean isFankuiRated(Context ctx) {
				return getPrefs(ctx).getBoolean("is_fankui_pingjia", false);
			}

			/**
			 * Sets both the jili and the general rated flag when the stored interval is at least
			 * 6000 ms; markPingjiaIfDue sets only the general one.
			 */
			public static boolean markRatedIfDue(Context ctx) {
				if (getDuration(ctx) >= 6000L) {
					setJiliRated(ctx, true);
					setRated(ctx, true);
					return true;
				}
				return false;
			}

			public static boolean isJiliRated(Context ctx) {
				return getPrefs(ctx).getBoolean("is_jili_pingjia", false);
			}

			public static boolean markPingjiaIfDue(Context ctx) {
				if (getDuration(ctx) >= 6000L) {
					setRated(ctx, true);
					return true;
				}
				return false;
			}

			public static boolean isRated(Context ctx) {
				return getPrefs(ctx).getBoolean("is_pingjia", false);
			}
			/**
			 * The start time is saved before leaving the app, so getDuration measures time spent
			 * away once saveEndTime runs on return. Non-cn builds open the store page; cn builds
			 * open the rating dialog.
			 */
			public static void startRatingFlow(Activity act) {
				setGoMarkeying(act, true);
				saveStartTime(act);
				if (isCnVersion(act) == false) {
					ActivityUtils.openGooglePlay(act);
				} else {
					ActivityUtils.openRatingDialog(act);
				}
			}

			public static void setJiliRated(Context ctx, boolean value) {
				getPrefs(ctx).edit().putBoolean("is_jili_pingjia", value).commit();
			}


			public static void setLooked(Context ctx, boolean looked) {
				getPrefs(ctx).edit().putBoolean("is_looked", looked).commit();
			}

			public static void setGoMarkeying(Context ctx, boolean value) {
				getPrefs(ctx).edit().putBoolean("key_go_markeying", value).commit();
			}

			public static void setRated(Context ctx, boolean value) {
				getPrefs(ctx).edit().putBoolean("is_pingjia", value).commit();
			}

			public static void setSelf(Context ctx, boolean value) {
				getPrefs(ctx).edit().putBoolean("key_self", value).commit();
			}

			public static void saveStartTime(Context ctx) {
				getPrefs(ctx).edit().putLong("key_start", System.currentTimeMillis()).commit();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
			}

			/**
			 * Uses the app-wide default preferences file, so these keys share a namespace with any
			 * other code using it.
			 */
			public static SharedPreferences getPrefs(Context ctx) {
				return PreferenceManager.getDefaultSharedPreferences(ctx);
			}

			public static boolean isGoMarkeying(Context ctx) {
				return getPrefs(ctx).getBoolean("key_go_markeying", false);
			}
		}
