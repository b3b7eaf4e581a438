/*
 * Wraps each content view in a BaseLayout frame. Every setContentView form ends in the
 * three-argument one, which builds the frame around the view, sets the frame root as the real
 * content, then wires the top bar's title, back and right buttons through overridable hooks.
 * Lifecycle calls reach the frame's ad views, and setTitle prefers the top bar over the window
 * title.
 */
package oms.mmc.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.base.BaseLayout;
import oms.mmc.widget.MMCTopBarView;

/**
 * <p>Title: 带布局的Activity</p>
 * <p>Description: 配合布局的Activity</p>
 * <p>通过重写{@link #onCreate(Bundle)}方法，可以在开始时加载布局，如果中间修改布局一定要重新调用{@link #setContentView(int)}等方法，否则设置无效。。。</p>
 * <p>在setContentView方法后可以使用本Activity提供的布局自动设置通用View。。。</p>
 */
public class LayoutActivity extends BaseActivity {

    BaseLayout layout = new BaseLayout();

    /**
     * <p>初始化标题</p>
     * <p>如果需要修改标题，请在原始的布局中修改文字</p>
     *
     *
     * @param titleView
     */
    public void initTitleView(TextView titleView) {
    }



    /**
     * <p>初始化右侧按钮</p>
     * @param rightButton
     */
    public void initRightButton(Button rightButton) {
    }

    /**
     * <p>初始化左边按钮</p>
     * <p>默认只有Activity默认的功能</p>
     *
     * @param leftButton
     */
    public void setBackListener(Button leftButton) {
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * <p>创建启动Activity</p>
     *
     *
     * @param savedInstanceState
     * @see BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any setContentView, because setup inflates the frame with this
        // activity.
        layout.activity = this;
    }

    /**
     * <p>onDestory</p>
     *
     * @see BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        layout.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        layout.resume();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so the layout root's own params are dropped; the next
        // overload supplies full-size ones.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }


    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        layout.setup(view);
        // params apply to the frame root; setup has already placed the given view into the
        // container at full size.
        super.setContentView(layout.rootView, params);
        initBase();
    }


    private void initBase() {
        // Depends on the frame layout providing a top bar, since setup only looks it up.
        MMCTopBarView topbarView = layout.topBar;
        this.initTitleView(topbarView.getTopTextView());
        this.setBackListener(topbarView.getLeftButton());
        this.initRightButton(topbarView.getRightButton());
    }

    @Override
    public void setTitle(int titleId) {
        // Falls back to the Activity title when BaseLayout has no top bar.
        if (!layout.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        if (!layout.setTitle(title)) {
            super.setTitle(title);
        }
    }

}
