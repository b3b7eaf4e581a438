/*
 * Writes formatted lines through android.util.Log behind a global switch that warn and error
 * levels bypass. Each public method funnels into print, which builds the tag prefix and message
 * and, when showLocation is set, uses the caller's location as the Android log tag.
 */
package com.velviria.core.logging;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具，取代{@link Log}
 *
 */
public final class Logger {

	private static String logTag = "mmc";

	/**
	 * 全局的日志开关，在合适的地方调用{@link #disable()}来关闭之
	 */
	public static boolean enabled = true;
	
	public static boolean showLocation = true;
	
	/**
	 * 禁用日志
	 */
	public static void disable() {
		Logger.enabled = false;
	}

	/**
	 * 格式化输出，警告和错误级别不受开关影响
	 */
	private static void print(int level, String tagAppended, String msg, Throwable e) {
		if (enabled || Log.WARN == level || Log.ERROR == level) {
			StringBuilder builder = new StringBuilder();
			builder.append("[").append(logTag).append("]");
			if (!TextUtils.isEmpty(tagAppended)) {
				// A tag that already holds a bracket is kept verbatim, otherwise it is wrapped:
				// tag "push" with message "hi" gives "[mmc][push]hi" followed by a newline and the
				// trace text.
				if (tagAppended.contains("[")) {
					builder.append(tagAppended);
				} else {
					builder.append("[").append(tagAppended).append("]");
				}
			}
			
			builder.append(msg).append("\n").append(Log.getStackTraceString(e));
			Log.println(level, showLocation ? getCallerLocation() : "", builder.toString());
		}
	}

	public static void debug(String tagAppended, String msg) {
		print(Log.DEBUG, tagAppended, msg, null);
	}

	public static void error(String tagAppended, String msg, Throwable e) {
		print(Log.ERROR, tagAppended, msg, e);
	}

	private static String getCallerLocation() {
		StringBuilder builder = new StringBuilder();
		try {
			// Takes the frame at fixed depth 6; a shorter stack or a null file name throws here
			// and leaves the result empty.
			StackTraceElement element = Thread.currentThread().getStackTrace()[6];
			String stackTraceString = element.toString();
			String fileName = element.getFileName();
			int index = fileName.lastIndexOf(".") + 1;
			// For file "Foo.java", method "run" and frame text ending "(Foo.java:42)" this builds
			// "Foo.run(Foo.java:42)".
			builder.append(fileName.substring(0, index)).append(element.getMethodName())
					.append(stackTraceString.substring(
							stackTraceString.lastIndexOf("("),
							stackTraceString.length()));
		} catch (Exception e) {
		}
		return builder.toString();
	}

	public static void info(String tagAppended, String msg) {
		print(Log.INFO, tagAppended, msg, null);
	}

	public static void warn(String tagAppended, String msg) {
		print(Log.WARN, tagAppended, msg, null);
	}
	
	public static void logError(String tagAppended, String msg) {
		error(tagAppended, msg, null);
	}
}
