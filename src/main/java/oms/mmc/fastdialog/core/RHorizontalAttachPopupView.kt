/*
 * Horizontal attach popup: M() inflates a VB binding with attachPopupContainer as parent and adds
 * its root to that same container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtil
import com.lxj.xpopup.core.HorizontalAttachPopupView

/**
 * 依附类型的HorizontalAttach
 */
open class RHorizontalAttachPopupView<VB : ViewBinding>(context: Context):HorizontalAttachPopupView(context) {

    lateinit var viewBinding: VB

    override fun M() {
        // Passes this popup, an inflater from its context and the container; !! rejects a null
        // result with NullPointerException.
        viewBinding = ViewBindingUtil.inflate(
            this@RHorizontalAttachPopupView,
            LayoutInflater.from(context),
            attachPopupContainer
        )!!
        attachPopupContainer.addView(viewBinding.root)
    }
}
