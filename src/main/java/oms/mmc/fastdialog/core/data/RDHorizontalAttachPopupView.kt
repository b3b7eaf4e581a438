/*
 * Horizontal attach popup backed by data binding: M() inflates implLayoutId into a DB binding and
 * adds the binding root to attachPopupContainer.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.HorizontalAttachPopupView

/**
 * 依附类型的HorizontalAttach
 */
open class RDHorizontalAttachPopupView<DB : ViewDataBinding>(context: Context):HorizontalAttachPopupView(context) {

    /**
     * Only usable after M() runs; earlier reads throw UninitializedPropertyAccessException.
     */
    lateinit var binding: DB

    override fun M() {
        binding =
           DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }
}
