/*
 * Turns two loaded drawables into a checked/unchecked selector and puts it on top of a tab button,
 * with the entry's title as text. It listens for the finish of a MultiAsyncTask, whose loader
 * tasks write into the two shared Ref holders that onFinish reads.
 */
package oms.mmc.bcview.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import nullcheck.DensityUtil
import kotlin.jvm.internal.Ref
import oms.mmc.fast.base.util.MultiAsyncTask
import oms.mmc.repository.dto.model.BCData

class ButtonImageUpdater(val normal: Ref.ObjectRef<Drawable?>, val checked: Ref.ObjectRef<Drawable?>, val data: BCData, val index: Int, val button: Button) : MultiAsyncTask.Listener {
    override fun onStart() {


    }

    override fun onFinish() {
        // If either image is missing, the button is left as it was, so a half-built selector is
        // never shown.
        if (normal.element == null || checked.element == null) return
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_checked), checked.element)
        // A StateListDrawable uses the first state that matches. The checked image is added first,
        // and the negated state covers every unchecked case.
        drawable.addState(intArrayOf(-android.R.attr.state_checked), normal.element)
        // Sizes from the data are halved before the dp conversion; the tab at index 2 defaults larger
        val realWidth = data.width?.let {
            // A width of "88" gives dp(44). A non-numeric width gives dp(0), not the default,
            // because the fallback applies only when width is null.
            val dp = DensityUtil.dp((it.toIntOrNull() ?: 0) / 2)
            dp
        } ?: let {
            if (index != 2) {
                DensityUtil.dp(24)
            } else {
                DensityUtil.dp(44)
            }

        }
        val realHeight = data.height?.let {
            val dp = DensityUtil.dp((it.toIntOrNull() ?: 0) / 2)
            dp
        } ?: let {
            if (index != 2) {
                DensityUtil.dp(24)
            } else {
                DensityUtil.dp(44)
            }
        }
        // setCompoundDrawables uses the drawable's bounds as given, unlike the WithIntrinsicBounds
        // variant, so the bounds must be set here.
        drawable.setBounds(0, 0, realWidth, realHeight)
        button.compoundDrawablePadding = DensityUtil.dp(2)
        button.setCompoundDrawables(null, drawable, null, null)
        button.setText(data.title)
    }
}
