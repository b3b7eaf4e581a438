/*
 * Position popup that only declares a DB binding field; with no M() override here, a subclass must
 * assign binding before it is read.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.PositionPopupView

/**
 * 定位类型的Position
 */
open class RDPositionPopupView<DB : ViewDataBinding>(context: Context):PositionPopupView(context) {

    lateinit var binding: DB
}
