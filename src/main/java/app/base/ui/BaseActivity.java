/*
 * Base activity that forwards lifecycle callbacks and analytics events to an ActivityHelper and
 * routes key presses to fragments. onCreate attaches the helper and registers with Analytics
 * before any page tracking runs in onResume and onPause. Fragments that want keys call
 * registerKeyEvent. onKeyDown offers each key to the most recently registered fragment still on
 * the stack, and uses the platform handling when that fragment returns false. The replaceFragment
 * helpers wrap a support fragment transaction, with or without a back-stack entry.
 */
package app.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.renralin.Analytics;

import java.util.HashMap;
import java.util.Stack;

import oms.mmc.app.MMCApplication;

import pay.version.VersionManagerFactory;

import helper.ActivityHelper;

/**
 * 基本Activity
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Created lazily on the first registerKeyEvent, so it stays null in activities whose fragments
     * never register; every reader checks for null first.
     */
    private Stack<BaseFragment> mFragmentStack;

    /**
     * Activity 帮助类
     */
    public ActivityHelper mActivityHelper = new ActivityHelper();

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking by local class name runs only when a subclass makes useFragment return
        // false; otherwise only the helper's pause is reported here.
        if (useFragment()) {
            mActivityHelper.onPause();
        } else {
            mActivityHelper.onPageEnd(getLocalClassName());
            mActivityHelper.onPause();
        }
    }

    /**
     * fragment 代替activity
     * @see #useFragment
     */
    public boolean useFragment() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityHelper.attach(this);
        Analytics.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (useFragment()) {
            mActivityHelper.onResume();
        } else {
            mActivityHelper.onPageStart(getLocalClassName());
            mActivityHelper.onResume();
        }
    }

    /**
     * <pre>
     *     用于分发事件给Fragment
     *     fragment需要继承{@link BaseFragment#onFragmentKeyEvent(int, KeyEvent)}
     *     才能接受事件
     *
     *     如果不想本次事件被消费
     *     则return false
     * </pre>
     *
     * @see #registerKeyEvent(BaseFragment)
     */
    public boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        // The size check keeps peek from throwing on an empty stack; with nothing registered, the
        // key goes to the activity.
        if (mFragmentStack == null || mFragmentStack.size() == 0) return false;
        BaseFragment peek = mFragmentStack.peek();
        if (peek == null) {
            return false;
        } else
            return peek.onFragmentKeyEvent(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false from the top fragment, or no fragment at all, hands the key to the default
        // activity handling; otherwise the key counts as consumed.
        if (!onFragmentKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * <pre>
     *     注册把key事件交给fragment
     *     使用栈顶部Fragment来分发事件
     *     非activity分发
     * </pre>
     */
    public void registerKeyEvent(BaseFragment mFragment) {
        if (mFragmentStack == null) mFragmentStack = new Stack<>();
        // The same fragment pushed twice sits on the stack twice, and one unregisterKeyEvent
        // removes only its first occurrence.
        mFragmentStack.push(mFragment);
    }

    /**
     * <pre>
     *     替换fragment
     * </pre>
     */
    public void replaceFragment(int resViewId, Fragment fragment) {
        replaceFragment(resViewId, fragment, 4097, null);
    }

    /**
     * Replaces without a transition or back-stack entry, so Back cannot return to the previous
     * fragment.
     */
    public void replaceFragmentNo(int resViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(resViewId, fragment);
        transaction.commit();
    }

    public void replaceFragment(int resViewId, Fragment fragment, int transit, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(resViewId, fragment);
        transaction.setTransition(transit);
        // A null tag still adds an unnamed back-stack entry, which a back-stack pop can undo.
        transaction.addToBackStack(tag);
        transaction.commit();
    }


    /**
     * 注销Fragment
     */
    public void unregisterKeyEvent(BaseFragment mFragment) {
        if (mFragmentStack != null) mFragmentStack.remove(mFragment);
    }

    /**
     * 当前context
     */
    public Activity getActivity() {
        return this;
    }

    public void onEvent(Object eventId) {
        mActivityHelper.onEvent(eventId);
    }

    public void onEvent(Object eventId, String label) {
        mActivityHelper.onEvent(eventId, label);
    }

    public void onEvent(Object eventId, HashMap<String, String> map) {
        mActivityHelper.onEvent(eventId, map);
    }

    public MMCApplication getMMCApplication() {
        return mActivityHelper.getMMCApplication();
    }

    public VersionManagerFactory getVersionHelper() {
        return mActivityHelper.getVersionHelper();
    }
}
