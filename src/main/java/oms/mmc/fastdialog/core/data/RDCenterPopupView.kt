/*
 * Center popup backed by data binding: M() inflates implLayoutId into a DB binding, stores its
 * root in x and adds it to centerPopupContainer with centered gravity.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 中心类型的Center
 */
open class RDCenterPopupView<DB : ViewDataBinding>(context: Context):CenterPopupView(context) {

    lateinit var binding: DB

    override fun M() {
        // Inflating with the container as parent but not attached gives the root layout params
        // generated by centerPopupContainer, which the cast below relies on.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, centerPopupContainer, false)
        x = binding.root
        // The cast succeeds only if those params are FrameLayout.LayoutParams; otherwise M()
        // throws.
        val params = x.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        centerPopupContainer.addView(x, params)
    }
}
