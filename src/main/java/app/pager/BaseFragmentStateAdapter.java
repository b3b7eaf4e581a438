/*
 * Abstract ViewPager2 adapter base bound to a FragmentActivity; subclasses supply createFragment
 * and getItemCount from FragmentStateAdapter.
 */
package app.pager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * ViewPager2 的 Fragment 适配器基类
 */
public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {
    protected BaseFragmentStateAdapter(FragmentActivity activity) {
        super(activity);
    }

}
