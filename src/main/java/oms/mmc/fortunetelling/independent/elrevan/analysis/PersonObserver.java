/*
 * Reloads the person list whenever the observed person content changes; the Handler made in the
 * constructor ties callbacks to the constructing thread's looper.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.database.ContentObserver;
import android.os.Handler;

final class PersonObserver extends ContentObserver {
	final PersonListFragment fragment;

	public PersonObserver(PersonListFragment paramPersonListFragment) {
		super(new Handler());
		this.fragment = paramPersonListFragment;
	}

	@Override
	public final void onChange(boolean paramBoolean) {
		this.fragment.reload();
	}
}
