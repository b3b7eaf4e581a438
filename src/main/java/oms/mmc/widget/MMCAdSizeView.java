package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 广告，底部的View，类似于微博的广告。（未实现）
 *
 */
public class MMCAdSizeView extends FrameLayout{
	
	public MMCAdSizeView(Context context, AttributeSet attrs) {
		// Uses default style 0.
		this(context, attrs, 0);
	}

	public MMCAdSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs ,defStyle);
	}
	

	/** 显示 广告对话 */
	public void show(){
		
	}
	
	/** 隐藏 广告对话 */
	public void hide(){
		
	}
	
	public void refresh(){
		
	}

}
