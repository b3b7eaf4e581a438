package com.velviria.push.core.tag;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Friendly class, umeng register callback.
 */
final class RegisterCallback implements IUmengRegisterCallback {
  final DefaultPushRequest dpr;
  final Context context;
  final boolean force;

  /**
   * @param dpr
   *   the parent
   * @param context
   *   context
   * @param force
   *   refresh the device info to app server
   */
  RegisterCallback(DefaultPushRequest dpr, Context context, boolean force) {
    this.dpr = dpr;
    this.context = context;
    this.force = force;
  }

  // 友盟平台注册成功后，回调的函数，deviceToken为成功注册的用户标识token
  @Override
  public void onRegistered(String deviceToken) {

    // Registration has just succeeded, so continue on the already-registered path and keep the
    // caller's force flag.
    dpr.refreshDevice(context, force);
  }
}
