/*
 * Base type for dialog checks: subclasses must supply the activity, and dismissDialog by default
 * just calls J() on the given popup, which subclasses may override.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView

/**
 * 弹窗校验结构
 */
abstract class DialogCheck {

    abstract var activity: FragmentActivity

    /**
     * 关闭弹窗
     */
    open fun dismissDialog(dialog: BasePopupView) {
        dialog.J()
    }
}
