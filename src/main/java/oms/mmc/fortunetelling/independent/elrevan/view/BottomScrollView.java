/*
 * A ScrollView that passes over-scroll events with a positive vertical offset to a listener,
 * together with the clamped flag, so the caller can react when the content end is reached.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {
	public OnScrollToBottomListener scrollListener;

	public BottomScrollView(Context context, AttributeSet attrs, int dedStyle) {
		super(context, attrs, dedStyle);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// An offset of 0 means the top edge, so over-scroll there is not reported.
		if (scrollY > 0 && scrollListener != null) {
			scrollListener.onScrollToBottom(clampedY);
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		scrollListener = listener;
	}

	public interface OnScrollToBottomListener {

		public void onScrollToBottom(boolean clampedY);
	}
}
