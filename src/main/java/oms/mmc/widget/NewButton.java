/*
 * Button that draws a "New" badge over itself through a NewController, set up from the same XML
 * attributes as the button. Each setter forwards to the controller and calls invalidate, so the
 * badge change shows on the next draw.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * New控制控件，可以通过一下参数来控制
 * xmlns:key="utils_new_one"
 * key固定参数，其它的参数都是起作用，没有的话使用默认的。
 * xmlns:gravity="right|top"
 * @see {@link NewController}
 */
public class NewButton extends Button {

	public NewController controller;

	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new NewController(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// The normal button is drawn first, so the badge lands on top of it.
		super.draw(canvas);
		controller.drawIcon(canvas, this);
	}
	
	public void setNewDrawable(Drawable drawbale) {
		controller.setDrawable(drawbale);
		invalidate();
	}

	public void setNewDrawableResource(int resId) {
		controller.setDrawableResource(resId);
		invalidate();
	}
	
	/**
	 * 设置New的位置
	 * @param gravity -- Gravity
	 */
	public void setNewGravity(int gravity) {
		controller.setGravity(gravity);
		invalidate();
	}
	
	/**
	 * 最重要的方法，设置New的Key
	 * @param key
	 */
	public void setNewKey(String key) {
		// Changing the key makes the controller re-read its hidden flag for that key.
		controller.setKey(key);
		invalidate();
	}

	/**
	 * 获取控制类
	 * @return -- NewController
	 */
	public NewController getNewController(){
		return controller;
	}

}
