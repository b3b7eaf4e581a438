/*
 * Loads the saved person list through PersonRepository on a background thread and passes a
 * non-null result to YunChengSettingActivity through access$100 on the UI thread. The context for
 * the query is held weakly; if it has been collected or the setting activity is finishing, the
 * task returns null and onPostExecute does nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;

final class LoadPersonTask extends AsyncTask {
	private final WeakReference activityRef;
	final YunChengSettingActivity activity;

	public LoadPersonTask(final YunChengSettingActivity yunChengSettingActivity,
			Activity activtiy) {
		super();
		activity = yunChengSettingActivity;
		activityRef = new WeakReference(activtiy);
	}

	protected final Object doInBackground(Object[] arr) {
		List arrList = null;
		Activity activty = (Activity) activityRef.get();
		if (activty != null && !activity.isFinishing())
			arrList = PersonRepository.listPersons(activty);
		return arrList;
	}

	protected final void onPostExecute(Object obj) {
		List arrList = (List) obj;
		if (arrList != null)
			YunChengSettingActivity.access$100(activity, arrList);
	}
}
