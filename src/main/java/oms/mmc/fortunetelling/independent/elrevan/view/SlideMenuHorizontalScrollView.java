/*
 * A horizontal scroll view that places a main view and a menu view side by side and snaps between
 * them. initView inflates the container and registers a one-time pre-draw listener, which passes
 * the views and the frame size to the OnSlideMenuPreDrawListener so the caller can size them, and
 * then scrolls back to 0. onTouchEvent tracks the previous and current raw X on each move. On
 * release it snaps fully to 0 or fully to the menu width, depending on the direction of the last
 * move.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import app.lunar.DebugConfig;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * 侧滑菜单
 **/

public class SlideMenuHorizontalScrollView extends HorizontalScrollView {
    /**
     * Raw position from the move before the latest one; it is reset to 0 on release.
     */
    public float lastX = 0;
    public float lastY = 0;

    /*记录当前x坐标*/
    public float currentX = 0;
    public float currentY = 0;
    public ViewGroup menuContainer;
    public View mainView;
    public View menuView;

    public OnSlideMenuPreDrawListener slideMenuListener;

    public SlideMenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        HorizontalScrollView.inflate(context, R.layout.elrevan_plug_menu_container_layout, this);
        setHorizontalFadingEdgeEnabled(false); // 关闭水平渐变边缘
        setVerticalFadingEdgeEnabled(false); // 关闭垂直渐变边缘
        menuContainer = findViewById(R.id.menu_container);
        mainView = findViewById(R.id.menu_container_main);
        menuView = findViewById(R.id.menu_container_menu);
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    public ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener removes itself first, so it runs only once, on the first frame after
            // layout.
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (slideMenuListener != null) {
                slideMenuListener.onLayoutReady(menuContainer, mainView, menuView, getWidth(), getHeight());
            }
            //默认隐藏菜单
            SlideMenuHorizontalScrollView.this.scrollTo(0, 0);
            // Returning false cancels this draw pass, so the next pass draws the layout after the
            // listener's changes.
            return false;
        }
    };


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Exceptions from the framework's intercept logic are logged and treated as no
            // intercept.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            DebugConfig.logError(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = currentX;
            lastY = currentY;

            currentX = ev.getRawX();
            currentY = ev.getRawY();
            // Move events are passed to the scroll view only while the scroll position is not 0.
            if (isScrolled()) {
                try {
                    return super.onTouchEvent(ev);
                } catch (Exception e) {
                    DebugConfig.logError(e.getMessage(), e);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = getScrollX();
            // lastX holds the move before the final one, so the direction spans two moves.
            // Example: moves at 200 then 210 and release at 212 give delatX 12, which is greater
            // than 0, so the view scrolls to 0 and hides the menu.
            int delatX = (int) (ev.getRawX() - lastX);
            // Only a position partly between the two views is snapped; at 0, or at the menu width
            // or beyond, nothing moves.
            if (scrollX != 0 && scrollX < menuView.getWidth()) {
                if (delatX > 0) {
                    smoothScrollTo(0, 0);
                } else {
                    smoothScrollTo(menuView.getWidth(), 0);
                }
            }

            lastX = 0;
            lastY = 0;
        }
        return false;
    }

    public boolean isScrolled() {
        return getScrollX() != 0;
    }

    public void setOnSlideMenuPreDrawListener(OnSlideMenuPreDrawListener listener) {
        this.slideMenuListener = listener;
    }

    public static interface OnSlideMenuPreDrawListener {
        void onLayoutReady(ViewGroup container, View mainView, View menuView, int frameWidth, int frameHeight);
    }
}
