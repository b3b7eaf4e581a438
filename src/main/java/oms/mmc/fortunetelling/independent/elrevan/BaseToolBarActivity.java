/*
 * AppCompat base activity that forwards its lifecycle to an ActivityHelper: init in onCreate, page
 * start and resume in onResume, page end and pause in onPause. Each page call is keyed by the
 * activity's local class name, so start and end pair up.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;

import lifecycle.ActivityHelper;

public class BaseToolBarActivity extends androidx.appcompat.app.AppCompatActivity {

    public ActivityHelper activityHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        activityHelper.pageEnd(getLocalClassName());
        activityHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityHelper.pageStart(getLocalClassName());
        activityHelper.resume();
    }
}
