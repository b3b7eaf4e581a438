/*
 * Runs a tree of guide items, rooted at a GuideRoot, from messages handled on its own
 * HandlerThread. start() sends message 1002, which attaches the root once both sizes are positive;
 * GuideHandler holds every other message back until then. Message 1000 calls onShow, and 1001 and
 * 1003 call onHide, onStart and onShown in that order. Show and dismiss requests are posted to the
 * same handler, so all callbacks share one thread; release() drops pending ticks and quits that
 * thread's looper.
 */
package oms.mmc.widget.graphics.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GuideController implements Handler.Callback {

	public boolean started = false;
	private int pendingDelay = -1;
	private boolean useMainLooper = false;
	Handler handler;
	GuideRoot root = new GuideRoot(this, (byte) 0);
	private List<Object> items = new ArrayList<Object>();
	private Context context;
	private int width, height;

	private GuideController() {
		// useMainLooper is always false at this point, so a guideThread is always created.
		if (useMainLooper) {
			handler = new Handler(Looper.getMainLooper(), this);
		} else {
			HandlerThread handlerThread = new HandlerThread("guideThread");
			handlerThread.start();
			handler = new GuideHandler(this, handlerThread.getLooper(), this);
		}
	}

	public GuideController(byte marker) {
		this();
	}

	public void onStart() {
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setContext(Context c) {
		this.context = c;
	}

	private boolean post(Runnable runnable) {
		return handler.postDelayed(runnable, 0);
	}

	public void draw(Canvas canvas) {
		for (int i = 0, size = items.size(); i < size; ++i) {
			Object item = items.get(i);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return root.onTouchEvent(event);
	}

	public void start() {
		// Uptime 0 is already past, so 1002 is queued ahead of anything still waiting.
		handler.sendEmptyMessageAtTime(1002, 0);
	}

	final void scheduleTick(int timeout) {
		Message m = new Message();
		m.what = 1001;
		handler.sendMessageDelayed(m, timeout);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void dismiss() {
		post(new DismissRunnable(this));
	}

	public void scheduleShow() {
		post(new ShowRunnable(this));
	}

	public void release() {
		handler.removeMessages(1001);
		if (!useMainLooper) {
			handler.getLooper().quit();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000: // SHOW MESSAGE
			root.onShow();
			break;
			
		case 1001: // tick: show again and reschedule, then falls through to refresh
			if (pendingDelay >= 0) {
				int delay = pendingDelay;
				Message m = new Message();
				m.what = 1000;
				handler.sendMessageDelayed(m, 0);
				scheduleTick(delay);
			}
		case 1003:
			root.onHide();
			onStart();
			root.onShown();
			break;
			
		case 1002: // attach the root once the size is known
			synchronized (root) {
				// Without a positive size nothing attaches and started stays false, so start()
				// must be called again after setWidth and setHeight.
				if (!started && width > 0 && height > 0) {
					started = true;
					root.controller = this;
					root.onAttach();
				}
			} 
			break;

		default:
			break;
		}
		return true;
	}
}
