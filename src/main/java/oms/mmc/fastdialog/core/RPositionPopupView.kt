/*
 * Position-style popup that only declares a VB binding field and overrides nothing, so a subclass
 * must assign viewBinding before any read.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.PositionPopupView

/**
 * 定位类型的Position
 */
open class RPositionPopupView<VB : ViewBinding>(context: Context):PositionPopupView(context) {

    lateinit var viewBinding: VB
}
