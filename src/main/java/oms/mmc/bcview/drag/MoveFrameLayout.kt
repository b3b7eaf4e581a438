/*
 * Frame layout the user can drag inside its parent, kept within the parent's padded area and, when
 * attach is on, animated to the nearer side edge on release. onMeasure caches the parent size and
 * padding that onTouchEvent turns into bounds, so dragging relies on a prior measure pass. Taps
 * reach clickListener through a gesture detector only while the touch has not become a drag.
 */
package oms.mmc.bcview.drag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import kotlin.math.min
import kotlin.math.sqrt
import oms.mmc.bcview.R

open class MoveFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When true, lifting the finger snaps the view to the left or right edge; defaults to true
     * from XML.
     */
    var attach: Boolean = false
    /**
     * When false, no dragging happens and events go only to the gesture detector.
     */
    var drag: Boolean = false


    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    /**
     * Stays 0 unless the interpolator is an overshoot type; it then insets both side bounds by the
     * same amount.
     */
    private var overshoot: Float = 0f// 当 interpolator 属于 Overshoot 时
    private val location = IntArray(2)
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Becomes true once the finger moves 2px from its down point and stays true until the next
     * ACTION_DOWN.
     */
    private var dragged = false
    private var interpolator: Interpolator = DecelerateInterpolator()
    var clickListener: OnClickListener? = null

    private val gestureDetector: GestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            // Claiming the down event lets the detector go on to report the tap.
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                clickListener?.onClick(this@MoveFrameLayout)
                return true
            }
        })

    init {
        loadAttributes(context, attrs)
    }

    /*
   * 从 xml 文件加载属性
   */
    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.MoveFrameLayout
        ).also {
            attach = it.getBoolean(R.styleable.MoveFrameLayout_IsAttach, true)
            drag = it.getBoolean(R.styleable.MoveFrameLayout_IsDrag, true)
        }.recycle()
    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 当视图的测量尺寸变化了, 那么视图的最大可移动位置也会变化
        if (parent is ViewGroup) {
            // 获取父布局的 top 的屏幕坐标
            (parent as ViewGroup).getLocationOnScreen(location)

            parentHeight = (parent as ViewGroup).measuredHeight
            parentWidth = (parent as ViewGroup).measuredWidth
            paddingLeft = (parent as ViewGroup).paddingLeft
            paddingRight = (parent as ViewGroup).paddingRight
            paddingTop = (parent as ViewGroup).paddingTop
            paddingBottom = (parent as ViewGroup).paddingBottom
            interpolator.run {
                if (this is OvershootInterpolator || this is AnticipateOvershootInterpolator) {
                    // For example, parentWidth 1080 gives 540 * 0.08 = 43.2 px.
                    overshoot = (parentWidth / 2F) * 0.08f
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 用户拖动控件
        if (drag) {
            // Stops parents such as scroll containers from taking over the gesture mid-drag.
            parent.requestDisallowInterceptTouchEvent(true)

            val x = ev.x
            val y = ev.y

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragged = false
                    touchDownX = x
                    touchDownY = y
                }
                MotionEvent.ACTION_UP -> {
                    // 手指松开, 需要移动view
                    if (attach) {
                        // A release in the left half snaps x to the left bound, otherwise to the
                        // right one; with a parent 1080 wide, a view 200 wide and no padding, that
                        // is 0 or 880.
                        val centerX = parentWidth.toFloat() / 2
                        // 控件居左还是居右
                        if (ev.rawX <= centerX) {
                            // 移动至左贴边
                            animate().setInterpolator(interpolator).setDuration(400)
                                .x(paddingLeft + overshoot).start()
                        } else {
                            // 移动至右贴边
                            animate().setInterpolator(interpolator).setDuration(400)
                                .x(parentWidth - width - paddingRight - overshoot).start()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // ev is relative to this view, which shifts by the delta on each move, so each
                    // delta is roughly the movement since the last event.
                    val tdx = x - touchDownX
                    val tdy = y - touchDownY

                    if (!dragged) {
                        // Small jitter is ignored: deltas (1,1) give about 1.41, still under 2,
                        // while (2,0) starts a drag.
                        dragged = sqrt((tdx * tdx + tdy * tdy).toDouble()) >= 2
                    }

                    // 根据手指的位置, 来决定控件的位置
                    val oldX = getX()
                    val oldY = getY()

                    var newX = oldX + tdx
                    var newY = oldY + tdy

                    // 边界的左值(可贴边)
                    val boundLeft = paddingLeft + overshoot
                    // 边界的右值(最大不能超过)
                    val boundRight = parentWidth - width - paddingRight - overshoot
                    val boundTop = paddingTop.toFloat()
                    val boundBottom = (parentHeight - height).toFloat() - paddingBottom

                    // 坐标调整
                    newX = when {
                        // Clamp example: with bounds 0 and 880, newX -15 becomes 0 and 900 becomes
                        // 880.
                        newX < boundLeft -> boundLeft
                        else -> min(newX, boundRight)
                    }
                    newY = when {

                        newY < boundTop ->
                            boundTop
                        else -> min(newY, boundBottom)
                    }

                    this.x = newX
                    this.y = newY

                }
            }
        }
        // After a drag the detector no longer sees events, so lifting the finger fires no click;
        // otherwise onDown's true keeps the sequence coming here.
        return dragged || gestureDetector.onTouchEvent(ev)
    }
}
