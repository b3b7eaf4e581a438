/*
 * Center-style popup: M() inflates a VB binding with centerPopupContainer as parent, stores the
 * root in x, and adds it to the container with centered gravity.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtil
import com.lxj.xpopup.core.CenterPopupView

/**
 * 中心类型的Center
 */
open class RCenterPopupView<VB : ViewBinding>(context: Context):CenterPopupView(context) {

    lateinit var viewBinding: VB

    override fun M() {
        viewBinding = ViewBindingUtil.inflate(
            this@RCenterPopupView,
            LayoutInflater.from(context),
            centerPopupContainer
        )!!
        // x and viewBinding.root refer to the same view from here on.
        x = viewBinding.root
        // The cast throws if the root has no layout params or they are not
        // FrameLayout.LayoutParams.
        val params = x.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        centerPopupContainer.addView(x, params)
    }
}
