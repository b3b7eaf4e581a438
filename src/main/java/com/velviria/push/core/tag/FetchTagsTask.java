/*
 * Reads the device's current tags from the push SDK's "/get" tag endpoint in the background.
 * onPostExecute then decides whether to register the device with the app server through
 * PushApiClient. A device already holding a non-empty tag is skipped unless force is set.
 * fetchTags returns null on any failure, and null counts as needing a post.
 */
package com.velviria.push.core.tag;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.logging.Logger;
import com.velviria.push.core.async.AsyncTask;
import com.velviria.push.core.registration.PushApiClient;
import com.velviria.push.core.registration.PushRegistrar;
import com.velviria.push.core.internal.registration.RegisterDeviceCallback;
import com.velviria.push.core.model.DeviceInfo;
import com.velviria.push.core.util.AppInfoUtils;
import com.velviria.push.core.util.DeviceUtils;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.fm;
import com.umeng.message.protobuffer.PushResponse;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Friendly class, fetch tags then post the device info to app server if need.
 */
final class FetchTagsTask extends AsyncTask {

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
  FetchTagsTask(DefaultPushRequest dpr, Context context, boolean force) {
    this.dpr = dpr;
    this.context = context;
    this.force = force;
  }

  private List<String> fetchTags() {
    List<String> tags = null;
    try {
      final PushAgent pushAgent = PushAgent.getInstance(context);
      com.umeng.message.b.a tagManager = pushAgent.getTagManager();

      // A true c() or a false b() throws, and fetchTags then returns null.
      if (tagManager.c()) {
        throw new Exception("Tag API is disabled by the server.");
      }
      if (!tagManager.b()) {
        throw new Exception("No utdid or device_token");
      }
      // PushResponse是友盟的通知返回协议
      final JSONObject json = tagManager.a();
      PushResponse listResrsp = fm.a(new fm(tagManager.b_3).a(json),
          MsgConstant.TAG_ENDPOINT + "/get");
      if (null != listResrsp) {
        com.umeng.a.a.a.c(
            com.umeng.message.b.a.a_3, "listTags: " + listResrsp.code + ", " + listResrsp.description);
      }
      // Tags are parsed only from a SUCCESS response that carries info with a tags string. The
      // split is on commas, so "a,b" gives ["a","b"] and "" gives [""].
      if (null != listResrsp &&
          listResrsp.code.equals(PushResponse.responseCode.SUCCESS) &&
          null != listResrsp.info &&
          listResrsp.info.tags != null) {
        com.umeng.a.a.a.c(
            com.umeng.message.b.a.a_3, listResrsp.info.tags);
        tags = Arrays.asList(listResrsp.info.tags.split(","));
      }

      if (Logger.enabled) {
        if (tags != null && !tags.isEmpty()) {
          Logger.info("push",
              String.format("设备已经存在的标签: %s", TextUtils.join(",", tags)));
        } else {
          Logger.info("push", "当前设备不存在标签");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      tags = null;
    }

    return tags;
  }

  @Override
  protected Object doInBackground() {
    return fetchTags();
  }

  @Override
  protected void onPostExecute(Object result) {
    // Posting is the default. It is skipped only when force is false and at least one fetched tag
    // is non-empty, so [""] still posts and ["", "vip"] does not.
    boolean needToPost = true;
    final List<String> tags = (List<String>) result;
    if (tags != null && !tags.isEmpty()) {
      if (!force) {
        for (String tag : tags) {
          if (!TextUtils.isEmpty(tag)) {
            needToPost = false;
            break;
          }
        }
      }
    }

    if (needToPost) {
      if (Logger.enabled) {
        Logger.info("push", "需要注册设备到后台");
      }

      // Post device info to app server.
      final PushRegistrar registrar = PushRegistrar.getInstance(context);
      final DeviceInfo deviceInfo = new DeviceInfo();
      // Every device field is read through the registrar's context, not the task's context.
      final Context registrarContext = registrar.context;
      // The channel comes from the UMENG_CHANNEL meta-data, then from the config value of the same
      // key, and finally defaults to an empty string.
      String channel = AppInfoUtils.getMetaData(registrarContext, "UMENG_CHANNEL");
      if (TextUtils.isEmpty(channel)) {
        channel = AppInfoUtils.getConfigValue(registrarContext, "UMENG_CHANNEL");
      }
      deviceInfo.channel = TextUtils.isEmpty(channel) ? "" : channel;
      deviceInfo.packageName = registrar.context.getApplicationContext().getPackageName();
      deviceInfo.deviceId = DeviceUtils.getDeviceId(registrar.context);
      deviceInfo.imei = DeviceUtils.getImei(registrar.context);
      deviceInfo.deviceToken = PushAgent.getInstance(registrar.context).getRegistrationId();
      deviceInfo.appVersion = AppInfoUtils.getVersionName(registrar.context);
      deviceInfo.model = DeviceUtils.getModel();
      deviceInfo.networkType = DeviceUtils.getNetworkType(registrar.context);
      deviceInfo.screenSize = DeviceUtils.getScreenSize(registrar.context);
      deviceInfo.osVersion = DeviceUtils.getOsVersion();
      deviceInfo.platform = 2;
      // The outcome goes to a RegisterDeviceCallback bound to the registrar, and this task does
      // not wait for it.
      PushApiClient.getInstance(registrar.context)
          .registerDevice(deviceInfo, new RegisterDeviceCallback(registrar));
    }
  }
}
