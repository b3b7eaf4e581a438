/*
 * A TextView whose XML constructor applies a typeface loaded from the asset path in the first
 * OMSMMCFontText attribute, cached in a static field so it is loaded only once per class.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.util.SystemUtil;

@RemoteViews.RemoteView
public class FontTextView extends TextView {
	/**
	 * Set by the first instance that has a non-empty path. Later views reuse it even when their
	 * own path differs or is empty.
	 */
	private static Typeface sharedTypeface = null;
	
	/**
	 * This constructor applies no custom typeface.
	 */
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 设置字体
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);
		String typefacePath = a.getString(0);
		if (!SystemUtil.isEmpty(typefacePath) && (sharedTypeface == null)) {
			sharedTypeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
		}
		if (sharedTypeface != null) setTypeface(sharedTypeface);
		a.recycle();
	}
}
