package oms.mmc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oms.mmc.adview.platform.AdView;

/**
 * 广告，底部的View，类似于微博的广告。（未实现）
 *
 */
public class MMCAdSizeView extends FrameLayout{

	/** The ad shown here and its container; none while this view is not implemented. */
	public AdView adController;
	public ViewGroup adLayout;
	public Handler handler = new Handler(Looper.getMainLooper());
	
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
