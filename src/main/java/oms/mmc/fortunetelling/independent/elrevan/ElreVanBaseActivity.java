/*
 * Base activity that turns off the top views before the parent class is created, turns ads off
 * when StarScore.isAdShown reports true, and then enables the home, up and title display on the
 * support action bar. Layout resources are inflated and attached full screen. Every title and
 * display helper dereferences the action bar directly, so each needs an activity whose theme
 * provides one.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import app.base.TopBarFragmentActivity;
import app.chart.StarScore;

public class ElreVanBaseActivity extends TopBarFragmentActivity {

    public ActionBar actionBar;

    public void setActionBarTitleRes(int res) {
        String string = getString(res);
        actionBar.setTitle(string);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestTopView(false);
        requestFloatTopView(false);

        if (StarScore.isAdShown(this)) {
            requestAds(false);
        }
        super.onCreate(savedInstanceState);

        // Null when the theme has no action bar; the display flags are set only when it exists.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            setHomeAsUpEnabled(true);
            setShowTitleEnabled(true);
            setShowHomeEnabled(true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's root parameters, and the overload below
        // replaces them with MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View layout) {
        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void setActionBarTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setActionBarTitle(int res) {
        setActionBarTitleRes(res);
    }

    
    public void setHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    
    public void setShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    
    public void setShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
