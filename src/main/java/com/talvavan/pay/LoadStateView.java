/*
 * A white overlay that shows one of three panels: loading, failure or empty, or hides itself so
 * the content underneath can be seen. The panels come from an inflated layout. bindViews must run
 * after every inflate because it fetches fresh view references. updateState maps an integer state
 * onto one of the show methods and hides the content view for every state except 4. Each show
 * method makes one panel visible, sets the other two to GONE and starts or stops the loading
 * animation to match.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadStateView extends FrameLayout {

    public ViewGroup loadingLayout;
    public ViewGroup failLayout;
    public ViewGroup emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;

    public AnimationDrawable loadingAnimation;

    /**
     * 根据状态切换加载View与内容View的显示
     *
     */
    public static final void updateState(View contentView, LoadStateView loadView, int state,
                                         View.OnClickListener clickListener) {
        switch (state) {
            // States: 2 is failure, 3 is empty, 4 shows the content, and any other value,
            // including 0 and 1, shows loading.
            case 2:
                loadView.setFail(clickListener);
                contentView.setVisibility(View.GONE);
                break;
            case 3:
                loadView.showEmpty();
                contentView.setVisibility(View.GONE);
                break;
            case 4:
                loadView.hideState();
                contentView.setVisibility(View.VISIBLE);
                break;
            default:
                loadView.showLoading();
                contentView.setVisibility(View.GONE);
                break;
        }

    }


    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Init
        inflate(context, R.layout.pay_loadstatus_view, this);
        bindViews(false);
    }

    /**
     * Bind views
     *
     */
    public final void bindViews(boolean half) {

        setBackgroundColor(Color.WHITE);

        loadingLayout = (ViewGroup) findViewById(R.id.pay_wait_loading_layout);
        // When half is true the loading image is not looked up, so loadingAnimation keeps whatever
        // value it had before.
        if (!half) {
            // The loading image's background must be an AnimationDrawable, or this cast throws.
            loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.pay_wait_loading_img))
                    .getBackground();
        }
        failLayout = (ViewGroup) findViewById(R.id.pay_wait_fail_layout);
        emptyLayout = (ViewGroup) findViewById(R.id.pay_wait_none_layout);

        emptyImage = (ImageView) findViewById(R.id.pay_wait_empty_img);

        emptyText = (TextView) findViewById(R.id.pay_wait_empty_text);
    }

    /**
     * Show Loading View
     */
    public void showLoading() {

        setVisibility(View.VISIBLE);

        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The animation is started only if it is not already running, and it is skipped when no
        // drawable was bound.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }

        if (failLayout.getVisibility() != View.GONE) {
            failLayout.setVisibility(View.GONE);
        }

        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Show Empty View
     */
    public void showEmpty() {

        setVisibility(View.VISIBLE);

        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (failLayout.getVisibility() != View.GONE) {
            failLayout.setVisibility(View.GONE);
        }

        if (emptyLayout.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置空内容的文本与图片
     */
    public void setEmptyContent(int text, int ImageRes) {
        // Both arguments are resource ids, a string and a drawable.
        emptyText.setText(text);
        emptyImage.setImageResource(ImageRes);
    }

    /**
     * 重新布局
     */
    public void resetLayout() {
        removeAllViews();
        // Swaps in the second layout. Old child views are removed first, so the fresh bindViews
        // call picks up the new panels.
        inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        bindViews(true);
    }

    /**
     * Show Fail View
     *
     */
    public void setFail(View.OnClickListener listener) {

        setVisibility(View.VISIBLE);

        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (failLayout.getVisibility() != View.VISIBLE) {
            failLayout.setVisibility(View.VISIBLE);
        }

        // Each call replaces the click listener on the whole failure panel; passing null removes
        // it.
        failLayout.setOnClickListener(listener);

        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hide
     *
     */
    public void hideState() {

        // Only the outer frame is hidden; the next show call sets the panels again.
        setVisibility(View.GONE);
    }
}
