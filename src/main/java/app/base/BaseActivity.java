/*
 * Plain Activity base that forwards lifecycle events to an ActivityHelper and Analytics; each
 * resume and pause pair brackets the screen as one page named by getLocalClassName.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import app.renralin.Analytics;

import helper.ActivityHelper;

import oms.mmc.app.MMCApplication;

public class BaseActivity extends Activity {

    public ActivityHelper helper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(this);
        Analytics.onActivityCreate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end is reported before the helper's own pause, the reverse of onResume, where page
        // start comes before the helper's resume.
        helper.onPageEnd(getLocalClassName());
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onPageStart(getLocalClassName());
        helper.onResume();
    }

    public Activity getActivity() {
        return this;
    }

    public MMCApplication getMMCApplication() {
        return helper.getMMCApplication();
    }
}
