/*
 * Confirms a person's deletion from the list's dialog: it removes the record through the
 * repository, reports the first adapter entry to the fragment's selection listener and then
 * redraws the list.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.DialogInterface;

import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;

final class DeletePersonListener implements DialogInterface.OnClickListener {
	final PersonListFragment fragment;
	final String personId;

	DeletePersonListener(PersonListFragment paramPersonListFragment,
			String paramString) {
		this.fragment = paramPersonListFragment;
		this.personId = paramString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		PersonRepository.deletePerson(this.fragment.D, this.personId);
		// Index 0 is read from the adapter's list as it stands at this moment, before any reload
		// triggered by the deletion.
		String str = this.fragment.adapter.getPerson(0).id;
		this.fragment.selectListener.onPersonSelected(str);
		this.fragment.adapter.notifyDataSetChanged();
	}
}
