/*
 * Top bar that inflates a left button, a right button and a title into itself. The right button
 * can open a dropdown popup, which ensurePopupWindow builds from its own layout on first need.
 * Every getter looks its view up by id on each call, so after setLayout swaps the content they
 * return null unless the new layout reuses those ids.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

public class MMCTopBarView extends LinearLayout {
	
	public PopupWindow popupWindow;
	
	public ViewGroup popupContentView;
	
	/**
	 * Only records the last value passed to setEnablePopupWindows. Whether the button opens the
	 * popup depends on the click listener set there.
	 */
	public boolean enablePopupWindows = false;
	
	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public final void ensurePopupWindow() {
		// If either part is missing, both are rebuilt, so the content view and the window always
		// belong together.
		if (popupContentView == null || popupWindow == null) {
			popupContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_top_popup_layout, null);
			popupWindow = new PopupWindow(popupContentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
	
	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow() {
		ensurePopupWindow();
		// Anchored below the right button. That button must exist in the current layout.
		popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
	}
	
	/**
	 * 获得popupWindow
	 */
	public PopupWindow getPopupWindow() {
		// Builds the window if needed, so callers can fill popupContentView before the first show.
		ensurePopupWindow();
		return popupWindow;
	}

	/** 是否允许使用menu按钮 */
	public void setEnablePopupWindows(boolean enable) {
		enablePopupWindows = enable;
		View btnView = findViewById(R.id.oms_mmc_top_right_btn);
		
		if (enablePopupWindows) {
			btnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow();
				}
			});
		} else {
			// Clearing the listener stops the button from opening the popup. A popup already
			// created stays in place.
			btnView.setOnClickListener(null);
		}
	}
	
	/**
	 * 填充布局
	 * @param layoutId
	 */
	public void setLayout(int layoutId) {
		this.removeAllViews();
		inflate(getContext(), layoutId, this);
	}
	
	/**
	 * 设置布局显示
	 * @param view
	 */
	public void setLayout(View view) {
		this.removeAllViews();
		addView(view);
	}
	
	/**
	 * 初始化布局
	 * @param context
	 */
	public final void initView(Context context) {
		inflate(context, R.layout.oms_mmc_top_view, this);
	}
	
	/**
	 * 获得顶部左边View
	 */
	public Button getLeftButton(){
		return (Button) findViewById(R.id.oms_mmc_top_left_btn);
	}
	
	public LinearLayout getLeftLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_left_layout);
	}
	
	/**
	 * 获得顶部右边View（有下拉效果）
	 */
	public Button getRightButton(){
		return (Button) findViewById(R.id.oms_mmc_top_right_btn);
	}
	
	public LinearLayout getRightLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
	}
	
	/**
	 * 中间的文字
	 */
	public TextView getTopTextView(){
		return (TextView) findViewById(R.id.oms_mmc_top_title_text);
	}
	
	public LinearLayout getTopTitleLayout(){
		return (LinearLayout) findViewById(R.id.oms_mmc_top_title_layout);
	}
	
}
