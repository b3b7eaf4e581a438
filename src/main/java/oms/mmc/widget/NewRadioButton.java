/*
 * RadioButton that draws a "New" badge on top of itself through a NewController, configured from
 * its XML attributes. Each setter forwards to the controller and calls invalidate to redraw.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * New - RadioButton
 */
public class NewRadioButton extends RadioButton {

	public NewController controller;

	public NewRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new NewController(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// Badge drawn after the button, so it sits on top.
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
	
	public void setNewGravity(int gravity) {
		controller.setGravity(gravity);
		invalidate();
	}
	
	public void setNewKey(String key) {
		// The hidden flag is read again for the new key.
		controller.setKey(key);
		invalidate();
	}

	public NewController getNewController(){
		return controller;
	}

}
