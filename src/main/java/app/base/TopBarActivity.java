/*
 * Activity base that puts every content view inside a root view built by BaseMMCController, which
 * also supplies a top bar and a bottom bar. All three setContentView overloads lead to the (View,
 * LayoutParams) one, which hands the view to the controller, installs the controller's root
 * instead, then runs setupView and its overridable hooks. Titles go to the controller first and
 * reach the Activity title only when it returns false. Lifecycle calls reach the controller after
 * BaseActivity's own handling.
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

/**
 * 带有头部和尾部的Activity
 */
public class TopBarActivity extends BaseActivity {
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
        // Inflating with a null parent gives a view without layout params, and the next overload
        // supplies MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        barHelper.setContentView(view);
        // super receives the controller's root view, not the caller's view, together with the
        // caller's params.
        super.setContentView(barHelper.getRootView(), params);
        setupView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A false result from the controller routes the title to the default Activity title
        // instead.
        if (!barHelper.setTitleText(title)) {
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
     * 设置整个底部的布局
     */
    public void setupBottomBarView(MMCBottomBarView view) {

    }

    public void setupTopBarView(MMCTopBarView view) {

    }

    public void setupTopTitle(TextView view) {

    }

    /**
     * By default the top-left button closes the activity; override to change or remove that.
     */
    public void setupTopLeftBottom(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setupTopRightBottom(Button button) {

    }

    /**
     * Runs after every setContentView, so the hooks are applied again each time content is
     * replaced; the top bar is dereferenced directly, so the controller must return one.
     */
    private void setupView() {
        MMCTopBarView topBar = barHelper.getTopBarView();
        MMCBottomBarView bottom = barHelper.getBottomBarView();

        setupTopBarView(topBar);
        setupBottomBarView(bottom);
        setupTopTitle(topBar.getTopTextView());
        setupTopLeftBottom(topBar.getLeftButton());
        setupTopRightBottom(topBar.getRightButton());
    }
}
