/*
 * When inflated from XML, the button loads a typeface from the asset path in the first
 * OMSMMCFontText attribute and applies it; an empty or missing path leaves the default font.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import oms.mmc.R;
import oms.mmc.util.SystemUtil;

public class FontButton extends Button {
	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 设置字体
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);
		String typefacePath = a.getString(0);
		if (!SystemUtil.isEmpty(typefacePath)) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
			setTypeface(typeface);
		}
		a.recycle();
	}
}
