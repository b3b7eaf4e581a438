/*
 * Acts as a factory function: each invoke call returns a new MultiDialogManager.Builder, so
 * separate calls never share a dialogs list.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

/**
 * 创建一个弹窗校验类
 * @param outer BaseDialogManager
 * @param activity FragmentActivity
 */
class CreateDialogCheck(private val outer: BaseDialogManager, private val activity: FragmentActivity) :
    () -> MultiDialogManager.Builder {

    override fun invoke(): MultiDialogManager.Builder {
        return MultiDialogManager.Builder()
    }
}
