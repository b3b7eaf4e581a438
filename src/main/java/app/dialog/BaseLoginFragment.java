/*
 * Wraps each login screen's own content in a shared layout that holds a LoginTitleBar. The
 * subclass builds its content in createContentView, and onCreateView places it full size inside
 * the layout's frame container. The remaining methods are defaults a subclass can override.
 */
package app.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.ui.BaseFragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.LoginTitleBar;

/**
 * 描述：登录模块的Fragment的基类
 */
public abstract class BaseLoginFragment extends BaseFragment {
    /**
     * Null until onCreateView has run.
     */
    public LoginTitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {


        View content = createContentView(layoutInflater, viewGroup, savedInstanceState);

        // Inflated without a parent, so the root's layout params are not resolved against
        // viewGroup; the fragment host attaches the returned view.
        View baseLayout = layoutInflater.inflate(R.layout.talvavan_login_base_frag, null);
        titleBar = baseLayout.findViewById(R.id.talvavan_login_title);

        FrameLayout frameLayout = (FrameLayout) baseLayout.findViewById(R.id.talvavan_login_frag_container);

        frameLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        return baseLayout;
    }

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    public LoginTitleBar getTitleBar() {
        return titleBar;
    }

    public boolean isTitleBarHidden() {
        // By default the title bar is shown.
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void onLayoutReady() {

    }

    /**
     * Called by the host activity on back; true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls finish() on requireActivity(), and the event still goes on to super.
            requireActivity().finish();
        }
        return super.onFragmentKeyEvent(keyCode, event);
    }
}
