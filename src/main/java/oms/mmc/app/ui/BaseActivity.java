/*
 * Base FragmentActivity that owns an AnalyticsHelper and hands its activity to the Umeng calls in
 * onResume and onPause.
 */
package oms.mmc.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import java.util.Stack;

import oms.mmc.app.base.AnalyticsHelper;

/**
 * <p>Title: 基础抽象Activity</p>
 * <p>Description: 提供基础操作方法，未统一规范，供继承</p>
 */
public class BaseActivity extends FragmentActivity {

    private Stack<BaseFragment> fragmentStack;

    AnalyticsHelper analytics = new AnalyticsHelper();

    /**
     * <p>创建启动Activity</p>
     *
     *
     * @param savedInstanceState
     * @see FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so analytics.activity is non-null when onResume and
        // onPause pass it on.
        analytics.activity = this;
    }
    /**
     * <p>onDestory</p>
     *
     * @see FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * <p>按键事件</p>
     *
     *
     * @param keyCode 按键码
     * @param event 按键事件
     * @see FragmentActivity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The nested checks allow a key press with no stack or an empty one; the result always
        // comes from super.onKeyDown.
        if (fragmentStack != null) {
            int size = fragmentStack.size();
            if (size != 0) {
                BaseFragment activeFragment = fragmentStack.peek();
                if (activeFragment != null) {
                    BaseFragment.isAllowBack();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.b.a(analytics.activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.b.b(analytics.activity);
    }
}
