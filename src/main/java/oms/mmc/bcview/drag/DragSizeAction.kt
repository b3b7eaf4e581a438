/*
 * Applies a given width and height to the drag view's image view and frame layout, returning that
 * layout, or null when it is unset.
 */
package oms.mmc.bcview.drag

import android.widget.FrameLayout

internal class DragSizeAction(private val view: BCDragView) : (Int, Int) -> FrameLayout? {
    override fun invoke(p1: Int, p2: Int): FrameLayout? {
        view.imageView?.run {
            layoutParams.width = p1
            layoutParams.height = p2
        }

        return (view.frameLayout?.apply {
            layoutParams.width = p1
            layoutParams.height = p2
        })
    }
}
