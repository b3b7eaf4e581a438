/*
 * Base support Fragment that links its AnalyticsHelper to the host in a() and reports getPageName
 * as a page: trackPageEvent from o(), trackEvent from p().
 */
package oms.mmc.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import oms.mmc.app.base.AnalyticsHelper;

/**
 * <p>Title: 基础Fragment</p>
 * <p>Description: 提供最基础的Fragment类</p>
 */
public class BaseFragment extends Fragment {

    /**
     * <p>统计辅助类</p>
     */
    AnalyticsHelper analytics = new AnalyticsHelper();

    /**
     * <p>是否允许回退</p>
     * <p>默认为不允许</p>
     *
     * @return 返回true则允许回退，否则不允许
     */
    public static boolean isAllowBack() {
        // Always false; since it is static, a subclass can hide it but cannot override it per
        // instance.
        return false;
    }

    public String getPageName() {
        // This default null tag reaches both analytics calls unless a subclass overrides it.
        return null;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        analytics.activity = i();
    }

    /**
     * <p>查找布局中的View</p>
     * <p>内部已做view为null的判断，如果用户调用出现空指针的话，请使用该方法查找view。</p>
     *
     *
     * @param resId 控件资源id
     * @return 返回查找的到的View，如果view没有找到则返回null
     */
    public final View findView(int resId) {
        // Returns null instead of throwing when n() is null.
        return (n() == null) ? null : n().findViewById(resId);
    }

    @Override
    public void o() {
        super.o();
        analytics.trackPageEvent(getPageName());
    }

    @Override
    public final void p() {
        super.p();
        AnalyticsHelper.trackEvent(getPageName());
    }

    @Override
    public void q() {
        super.q();
    }
}
