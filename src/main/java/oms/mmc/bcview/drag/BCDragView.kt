/*
 * Frame layout holding drag-banner data as two lists and a current position; a data-load action
 * fills both lists, calls onDataLoaded, then nextBanner, which hides the view for an empty list
 * and otherwise wraps the position.
 */
package oms.mmc.bcview.drag

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import bd.BannerHolder
import oms.mmc.repository.dto.model.BCData
import yc.DragConfig

open class BCDragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Copy of list made by DragDataLoadAction; this is the list nextBanner reads.
     */
    open var dataList: List<BCData>? = null
    private var index = 0
    private var activity: Activity? = context as? Activity
    /**
     * DragSizeAction resizes these two views when they are set and skips them while null.
     */
    internal var imageView: ImageView? = null
    internal var frameLayout: FrameLayout? = null
    open var list: List<BCData>? = null

    open var config: DragConfig?
        get() = null
        set(value) {}


    // 当控件中数据加载后 回调
    open fun onDataLoaded(list: List<BCData>?, list1: List<BCData>?) {
        // 实现此处
    }


    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        BannerHolder.controller?.show(this@BCDragView.activity,false)
        return super.generateLayoutParams(attrs)
    }

    /**
     * 显示下一页
     * @param config 配置
     * @param nextNow 是否前进到下一项
     */
    open fun nextBanner(config: DragConfig, nextNow: Boolean) {
        if (activity == null) return

        if (dataList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        if (nextNow) index++

        if (index >= dataList!!.size) {
            index = 0
        }

        dataList?.getOrNull(index)?.let {
            throw NullPointerException()
        }
    }

}
