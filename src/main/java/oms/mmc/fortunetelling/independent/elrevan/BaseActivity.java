/*
 * Activity base that sets up the support action bar with home-up and wraps every content view in a
 * BaseLayout helper. The same helper also controls the top bar, shadow and ad state, the
 * update-check flag and Umeng update checks. onCreate configures the helper, assigns its activity
 * and action bar, and then makes the title clickable. checkUpdate and the action-bar setters rely
 * on fields that onCreate assigns, so they are only usable after it has run.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.UmengUpdateListener;
import oms.mmc.app.base.BaseLayout;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.util.Logger;

import com.umeng.update.UmengUpdateAgent;

public class BaseActivity extends BaseAnalyticsActivity {

    /**
     * Assigned from getSupportActionBar in onCreate. The setters below dereference it without a
     * check, so they need onCreate to have run and the theme to provide an action bar.
     */
    ActionBar actionBar;
    /**
     * Holds the content wrapper. Its activity field is only set in onCreate, which checkUpdate
     * depends on.
     */
    private BaseLayout umengHelper;

    public BaseActivity() {
        umengHelper = new BaseLayout();
    }

    public final void setActionBarTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public final void setActionBarTitleRes(int resId) {
        String title = getString(resId);
        actionBar.setTitle(title);
    }

    public final void enableHomeUp() {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public final void enableUpdateCheck() {
        umengHelper.enabled = true;
    }

    /**
     * Makes the action bar title clickable; a click goes back.
     */
    public void onSplashShown() {
        int lTitleresId;
        try {
            // From Honeycomb on, the title view is the framework's own id, looked up by name;
            // getIdentifier returns 0 when it is not found, and that case is skipped. Any failure,
            // such as findViewById returning null, is swallowed by the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                lTitleresId = getResources().getIdentifier("action_bar_title",
                        "id", "android");
            } else {
                lTitleresId = R.id.action_bar_title;
            }
            if (lTitleresId > 0) {
                findViewById(lTitleresId).setOnClickListener(
                        new BackClickListener(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检查更新
     */
    public final void checkUpdate() {
        BaseLayout layout = this.umengHelper;
        try {
            // Reads layout.activity, which is set in onCreate, so calling this earlier ends in the
            // swallowed exception.
            Application application = layout.activity.getApplication();
            MMCApplication mmcApplication;
            if (application instanceof MMCApplication) {
                mmcApplication = (MMCApplication) application;
            } else {
                mmcApplication = null;
            }
            // When the application is an MMCApplication, the agent is reset, auto-popup is turned
            // off, and its app key and update listener are installed before the check. Otherwise a
            // plain update check runs against the activity.
            if (mmcApplication != null) {
                Activity hostActivity = layout.activity;
                UmengUpdateAgent.setDefault();
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setAppkey(mmcApplication.getUmengAppKey());
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(mmcApplication, hostActivity));
                UmengUpdateAgent.update(mmcApplication);
            } else {
                UmengUpdateAgent.update(layout.activity);
                Logger.d("MMCApplication is null!");
            }
        } catch (Exception e) {
        }
    }

    public void onBackClicked() {
        finish();
    }

    public final void hideShadowView() {
        umengHelper.setAdEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BaseLayout layout = this.umengHelper;
        // Top bar and shadow view are hidden and shadow is disabled on every screen; the ad state
        // is switched off as well only when ElrevanUtils.isAdHidden returns true.
        layout.showTopBar = false;
        BaseLayout.setVisible(layout.topBar, false);
        BaseLayout.setVisible(layout.findView(oms.mmc.R.id.oms_mmc_top_shadowview), false);
        umengHelper.shadowEnabled = false;
        if (ElrevanUtils.isAdHidden(this)) {
            hideShadowView();
        }
        super.onCreate(savedInstanceState);
        // The helper gets its activity only after super.onCreate, and onSplashShown runs last,
        // once the action bar is shown.
        umengHelper.activity = this;
        actionBar = getSupportActionBar();
        enableHomeUp();
        actionBar.show();

        onSplashShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released after super.onDestroy has run.
        umengHelper.release();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent drops the root's XML layout params; the overload below
        // replaces them with MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // All three setContentView overloads end here, so the passed view is always installed
        // inside the helper's rootView rather than set directly.
        umengHelper.setup(view);
        super.setContentView(umengHelper.rootView, params);
    }

}
