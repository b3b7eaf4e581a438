/*
 * Handles taps on push notifications. The launch, activity and URL cases pass straight to the base
 * handler. Custom actions also go to PushActionDispatcher when the message extras carry a
 * non-empty "action" key.
 */
package com.velviria.push.core.handler;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.push.core.action.PushActionDispatcher;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.Map;

public final class PushClickHandler extends UmengNotificationClickHandler {

  @Override
  public void launchApp(Context context, com.umeng.message.a.a msg) {
    super.launchApp(context, msg);
  }

  @Override
  public void openActivity(Context context, com.umeng.message.a.a msg) {
    super.openActivity(context, msg);
  }

  @Override
  public void openUrl(Context context, com.umeng.message.a.a msg) {
    super.openUrl(context, msg);
  }

  @Override
  public void dealWithCustomAction(Context context, com.umeng.message.a.a msg) {
    super.dealWithCustomAction(context, msg);

    final Map<String, String> extra = msg.u;
    final String action = extra.get("action");
    // A null or empty "action" skips dispatch, while "actioncontent" is passed on as found, so it
    // may be null.
    if (!TextUtils.isEmpty(action)) {
      final String actioncontent = extra.get("actioncontent");
      PushActionDispatcher.dispatch(context, action, actioncontent);
    }
  }
}
