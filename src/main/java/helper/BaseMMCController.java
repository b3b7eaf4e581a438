/*
 * Wraps a screen's content view in a frame with a top bar, a bottom bar and an ad slot, each shown
 * or hidden by a flag. The request methods only set flags; setContentView inflates the frame,
 * using the float-top layout if requestFloatTopView(true) came first, puts the content in its
 * container and applies the flags, so requests made after it have no effect on the frame. Titles
 * reach the top bar only after setContentView and only while the bar shows. onDestroy drops the
 * activity, after which setTitleRes passes a null title.
 */
package helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Frame of the top-bar activities: a top bar, the screen's content and a bottom bar, from layout
 * oms_mmc_base_layout. The request calls say which bars show; they take effect in setContentView.
 * The bottom ad slot (MMCAdView) stays unless requestAds(false) hides it; the slot loads its own
 * banner.
 */
public class BaseMMCController {
    private Activity activity;
    private View rootView;
    private MMCTopBarView topBarView;
    private MMCBottomBarView bottomBarView;
    private boolean showTop = true;
    private boolean floatTop = false;
    private boolean showBottom = false;
    private boolean showAds = true;
    private boolean firstActivity = false;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }

    public void setContentView(View content) {
        // Inflated with no parent, so the caller must place the frame from getRootView itself.
        rootView = LayoutInflater.from(content.getContext()).inflate(
                floatTop ? R.layout.oms_mmc_base_layout_float_top : R.layout.oms_mmc_base_layout, null);
        topBarView = rootView.findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        bottomBarView = rootView.findViewById(R.id.oms_mmc_bottom_mmbottombarview);
        ViewGroup container = rootView.findViewById(R.id.oms_mmc_base_container_layout);
        // The content fills the container whatever layout params it carried before.
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBarView.setVisibility(showTop ? View.VISIBLE : View.GONE);
        bottomBarView.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        // The ad-size strip is hidden every time, matching isShowAdsSizeView.
        rootView.findViewById(R.id.oms_mmc_ads_size).setVisibility(View.GONE);
        // The ad slot is only ever hidden here, never made visible, so with ads requested it keeps
        // the layout's own visibility.
        if (!showAds) {
            rootView.findViewById(R.id.oms_mmc_bottom_mm_adview).setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public MMCTopBarView getTopBarView() {
        return topBarView;
    }

    public MMCBottomBarView getBottomBarView() {
        return bottomBarView;
    }

    public boolean setTitleText(CharSequence title) {
        // False before setContentView or while the top bar is hidden, so the caller can tell the
        // title was not shown.
        if (topBarView == null || !showTop) {
            return false;
        }
        topBarView.getTopTextView().setText(title);
        return true;
    }

    public boolean setTitleRes(int titleId) {
        // With no activity after onDestroy, a still-existing top bar gets a null title.
        return setTitleText(activity == null ? null : activity.getString(titleId));
    }

    public void requestAds(boolean show) {
        showAds = show;
    }

    public void requestTopView(boolean show) {
        showTop = show;
    }

    public void requestFloatTopView(boolean show) {
        floatTop = show;
    }

    public void requestBottomView(boolean show) {
        showBottom = show;
    }

    public void setFirstActivity(boolean first) {
        firstActivity = first;
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public boolean isShowTopView() {
        return showTop;
    }

    public boolean isShowBottomView() {
        return showBottom;
    }

    public boolean isShowAdsView() {
        return showAds;
    }

    /** The ad-size strip stays hidden in this build, whatever is asked. */
    public boolean isShowAdsSizeView() {
        return false;
    }

    /**
     * Does nothing; the strip stays hidden.
     */
    public void requestAdsSize(boolean show) {
    }

    /** The frame holds no ad view in this build. */
    public MMCAdView getAdView() {
        return null;
    }
}
