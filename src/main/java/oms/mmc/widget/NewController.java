/*
 * Decides whether and where a badge drawable is drawn over a host view. Hidden state is read from
 * the "new_controller" SharedPreferences file as a boolean stored under the key, with a missing
 * entry meaning shown. Host views call drawIcon after their own drawing, and the position follows
 * gravity bits against the view's current size.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import oms.mmc.R;

/**
 * 使用的时候可以使用controller来控制
 * 如果已经实现setNew接口，直接使用接口调用。
 * 否则使用如下代码来控制
 * public void draw(Canvas canvas) {
 * 	super.draw(canvas);
 * 	mNewController.drawIcon(canvas, this);
 * }
 */
public class NewController {

	public SharedPreferences preferences;
	public Resources resources;

	/**
	 * True skips drawing. Re-read from preferences whenever a key is set.
	 */
	public boolean hidden = true;

	public String key = null; //隐藏Key值
	public int gravity = Gravity.BOTTOM | Gravity.RIGHT;
	public Drawable drawable; //New图片

	public NewController(Context context, AttributeSet attrs) {
		// Runs before any key is set, so the first read of hidden uses a null key. setKey below
		// reads it again.
		initPreferences(context);
		TypedArray ta = context.obtainStyledAttributes(attrs,  R.styleable.OMSMMCNewWidget);
		String k = ta.getString(R.styleable.OMSMMCNewWidget_key);
		Drawable d = ta.getDrawable(R.styleable.OMSMMCNewWidget_src);
		int g = ta.getInt(R.styleable.OMSMMCNewWidget_gravity, gravity);
		Log.i("NewController", "gravity -----> "+g);
		// Blank or whitespace-only keys are ignored, so the key stays null.
		if (k != null && k.length() > 0 && k.trim().length() > 0) {
			setKey(k);
		}
		setDrawable(d);
		setGravity(g);
		ta.recycle();
	}

	public void drawIcon(Canvas canvas, View view) {
		if (hidden || drawable == null) {
			return;
		}
		
		// The badge is drawn at its intrinsic size, not scaled to the view.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		
		boolean isLeft = (gravity & Gravity.LEFT) == Gravity.LEFT;
		boolean isTop = (gravity & Gravity.TOP) == Gravity.TOP;
		boolean isCenter_vertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
		boolean isCenter_horizontal = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
		
		// Right and bottom are the defaults when the left or top bits are absent. For a 100x40
		// view, a 20x10 badge and BOTTOM|RIGHT, the bounds are 80,30,100,40.
		int l = isLeft ? 0 : view.getWidth() - width;
		int r = isLeft ? width : view.getWidth();
		int t = isTop ? 0 : view.getHeight() - height;
		int b = isTop ? height : view.getHeight();
		
		// Vertical centering wins. With Gravity.CENTER, the badge is centered vertically but stays
		// at the right edge, because horizontal centering is only checked in the else.
		if (isCenter_vertical) {
			t = view.getHeight() / 2 - height / 2;
			b = t + height;
		} else if(isCenter_horizontal) {
			l = view.getWidth() / 2 - width / 2;
			r = l + width;
		}
		drawable.setBounds(l, t, r, b);
		drawable.draw(canvas);
	}

	public final void initPreferences(Context context) {
		preferences = context.getSharedPreferences("new_controller", Context.MODE_PRIVATE);
		hidden = preferences.getBoolean(key, false);
		resources = context.getResources();
	}
	
	/**
	 * 设置显示的图片
	 * @param res
	 */
	public void setDrawableResource(int res) {
		// -1 clears the drawable, so drawIcon draws nothing.
		if (res == -1) {
			drawable = null;
		} else {
			drawable = resources.getDrawable(res);
		}
	}

	public void setKey(String k) {
		key = k;
		hidden = preferences.getBoolean(key, false);
	}
	
	public void setGravity(int g) {
		gravity = g;
	}
	
	public void setDrawable(Drawable d) {
		drawable = d;
	}

}
