/*
 * An AlertDialog with a transparent window background that shows the gmlib_loading_dialog layout.
 * createLoading builds it, lets a touch outside close it, and runs the optional onDismiss callback
 * on every dismissal, whether from code or from the user.
 */
package oms.mmc.gmad.video

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import oms.mmc.gmad.R

class LoadingDialog(
    context: Context
) : AlertDialog(context) {
    init {
        window?.apply {
            // 更改弹窗的透明度
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {
        fun createLoading(
            context: Context,
            onDismiss: (() -> Unit)? = null
        ) = LoadingDialog(context).apply {
            setView(LayoutInflater.from(context).inflate(R.layout.gmlib_loading_dialog, null))

            setCanceledOnTouchOutside(true)

            setOnDismissListener {
                onDismiss?.invoke()
            }
        }
    }
}
