/*
 * Bottom bar that inflates a bar layout into itself and, separately, a detached "more" layout for
 * use as popup content. The popup is built once, on first request, and shown at the bottom-right
 * corner, raised by the bar's current height. maxBottomBarItem (4 by default) marks which child
 * slot counts as the "more" button. setBottomLayout and setBottomView drop everything and put new
 * content in place of the bar.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

public class MMCBottomBarView extends LinearLayout {

	public LinearLayout bottomBarLayout;

	public LinearLayout moreLayout;

	/**
	 * Also used as a 1-based slot: the "more" button is looked up at child index maxBottomBarItem
	 * - 1.
	 */
	public int maxBottomBarItem;

	public PopupWindow morePopupWindow;
	
	public boolean enableShowMoreItem = true;
	
	public boolean unusedFlag = false;
	
	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxBottomBarItem = 4;
		initView(context);
	}
	
	public final void initView(Context context) {
		inflate(context, R.layout.oms_mmc_bottom_bar_view, this);
		bottomBarLayout = (LinearLayout) findViewById(R.id.oms_mmc_bottom_banner_layout);
		// Inflated with no parent, so it is not on screen until the popup shows it.
		moreLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oms_mmc_bottom_more_layout, null);
	}

	public void setBottomLayout(int layoutId) {
		// Removes the inflated bar too; bottomBarLayout still refers to that first bar afterwards.
		this.removeAllViews();
		inflate(getContext(), layoutId, this);
	}

	public void setBottomLayout(View view) {
		setBottomView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void setBottomView(View view, LinearLayout.LayoutParams params) {
		this.removeAllViews();
		// A null params value falls back to addView's default layout parameters.
		if (params == null) {
			addView(view);
		} else {
			addView(view, params);
		}
	}

	public void showMorePopupWindow() {

		PopupWindow morePopupWindows = getMorePopupWindows();
		int hei = this.getBottomBarHeight();
		// The y offset of the bar's height puts the popup above the bar. Before layout, getHeight
		// is 0, so the popup would sit on the bottom edge.
		morePopupWindows.showAtLocation(bottomBarLayout, Gravity.BOTTOM | Gravity.RIGHT, 5, hei);
	}

	public Button getBottomMoreItemButton() {
		// Returns null when the bar has fewer children than maxBottomBarItem, for example index 3
		// with only three items.
		View view = bottomBarLayout.getChildAt(maxBottomBarItem - 1);
		if (view == null) {
			return null;
		}
		return (Button) view.findViewById(R.id.mm_ad_modul_bottom_item_button);
	}

	public Button getInflaterBottomBarItem() {
		Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_button, null);
		return button;
	}

	public PopupWindow getMorePopupWindows() {
		if (morePopupWindow == null) {
			// Built once and reused. Focusable, and a background is set so touches outside can
			// dismiss it.
			morePopupWindow = new PopupWindow(moreLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return morePopupWindow;
	}

	public int getBottomBarHeight() {
		return bottomBarLayout.getHeight();
	}

	public int getBottomBarWidth() {
		return bottomBarLayout.getWidth();
	}

	public ViewGroup getBottomBarLayout() {
		return bottomBarLayout;
	}

	public ViewGroup getMoreBarLayout() {
		return moreLayout;
	}

	public void setMaxBottomBarItem(int maxBottomBarItem) {
		this.maxBottomBarItem = maxBottomBarItem;
	}

	public int getMaxBottomBarItem() {
		return maxBottomBarItem;
	}

	private LinearLayout getBottomItemLinearLayout() {
		// Weight 1 with fill-parent size, so items added this way share the bar's width equally.
		LinearLayout.LayoutParams btnParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout layout = new LinearLayout(this.getContext());
		btnParams.weight = 1;
		btnParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(btnParams);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	/**
	 * 获取更多的按钮
	 */
	private View getMoreItemButtonView(){
		Button btn = (Button)LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_more_button, null);
		LinearLayout layout = getBottomItemLinearLayout();
		layout.addView(btn);

		// The "more" button opens the popup built from moreLayout.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMorePopupWindow();
			}
		});
		return layout;
	}
	
	public void setEnableShowMoreItem(boolean enable){
		enableShowMoreItem = enable;
	}

}
