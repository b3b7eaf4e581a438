/*
 * Singleton entry point holding the push action and request implementations in public fields that
 * callers can swap. initialize stores the context in PushContext and sends the current request
 * implementation through PushRequestSender, so a replacement request handler must be assigned
 * before initialize runs.
 */
package com.velviria.push.core;

import android.content.Context;

import com.velviria.push.core.action.DefaultPushAction;
import com.velviria.push.core.action.PushAction;
import com.velviria.push.core.handler.request.DefaultPushRequest;
import com.velviria.push.core.handler.request.PushRequest;
import com.velviria.push.core.handler.request.PushRequestSender;

/**
 * push模块的单例入口，持有行为与请求的处理实现
 *
 */
public final class PushManager {

	private static PushManager instance;

	public PushAction actionHandler;

	public PushRequest requestHandler;

	private static final int[] lock = new int[0];

	private PushManager() {
		actionHandler = new DefaultPushAction();
		requestHandler = new DefaultPushRequest();
	}

	public static PushManager getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 使用当前的请求实现发送请求
	 */
	public static void initialize(Context context) {
		PushContext pushContext = PushContext.getInstance(context);
		PushRequest request = getInstance().requestHandler;
		// The context used is the one PushContext kept when it was first created, not necessarily
		// this argument.
		new PushRequestSender(request).send(pushContext.appContext, false);
	}

}
