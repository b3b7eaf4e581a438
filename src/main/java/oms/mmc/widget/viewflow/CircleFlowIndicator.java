/*
 * Draws one dot per view of the attached ViewFlow, or three when none is attached, plus an active
 * dot that slides along the row in step with the flow's scroll. Scroll updates arrive through
 * onScrolled, which shows the view, stores the offset and flow width, and redraws. When
 * fadeTimeout is positive, restartFade runs an IndicatorTask or resets a running one;
 * onAnimationEnd hides the view.
 */
package oms.mmc.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import oms.mmc.R;

public class CircleFlowIndicator extends View implements Animation.AnimationListener, FlowListener {
	private ViewFlow viewFlow;
	private IndicatorTask task;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int currentOffset = 0;// x偏移

	private int totalWidth = 0;
	private Drawable selectedDrawable, unselectedDrawable;
	private float dotRadius = 4.0f;
	private float dotSpacing = 4.0f;
	Animation animation;
	int fadeTimeout = 0;
	public Animation.AnimationListener animationListener = this;

	private boolean autoHide = false;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.OMSMMCCircleFlowIndicator);

		// Attributes are read by index in the OMSMMCCircleFlowIndicator styleable; the defaults
		// give a filled white active dot over stroked semi-transparent white dots, 4 px radius and
		// spacing, and no fading.
		int activeStyle = typedArray.getInt(7, 1);
		int activeColor = typedArray.getColor(0, 0xFFFFFFFF);
		int inactiveStyle = typedArray.getInt(6, 0);
		int inactiveColor = typedArray.getColor(1, 0x44FFFFFF);
		dotRadius = typedArray.getDimension(2, 4.0f);
		dotSpacing = typedArray.getDimension(3, 4.0f);
		fadeTimeout = typedArray.getInt(5, 0);
		autoHide = typedArray.getBoolean(4, false);

		typedArray.recycle();

		// Only style 1 fills the inactive dots; every other value strokes them.
		switch (inactiveStyle) {
		case 1:
			inactivePaint.setStyle(Paint.Style.FILL);
			break;
		default:
			inactivePaint.setStyle(Paint.Style.STROKE);

		}
		inactivePaint.setColor(inactiveColor);
		// The active dot is the reverse: only style 0 strokes it.
		switch (activeStyle) {

		case 0:
			activePaint.setStyle(Paint.Style.STROKE);
			break;
		default:
			activePaint.setStyle(Paint.Style.FILL);

		}
		activePaint.setColor(activeColor);
	}

	private void restartFade() {
		// A still-running task has its elapsed field reset to 0 instead of a second task being
		// started.
		if (fadeTimeout > 0) {
			if (task != null && task.running) {
				task.elapsed = 0;
			} else {
				task = new IndicatorTask(this, (byte) 0);
				task.execute();
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {

	}

	@Override
	public final void onScrolled(int offset) {
		// Shown again in case a fade hid it; the flow width is reread on each scroll because
		// onDraw divides by it.
		setVisibility(View.VISIBLE);
		restartFade();
		currentOffset = offset;
		totalWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Same three-dot fallback as onMeasure, so drawing matches the measured size.
		int count = 3;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}
		int delta = getPaddingLeft();
		if (selectedDrawable != null && unselectedDrawable != null) {
			int radius = unselectedDrawable.getIntrinsicWidth() / 2;
			int height = 2 * radius;
			int left = 0, top = 0, right = 0, bottom = 0;
			for (int i = 0; i < count; ++i) {
				left = radius + delta + (i * unselectedDrawable.getIntrinsicWidth());
				top = getPaddingTop() + radius;
				right = left + unselectedDrawable.getIntrinsicWidth();
				bottom = top + unselectedDrawable.getIntrinsicHeight();
				unselectedDrawable.setBounds(left, top, right, bottom);
				unselectedDrawable.draw(canvas);
			}
			float cx = (0 != totalWidth ? (currentOffset * height / totalWidth) : 0);//相对计算x的移动
			cx += radius;
			left = delta + (int) (cx);
			top = getPaddingTop() + radius;
			right = left + selectedDrawable.getIntrinsicWidth();
			bottom = top + selectedDrawable.getIntrinsicHeight();
			selectedDrawable.setBounds(left, top, right, bottom);
			selectedDrawable.draw(canvas);
		} else {
			// Distance between neighbouring dot centres: one diameter plus the spacing.
			float diam = 2.0f * dotRadius + dotSpacing;
			for (int i = 0; i < count; ++i) {
				float cx = dotRadius + (i * diam);
				float cy = dotRadius;
				canvas.drawCircle(cx + delta, cy + getPaddingTop(), dotRadius, inactivePaint);
			}
			// One flow width of scroll moves the active dot one step: with radius 4 and spacing 4
			// the step is 12, so offset 480 in a 320-wide flow gives 480 * 12 / 320 = 18, putting
			// its centre at 22, halfway between the second dot (16) and third (28). A zero width
			// keeps it over the first dot.
			float cx = (0 != totalWidth ? (currentOffset * diam / (float) totalWidth) : 0);
			canvas.drawCircle(dotRadius + delta + cx, getPaddingTop() + dotRadius, dotRadius, activePaint);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also frees the indicator's layout space until onScrolled shows it again.
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (unselectedDrawable != null && selectedDrawable != null) {
			int count = 3;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}
			int radius = unselectedDrawable.getIntrinsicWidth() / 2;
			int width = count * unselectedDrawable.getIntrinsicWidth() + radius * count;
			width += getPaddingLeft() + getPaddingRight();
			int height = unselectedDrawable.getIntrinsicHeight();
			height += getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(width, height);
		} else {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			int width;
			if (widthMode == MeasureSpec.EXACTLY) {
				// We were told how big to be
				width = widthSize;
			} else {

				// Measure the width
				int size;
				if (viewFlow != null) {
					size = viewFlow.getViewsCount();
				} else {
					size = 3;
				}

				// Dot diameters plus the gaps between them, plus 1 to cover truncation: 3 dots of
				// radius 4 with spacing 4 give 24 + 8 + 1 = 33 before padding.
				width = (int) (getPaddingLeft() + getPaddingRight() + (size * 2 * dotRadius) + (size - 1) * dotSpacing + 1);
				if (widthMode == MeasureSpec.AT_MOST) {
					width = Math.min(width, widthSize);
				}
			}

			// Measure the height
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			int height;
			if (heightMode == MeasureSpec.EXACTLY) {
				// We were told how big to be
				height = heightSize;
			} else {

				// One diameter plus padding and 1, e.g. 9 px for radius 4 and no padding.
				height = (int) (getPaddingTop() + getPaddingBottom() + (2 * dotRadius) + 1);
				if (heightMode == MeasureSpec.AT_MOST) {
					height = Math.min(height, heightSize);
				}
			}
			setMeasuredDimension(width, height);
		}
	}

	public void setFillColor(int color) {
		activePaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		inactivePaint.setColor(color);
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		restartFade();
		viewFlow = view;

		// The view must be non-null, since its width is read at once so offsets can be scaled
		// before the first scroll.
		totalWidth = viewFlow.getWidth();
		invalidate();
	}

}
