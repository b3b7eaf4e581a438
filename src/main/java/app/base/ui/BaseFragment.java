package app.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import helper.ActivityHelper;

public class BaseFragment extends Fragment {

    public ActivityHelper fragmentHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper.attach(requireActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            fragmentHelper.onPageStart(getPageName());
        } else {
            fragmentHelper.onPageEnd(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHelper.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentHelper.onPageEnd(getPageName());
    }

    /**
     * Returns null when getView() is null. The result is cast to the caller's chosen type, so a wrong
     * type fails at the caller's assignment.
     */
    /** The activity this fragment is in (null once detached). */
    public Activity getHostActivity() {
        return getActivity();
    }

    /** Whether the fragment is still attached to a live activity, so a late answer may touch it. */
    public boolean isFragmentAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public <T extends View> T findViewOrNull(int viewId) {
        if (getView() == null) return null;
        return getView().findViewById(viewId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
