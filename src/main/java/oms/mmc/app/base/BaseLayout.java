/*
 * Wraps an activity's content view in a shared frame with a top bar, a bottom bar and two ad
 * views, and forwards lifecycle calls to those ad views. setup needs activity and the display
 * flags set first: it inflates the frame, finds its parts by id, moves the content's background
 * onto the frame, inserts the content and applies the flags once. release, pause and resume touch
 * only ad views that were found and hold their inner ad objects.
 */
package oms.mmc.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.util.SystemUtil;
import oms.mmc.widget.MMCAdSizeView;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * <p>Title: 基础抽象的布局</p>
 * <p>Description: 定义出基础的布局，顶部、底部，广告等必备组件</p>
 */
@SuppressLint("NewApi")
public final class BaseLayout {
    public Activity activity;
    public View rootView;
    public MMCTopBarView topBar;
    ViewGroup container;
    View content;
    MMCAdView adView;
    MMCAdSizeView adSizeView;
    /**
     * These flags are read in setup, so changing them afterwards does nothing unless the view is
     * updated as well, as setAdEnabled does.
     */
    boolean showTop = true;
    boolean showAd = true;
    boolean showAdSize = true;
    public boolean showTopBar = true;
    boolean showBottom = false;
    MMCBottomBarView bottomBar;

    /**
     * <p>释放资源</p>
     */
    public final void release() {
        // The nested null checks let release run before setup or when an ad object was never
        // created.
        if (adView != null) {
            if (adView.adView != null) {
                adView.adView.destroy(adView.adContainer);
            }
        }
        if (adSizeView != null) {
            if (adSizeView.adController != null) {
                // Pending messages are removed before the controller is destroyed, so they are not
                // delivered afterwards.
                adSizeView.handler.removeMessages(75080);
                adSizeView.handler.removeMessages(75078);
                adSizeView.adController.destroy(adSizeView.adLayout);
            }
        }
    }

    /**
     * <p>暂停</p>
     */
    public final void pause() {
        if (adView != null) {
            if (adView.adView != null) {
                adView.adView.pause();
            }
        }
        if (adSizeView != null) {
            if (adSizeView.adController != null) {
                adSizeView.adController.pause();
            }
        }
    }


    public final void resume() {
        if (adView != null) {
            if (adView.adView != null) {
                adView.adView.resume();
            }
        }
        if (adSizeView != null) {
            if (adSizeView.adController != null) {
                adSizeView.adController.resume();
            }
        }
    }

    public static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean enabled = false;
    public boolean shadowEnabled = true;
    public boolean floatTop = false;
    public final View findView(int resId) {
        // Returns null until setup has assigned rootView.
        return (rootView != null) ? rootView.findViewById(resId) : null;
    }

    /**
     * <p>设置基础布局</p>
     *
     *
     * @param content 内容View
     */
    public final void setup(View content) {
        int resId = R.layout.oms_mmc_base_layout;
        // floatTop picks the alternative frame layout, so it must be set before setup.
        if (floatTop) {
            resId = R.layout.oms_mmc_base_layout_float_top;
        }
        rootView = LayoutInflater.from(activity).inflate(resId, null);
        this.content = content;
        topBar = (MMCTopBarView) findView(R.id.oms_mmc_bottom_mmtopbarview);
        container = (ViewGroup) findView(R.id.oms_mmc_base_container_layout);
        bottomBar = (MMCBottomBarView) findView(R.id.oms_mmc_bottom_mmbottombarview);
        adView = (MMCAdView) findView(R.id.oms_mmc_bottom_mm_adview);
        adSizeView = (MMCAdSizeView) findView(R.id.oms_mmc_ads_size);

        // The content's background moves to the frame root and is cleared on the content, so it is
        // drawn once behind the whole frame; setBackground exists from API 16, older systems use
        // setBackgroundDrawable.
        Drawable drawable = this.content.getBackground();

        if(drawable != null) {
            if (SystemUtil.isSdkAtLeast16()) {
                findView(R.id.oms_mmc_base_layout).setBackground(drawable);
                this.content.setBackground(null);

            } else {
                findView(R.id.oms_mmc_base_layout).setBackgroundDrawable(drawable);
                this.content.setBackgroundDrawable(null);
            }
        }

        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both frame layouts must contain this container; the content is stretched to fill it.
        container.addView(this.content, cLp);

        // setVisible ignores null views, so a frame without one of these parts still works; a
        // hidden part uses GONE and takes no space.
        setVisible(adView, showAd);
        setVisible(adSizeView, showAdSize);
        setVisible(topBar, showTopBar);
        setVisible(bottomBar, showBottom);


    }

    public final void setAdEnabled(boolean enabled) {
        // Keeps the flag in step with the shown state, so a later setup applies the same choice.
        showAd = enabled;
        setVisible(adView, enabled);
    }



    /**
     * <p>设置标题</p>
     */
    public final boolean setTitle(int title) {
        // Returns false without a top bar, which lets LayoutActivity fall back to the window
        // title.
        boolean success = false;
        if (topBar != null) {
            topBar.getTopTextView().setText(title);
            success = true;
        }
        return success;
    }


    /**
     * <p>设置标题(字符串)</p>
     */
    public final boolean setTitle(CharSequence title) {
        boolean success = false;
        if (topBar != null) {
            topBar.getTopTextView().setText(title);
            success = true;
        }
        return success;
    }
}
