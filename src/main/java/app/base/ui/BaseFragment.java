package app.base.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import helper.ActivityHelper;

public class BaseFragment extends Fragment {

    public ActivityHelper fragmentHelper = new ActivityHelper();

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);
        fragmentHelper.attach(Q());
    }

    @Override
    public void j1(boolean isVisibleToUser) {
        super.j1(isVisibleToUser);
        if (isVisibleToUser) {
            fragmentHelper.onPageStart(getPageName());
        } else {
            fragmentHelper.onPageEnd(getPageName());
        }
    }

    @Override
    public void p1() {
        super.p1();
        fragmentHelper.onPageStart(getPageName());
    }

    @Override
    public void u1() {
        super.u1();
        fragmentHelper.onPageEnd(getPageName());
    }

    /**
     * Returns null when D0() is null. The result is cast to the caller's chosen type, so a wrong
     * type fails at the caller's assignment.
     */
    public <T extends View> T findViewOrNull(int viewId) {
        if (D0() == null) return null;
        return D0().findViewById(viewId);
    }

    @Override
    public void e1() {
        super.e1();
    }

    /**
     * By default nothing is consumed; return true to stop the activity's own key handling.
     */
    public boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public String getPageName() {
        // Renaming a subclass changes the page name reported.
        return this.getClass().getSimpleName();
    }
}
