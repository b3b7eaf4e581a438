/*
 * Loader callbacks for the push screen. a() puts the screen into a loading state, chooses the head
 * image by gender and returns a MingPanInfoLoader for the activity's person. a(Object) takes the
 * built SpannableStringBuilder and shows it. The loader gets the application context, not the
 * activity.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.text.SpannableStringBuilder;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class PushInfoLoaderCallbacks implements android.support.v4.app.ak {
	final PushActivity activity;
	private PushInfoLoaderCallbacks(PushActivity act){
		this.activity = act;
	}

	// Package-visible entry to the private constructor.
	PushInfoLoaderCallbacks(PushActivity act, byte ignored) {
		this(act);
	}

	@Override
	public android.support.v4.content.k<SpannableStringBuilder> a() {
    	this.activity.progressBar.setVisibility(View.VISIBLE);
    	this.activity.yunchengText.setText("");
		int headRes = 0;
		// Only gender 1 selects the male image; every other value, including 0, gets the female
		// one.
		if (this.activity.personInfo.gender == 1) {
			headRes = R.drawable.elrevan_plug_male_person_list;
		}else {
			headRes = R.drawable.elrevan_plug_famale_person_list;
		}
		activity.headImage.setImageResource(headRes);
		return new MingPanInfoLoader(this.activity.getApplicationContext(), this.activity.personInfo);
	}
	@Override
	public void a(Object result) {
		SpannableStringBuilder data = (SpannableStringBuilder)result;
		// A result that arrives while the activity is finishing is dropped, and the progress bar
		// stays as it was.
		if (!activity.isFinishing()) {
			activity.progressBar.setVisibility(View.GONE);
	    	activity.yunchengText.setText(data);
		}
	}
}
