/*
 * Drawer popup backed by data binding: M() inflates implLayoutId into a DB binding and adds its
 * root to drawerContentContainer.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.DrawerPopupView

/**
 * 侧边栏类型的Drawer
 */
open class RDDrawerPopupView<DB : ViewDataBinding>(context: Context):DrawerPopupView(context) {

    lateinit var binding: DB

    override fun M() {
        // Because attachToParent is false, the root is not yet in the container, and the addView
        // below is the only place where it is attached.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, drawerContentContainer, false)
        drawerContentContainer.addView(binding.root)
    }
}
