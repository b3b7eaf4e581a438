/*
 * Attach-style popup whose content is a view binding of type VB: the M() override inflates it with
 * attachPopupContainer as parent, then adds the binding root to that container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import binding.ViewBindingUtil
import com.lxj.xpopup.core.AttachPopupView

/**
 * 依附类型的Attach
 */
open class RAttachPopupView<VB : ViewBinding>(context: Context):AttachPopupView(context) {

    /**
     * Reading it before M() has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB
    override fun M() {
        viewBinding = ViewBindingUtil.inflate(
            this@RAttachPopupView,
            LayoutInflater.from(context),
            attachPopupContainer
        )!!
        attachPopupContainer.addView(viewBinding.root)
    }
}
