/*
 * Connects the push SDK to this package. init installs the click and message handlers.
 * ensureRegistered reaches refreshDevice either at once or, when the device is not yet registered,
 * after SDK registration through RegisterCallback. addTags starts the clear-then-add tag chain.
 * refreshDevice launches FetchTagsTask, which decides whether device info is posted to the app
 * server.
 */
package com.velviria.push.core.tag;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.logging.Logger;
import com.velviria.push.core.handler.PushClickHandler;
import com.velviria.push.core.handler.PushMessageHandler;
import com.umeng.message.PushAgent;

public final class DefaultPushRequest implements PushRequest {

  @Override
  public void init(Context context, String packageName) {
    final PushAgent pushAgent = PushAgent.getInstance(context);
    // A null or empty packageName leaves the SDK's resource package name as it was.
    if (!TextUtils.isEmpty(packageName)) {
      pushAgent.setResourcePackageName(packageName);
    }
    pushAgent.setNotificationClickHandler(new PushClickHandler());
    pushAgent.setMessageHandler(new PushMessageHandler());
  }

  @Override
  public void ensureRegistered(Context context, boolean force) {
    final PushAgent pushAgent = PushAgent.getInstance(context);

    // 行为一：已经注册在umeng服务器上
    if (pushAgent.isRegistered()) {
      // 说明注册成功，就直接调用the onRegistered code
      // Ensure we are registered on app server.
      refreshDevice(context, force);
    } else

    // 行为二：没有注册在服务器
    {
      // 说明没注册成功-就调用注册回调: onRegistered on the umeng server
      pushAgent.enable(new RegisterCallback(this, context, force));
    }
  }

  @Override
  public void addTags(Context context, String[] tags) {
    new ClearTagsTask(this, context, tags).execute(new Void[0]);
  }

  void refreshDevice(Context context, boolean force) {
    final PushAgent pushAgent = PushAgent.getInstance(context);
    // Does nothing unless the agent is both enabled and registered, so a call made before
    // registration completes has no effect.
    if (pushAgent.isEnabled() && pushAgent.isRegistered()) {
      if (Logger.enabled) {
        Logger.info("push", "token：" + pushAgent.getRegistrationId());
      }
      new FetchTagsTask(this, context, force).execute(new Void[0]);
    }
  }
}
