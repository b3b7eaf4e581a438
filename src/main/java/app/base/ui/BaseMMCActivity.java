/*
 * Activity base that lets a BaseMMCController wrap the content view in a frame with top bar,
 * bottom bar and ad area, and forwards lifecycle calls and show or hide requests to that
 * controller. Every setContentView overload ends in the three-argument one. That overload hands
 * the content to the controller, installs the controller's root view, then runs setupView, which
 * passes the bars and their title and buttons to overridable hooks. Titles go to the controller
 * first and fall back to the platform title when it declines them.
 */
package app.base.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

import helper.BaseMMCController;

public class BaseMMCActivity extends BaseActivity {
    public BaseMMCController mBaseMMCController = new BaseMMCController();

    /**
     * Runs on every setContentView call, so hook work such as setting click listeners is redone
     * for each new layout.
     */
    private void setupView() {
        MMCTopBarView mmcTopBarView = mBaseMMCController.getTopBarView();
        MMCBottomBarView bottomBarView = mBaseMMCController.getBottomBarView();

        setupTopBarView(mmcTopBarView);
        setupBottomBarView(bottomBarView);

        setupTopTitle(mmcTopBarView.getTopTextView());
        setupTopLeftBottom(mmcTopBarView.getLeftButton());
        setupTopRightBottom(mmcTopBarView.getRightButton());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first, so the helper attach and Analytics registration in BaseActivity are
        // done before the controller's onCreate.
        super.onCreate(savedInstanceState);
        this.mBaseMMCController.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mBaseMMCController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mBaseMMCController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mBaseMMCController.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout parameters; the next
        // overload supplies MATCH_PARENT for both sides instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // setupView reads the bars from the controller, so the controller must receive the view
        // before the root view is installed and the hooks run.
        this.mBaseMMCController.setContentView(view);
        super.setContentView(this.mBaseMMCController.getRootView(), params);
        setupView();
    }

    @Override
    public void setTitle(int resId) {
        // A false result means the controller did not take the title, and the activity's own title
        // is set instead.
        if (!this.mBaseMMCController.setTitleRes(resId)) {
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!this.mBaseMMCController.setTitleText(title)) {
            super.setTitle(title);
        }
    }

    public MMCAdView getAdView() {
        return this.mBaseMMCController.getAdView();
    }

    public MMCBottomBarView getBottomBarView() {
        return this.mBaseMMCController.getBottomBarView();
    }

    public ViewGroup getBottomLayout() {
        // Returns null when the current layout has no view with this id, for example before
        // setContentView.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCTopBarView getTopBarView() {
        return this.mBaseMMCController.getTopBarView();
    }

    public boolean isFirstActivity() {
        return this.mBaseMMCController.isFirstActivity();
    }

    public boolean isShowAdsSizeView() {
        return this.mBaseMMCController.isShowAdsSizeView();
    }

    public boolean isShowAdsView() {
        return this.mBaseMMCController.isShowAdsView();
    }

    public boolean isShowBottomView() {
        return this.mBaseMMCController.isShowBottomView();
    }

    public boolean isShowTopView() {
        return this.mBaseMMCController.isShowTopView();
    }

    /**
     * Gives the same result as isShowAdsView, through the same controller call.
     */
    public boolean isShowingAdsView() {
        return this.mBaseMMCController.isShowAdsView();
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, 4097, null);
    }

    public void replaceFragment(Fragment fragment, int transit, String tag) {
        // Always targets the base layout id from the library resources, and adds a back-stack
        // entry through BaseActivity.
        replaceFragment(R.id.oms_mmc_base_layout, fragment, transit, tag);
    }

    public void requestAds(boolean show) {
        this.mBaseMMCController.requestAds(show);
    }

    public void requestAdsSize(boolean show) {
        this.mBaseMMCController.requestAdsSize(show);
    }

    public void requestBottomView(boolean show) {
        this.mBaseMMCController.requestBottomView(show);
    }

    public void requestFloatTopView(boolean show) {
        this.mBaseMMCController.requestFloatTopView(show);
    }

    public void requestTopView(boolean show) {
        this.mBaseMMCController.requestTopView(show);
    }

    public void setFirstActivity(boolean flag) {
        this.mBaseMMCController.setFirstActivity(flag);
    }

    /**
     * Empty hook run by setupView with the controller's bottom bar; subclasses override it to
     * configure the bar.
     */
    public void setupBottomBarView(MMCBottomBarView bottomBarView) {
    }

    public void setupTopBarView(MMCTopBarView bar) {
    }

    /**
     * Default hook for the top bar's left button; an override that skips super leaves that button
     * with no back action.
     */
    public void setupTopLeftBottom(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls through to onBackPressed only when no back-stack entry was popped.
                if (!getSupportFragmentManager().popBackStackImmediate()) onBackPressed();
            }
        });
    }

    public void setupTopRightBottom(Button button) {
    }

    public void setupTopTitle(TextView textView) {
    }
}
