/*
 * Static getters over the default SharedPreferences for yuncheng settings. The two ID getters
 * return null when unset, and the notification time defaults to hour 8, minute 0.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class YunChengPrefs {
	
	/**
	 * Returns null when the key has never been written, so callers must handle null.
	 */
	public static String getMainPersonIds(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("main_yuncheng_person_ids", null);
	}

	public static String getNotifyPersonId(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("yuncheng_notify_person_id_new", null);
	}

	/**
	 * Defaults to 8 when absent; together with getNotifyMinute's default of 0, an unset time reads
	 * as 8:00.
	 */
	public static int getNotifyHour(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("yuncheng_notify_hour_key", 8);
	}

	public static int getNotifyMinute(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("yuncheng_notify_minute_key", 0);
	}

}
