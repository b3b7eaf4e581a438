/*
 * Bottom popup backed by data binding: M() inflates implLayoutId into a DB binding and adds the
 * binding root to bottomPopupContainer.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹出类型的 Bottom
 */
open class RDBottomPopupView<DB : ViewDataBinding>(context: Context):BottomPopupView(context) {

    /**
     * Set only by M(); earlier reads throw UninitializedPropertyAccessException.
     */
    lateinit var binding: DB

    override fun M() {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, bottomPopupContainer, false)
        bottomPopupContainer.addView(binding.root)
    }
}
