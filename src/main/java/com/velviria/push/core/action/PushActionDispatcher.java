/*
 * Maps a numeric action string from a push payload to the matching method of PushManager's current
 * action handler, passing the content along where the method takes it.
 */
package com.velviria.push.core.action;

import android.content.Context;

import com.velviria.push.core.PushManager;

/**
 * action分发器，根据action编号派发
 *
 */
public final class PushActionDispatcher {

	public static void dispatch(Context context, String action, String content) {
		// Looked up on every call, so a replaced actionHandler takes effect immediately.
		PushAction actionHandler = PushManager.getInstance().actionHandler;
		// A non-numeric action throws NumberFormatException to the caller; unlisted codes such as
		// 109 fall through to launchApp.
		switch (Integer.parseInt(action)) {
		case 101:
			actionHandler.launchApp(context);
			break;
		case 102:
			actionHandler.openUrl(context, content);
			break;
		case 103:
			actionHandler.openUrlDirect(context, content);
			break;
		case 104:
			actionHandler.onOpen();
			break;
		case 105:
			actionHandler.openMarket(context, content);
			break;
		case 106:
			actionHandler.downloadApp(context, content);
			break;
		case 107:
			actionHandler.showTipDialog(context, content);
			break;
		case 108:
			actionHandler.onCustomEvent();
			break;
		case 110: // 启动模块
			actionHandler.startModule(context, content);
			break;
		default:
			actionHandler.launchApp(context);
			break;
		}	
	}

}
