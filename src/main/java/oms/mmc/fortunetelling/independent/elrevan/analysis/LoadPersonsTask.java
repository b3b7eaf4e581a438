/*
 * Loads the saved persons off the main thread and hands them to the list fragment's adapter. The
 * activity is held only weakly, so no query runs once it is gone, and a null result leaves the
 * adapter's current rows untouched.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;

final class LoadPersonsTask extends AsyncTask {
	final PersonListFragment fragment;
	private final WeakReference<Activity> activityRef;

	public LoadPersonsTask(PersonListFragment paramPersonListFragment,
			Activity paramActivity) {
		this.fragment = paramPersonListFragment;
		this.activityRef = new WeakReference(paramActivity);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		Activity localActivity = (Activity) this.activityRef.get();
		Object localObject = null;
		if (localActivity != null) {
			// When the fragment's K flag is set no query is made and the task returns null.
			boolean bool = this.fragment.K;
			localObject = null;
			if (!bool)
				localObject = PersonRepository.listPersons(localActivity);
		}
		return localObject;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		List localList = (List) paramObject;
		if (localList != null)
			this.fragment.adapter.setPersons(localList);
	}
}
