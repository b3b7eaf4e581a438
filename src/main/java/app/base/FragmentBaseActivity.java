/*
 * AppCompat counterpart of the plain activity base: it forwards lifecycle events to an
 * ActivityHelper and Analytics, and brackets each resume and pause with page start and end under
 * getLocalClassName unless a subclass overrides useFragment to return true, in which case only the
 * helper's pause and resume run.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import app.renralin.Analytics;

import androidx.appcompat.app.AppCompatActivity;

import helper.ActivityHelper;

import oms.mmc.app.MMCApplication;

import pay.version.VersionManagerFactory;

public class FragmentBaseActivity extends AppCompatActivity {

	public ActivityHelper helper = new ActivityHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper.onCreate(this);
		Analytics.onActivityCreate(this);
	}

	/**
	 * Defaults to false, so page tracking by activity name is on; returning true skips the
	 * onPageStart and onPageEnd calls in onResume and onPause.
	 */
	public boolean useFragment() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		if((useFragment())){
			helper.onPause();
		}else{
			helper.onPageEnd(getLocalClassName());
			helper.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(useFragment()){
			helper.onResume();
		}else{
			helper.onPageStart(getLocalClassName());
			helper.onResume();
		}
	}

	public Activity getActivity() {
		return this;
	}

	public MMCApplication getMMCApplication() {
		return helper.getMMCApplication();
	}

	public VersionManagerFactory getVersionHelper() {
		return helper.getVersionHelper();
	}

}
