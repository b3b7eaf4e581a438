/*
 * Handles incoming custom push messages. The base class processes each message first, and then any
 * non-empty "action" is forwarded with its "actioncontent" to PushActionDispatcher, by the same
 * rule as the click handler. Notifications are built by the base class unchanged.
 */
package com.velviria.push.core.handler;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.velviria.push.core.action.PushActionDispatcher;
import com.umeng.message.UmengMessageHandler;

import java.util.Map;

public final class PushMessageHandler extends UmengMessageHandler {

  @Override
  public void dealWithCustomMessage(Context context, com.umeng.message.a.a msg) {
    super.dealWithCustomMessage(context, msg);

    final Map<String, String> extra = msg.u;
    final String action = extra.get("action");
    if (!TextUtils.isEmpty(action)) {
      final String actioncontent = extra.get("actioncontent");
      PushActionDispatcher.dispatch(context, action, actioncontent);
    }
  }

  @Override
  public Notification getNotification(Context context, com.umeng.message.a.a msg) {
    return super.getNotification(context, msg);
  }

}
