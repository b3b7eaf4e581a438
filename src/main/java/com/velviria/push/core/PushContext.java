/*
 * Holds a lazily created process-wide singleton wrapping a Context; only the context passed on the
 * first getInstance call is kept, and later arguments are ignored.
 */
package com.velviria.push.core;

import android.content.Context;

/**
 * 对一些上下文参数进行封装，简化代码
 *
 */
public final class PushContext {

	public Context appContext;

	private static final int[] lock = new int[0];

	private static PushContext instance;

	private PushContext(Context appContext) {
		this.appContext = appContext;
	}

	public static PushContext getInstance(Context context) {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PushContext(context);
				}
			}
		}
		return instance;
	}

}
