/*
 * Drawer-style popup: M() inflates a VB binding with drawerContentContainer as parent and adds the
 * binding root there.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtil
import com.lxj.xpopup.core.DrawerPopupView

/**
 * 侧边栏类型的Drawer
 */
open class RDrawerPopupView<VB : ViewBinding>(context: Context):DrawerPopupView(context) {

    /**
     * Assigned only in M(); access before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB

    override fun M() {
        viewBinding = ViewBindingUtil.inflate(
            this@RDrawerPopupView,
            LayoutInflater.from(context),
            drawerContentContainer
        )!!
        drawerContentContainer.addView(viewBinding.root)
    }
}
