/*
 * AppCompat version of the bar-wrapping activity: content set through any setContentView overload
 * is placed inside BaseMMCController's root view, and setupView then passes the top bar, bottom
 * bar, title text and both buttons to overridable hooks. Titles try the controller first and reach
 * the Activity title only when it returns false. The request methods and setFirstActivity only
 * pass flags to the controller.
 */
package app.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import helper.BaseMMCController;

import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class TopBarFragmentActivity extends FragmentBaseActivity {

    public BaseMMCController barHelper = new BaseMMCController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barHelper.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        barHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        barHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barHelper.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The inflated view has no parent, so the next overload gives it MATCH_PARENT params in
        // both directions before it is wrapped.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        barHelper.setContentView(view);
        // super receives the controller's root view, not the caller's view, along with the
        // caller's params.
        super.setContentView(barHelper.getRootView(), params);
        setupView();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!barHelper.setTitleText(title)) {
            // Only a false result from setTitleText sends the title to the default Activity title.
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (!barHelper.setTitleRes(titleId)) {
            super.setTitle(titleId);
        }
    }

    /**
     * Final, so subclasses customize through the hooks rather than by replacing this sequence; it
     * runs on every setContentView and reads child views from the top bar directly, so the
     * controller must return a top bar.
     */
    public final void setupView() {
        MMCTopBarView topBar = barHelper.getTopBarView();
        MMCBottomBarView bottom = barHelper.getBottomBarView();

        setupTopBarView(topBar);
        setupBottomBarView(bottom);
        setupTopTitle(topBar.getTopTextView());
        setupTopLeftBottom(topBar.getLeftButton());
        setupTopRightBottom(topBar.getRightButton());
    }

    /**
     * 设置底部使用的MMCBottomBarView
     */
    public void setupBottomBarView(MMCBottomBarView bottomView) {
    }

    /**
     * 设置顶部使用的MMCTopBarView
     */
    public void setupTopBarView(MMCTopBarView topView) {
    }

    /**
     * 设置MMCTopBarView的中心文字
     */
    public void setupTopTitle(TextView centerTxt) {
    }

    /**
     * 设置MMCTopBarView的左侧按钮
     */
    public void setupTopLeftBottom(Button leftBtn) {
        // By default the left button finishes the activity.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置MMCTopBarView的右侧按钮
     */
    public void setupTopRightBottom(Button rightBtn) {
    }

    public void requestAds(boolean fullscreen) {
        // Forwards to the controller without keeping any state here; the other request methods and
        // setFirstActivity follow the same pattern.
        barHelper.requestAds(fullscreen);
    }

    public void requestBottomView(boolean hasBottomBar) {
        barHelper.requestBottomView(hasBottomBar);
    }

    public void requestFloatTopView(boolean hasFloatTopView) {
        barHelper.requestFloatTopView(hasFloatTopView);
    }

    public void requestTopView(boolean hasTopBar) {
        barHelper.requestTopView(hasTopBar);
    }

    /**
     * 设置是否为第一个Activity
     */
    public void setFirstActivity(boolean isFirst) {
        barHelper.setFirstActivity(isFirst);
    }
}
