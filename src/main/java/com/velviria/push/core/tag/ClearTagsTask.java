/*
 * Resets the device's tags on the push SDK's "/reset" tag endpoint in the background, then starts
 * an AddTagsTask with the same tags. This makes DefaultPushRequest.addTags replace the server's
 * tags rather than merge with them. Local tag prefs are cleared only on a SUCCESS response.
 */
package com.velviria.push.core.tag;

import android.content.Context;

import com.velviria.push.core.async.AsyncTask;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.fm;
import com.umeng.message.protobuffer.PushResponse;

import org.json.JSONObject;

final class ClearTagsTask extends AsyncTask {
  final DefaultPushRequest dpr;
  final Context context;
  final String[] tags;

  /*目的：清除之前旧的标签，然后再去添加最新标签内容*/
  ClearTagsTask(DefaultPushRequest dpr, Context context, String[] tags) {
    this.dpr = dpr;
    this.context = context;
    this.tags = tags;
  }

  private Boolean resetTags2() {
    boolean success = true;
    try {
      //获取TagManager设备标签管理器,调用单例 实例化标签单例
      com.umeng.message.b.a tagManager = PushAgent.getInstance(context).getTagManager();
      // A true c() or a false b() aborts before any request and makes the result false, which also
      // cancels the add step.
      if (tagManager.c()) {
        throw new Exception("Tag API is disabled by the server.");
      }
      if (!tagManager.b()) {
        throw new Exception("No utdid or device_token");
      }
      JSONObject json = tagManager.a();
      fm message = new fm(tagManager.b_3);
      json = message.a(json);
      PushResponse resetResrsp = fm.a(json, MsgConstant.TAG_ENDPOINT + "/reset");
      new com.umeng.message.b.b(resetResrsp);
      if (null != resetResrsp) {
        com.umeng.a.a.a.c(
            com.umeng.message.b.a.a_3, "clearTags: " + resetResrsp.code + ", " + resetResrsp.description);
      }
      // A null or non-SUCCESS response leaves prefs untouched but still returns true, so the add
      // step runs anyway.
      if (null != resetResrsp && resetResrsp.code.equals(PushResponse.responseCode.SUCCESS)) {
        MessageSharedPrefs.getInstance(tagManager.b_3).resetTags();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      success = false;
    }

    return success;
  }

  @Override
  protected Object doInBackground() {
    return resetTags2();
  }

  @Override
  protected void onPostExecute(Object result) {
    boolean success = (Boolean) result;
    if (success) {
      // 再使用用户的标签去添加到友盟服务器
      if (PushAgent.getInstance(context).isRegistered()) {
        new AddTagsTask(dpr, context, tags).execute(new Void[0]);
      }
    }
  }
}
