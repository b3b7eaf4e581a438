/*
 * Attach popup backed by data binding: M() inflates the layout named by implLayoutId into a DB
 * binding and adds its root to attachPopupContainer.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.AttachPopupView

/**
 * 依附类型的Attach
 */
open class RDAttachPopupView<DB : ViewDataBinding>(context: Context):AttachPopupView(context) {

    lateinit var binding: DB

    override fun M() {
        // With attachToParent false, the container only supplies layout params during inflation,
        // so the root is attached once, by the addView below.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }
}
