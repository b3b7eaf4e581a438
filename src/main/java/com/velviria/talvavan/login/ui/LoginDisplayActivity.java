/*
 * Callers build the launch Intent with createIntent, start or startForResult, which store the
 * fragment's class name and its arguments. onCreate then creates and adds that fragment once, and
 * keeps a reference to it for forwarding activity results and key events.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.base.ui.BaseFragment;
import app.dialog.BaseLoginFragment;

/**
 * The one host of every login screen: shows the fragment class it is started with, with the given
 * arguments (an empty bundle when none), and hands the back key to it first.
 */
public class LoginDisplayActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "display_fragment_class";
    public static final String EXTRA_ARGS = "display_fragment_args";

    private Fragment fragment;

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, LoginDisplayActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        // A null args becomes an empty bundle here, and onCreate checks again in case the intent
        // was built without createIntent.
        intent.putExtra(EXTRA_ARGS, args == null ? new Bundle() : args);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(createIntent(context, fragmentClass, args));
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragmentClass, args), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fragment transaction needs a container id, and generateViewId gives one that does not
        // clash with other views.
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the FragmentManager restores the fragment itself, so adding another would
        // stack a second copy. Instead it is found again by its "display" tag.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            // The fragment class named in the extra must have a public no-argument constructor for
            // the factory to create it.
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(args == null ? new Bundle() : args);
            // commitNow adds the fragment at once, so it is attached before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "display").commitNow();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("display");
        }
    }

    /** Results of activities the fragment's helpers started with this activity go to the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null check guards the case where the tag lookup after recreation found nothing.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to a BaseLoginFragment first, and a true result from onBackPressed consumes
        // it. Otherwise any key, including an unconsumed back, is offered to a BaseFragment before
        // the default handling, which finishes on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof BaseLoginFragment
                && ((BaseLoginFragment) fragment).onBackPressed()) {
            return true;
        }
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onFragmentKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
