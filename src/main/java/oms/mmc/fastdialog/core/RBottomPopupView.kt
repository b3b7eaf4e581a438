/*
 * Bottom-style popup built the same way: M() inflates a VB binding with bottomPopupContainer as
 * parent and adds the binding root to it.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtil
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹出类型的 Bottom
 */
open class RBottomPopupView<VB : ViewBinding>(context: Context):BottomPopupView(context) {

    lateinit var viewBinding: VB

    override fun M() {
        // A null inflate result throws NullPointerException here through !!, before addView is
        // reached.
        viewBinding = ViewBindingUtil.inflate(
            this@RBottomPopupView,
            LayoutInflater.from(context),
            bottomPopupContainer
        )!!
        bottomPopupContainer.addView(viewBinding.root)
    }
}
