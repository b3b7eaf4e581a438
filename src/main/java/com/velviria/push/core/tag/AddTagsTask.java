/*
 * Uploads a tag array to the push SDK's "/add" tag endpoint in the background, sending only tags
 * not yet recorded in MessageSharedPrefs. It is started by ClearTagsTask once a reset succeeds.
 * doInBackground runs addTags2, and onPostExecute uses its Boolean only to log success. The
 * PushAgent tag manager supplies the base request JSON and the context used for prefs.
 */
package com.velviria.push.core.tag;

import android.content.Context;

import com.velviria.core.logging.Logger;
import com.velviria.push.core.async.AsyncTask;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.fm;
import com.umeng.message.protobuffer.PushResponse;

import java.util.ArrayList;

import org.json.JSONObject;

final class AddTagsTask extends AsyncTask {
  final DefaultPushRequest dpr;
  final Context context;
  final String[] tags;

  AddTagsTask(DefaultPushRequest dpr, Context context, String[] tags) {
    this.dpr = dpr;
    this.context = context;
    this.tags = tags;
  }

  private Boolean addTags2() {
    if (Logger.enabled) {
      Logger.info("push", "[添加标签]  给用户添加标签中");
    }


    //获取TagManager设备标签管理器
    final PushAgent pushAgent = PushAgent.getInstance(context);
    boolean success = true;

    try {
      com.umeng.message.b.a tagManager = pushAgent.getTagManager();
      String results[] = tags;
      // A true c() or a false b() throws here, so the method returns false before any request is
      // made or any pref changes.
      if (tagManager.c()) {
        throw new Exception("Tag API is disabled by the server.");
      }
      if (!tagManager.b()) {
        throw new Exception("No utdid or device_token");
      }
      ArrayList<String> tags = null;
      JSONObject json = null;
      PushResponse addResrsp = null;
      com.umeng.message.b.b resultObj = null;
      // A null or empty array throws "No tags" and also yields false.
      if (results != null && results.length != 0) {
        tags = new ArrayList<String>();

        // Drops duplicates and tags already stored. For ["a","a","b"] with "b" already stored,
        // only ["a"] is sent.
        for (int i = 0; i < results.length; ++i) {
          String message = results[i];
          if (!MessageSharedPrefs.getInstance(tagManager.b_3).isTagSet(message) && !tags.contains(message)) {
            tags.add(message);
          }
        }

        // When no tag is new, no request is made. A local result is built from the stored remain
        // count, and the method still returns true.
        if (tags.size() == 0) {
          json = new JSONObject();
          resultObj = new com.umeng.message.b.b(json);
          resultObj.b = MessageSharedPrefs.getInstance(tagManager.b_3).getTagRemain();
          resultObj.a = "ok";
          resultObj.d = "status:" + resultObj.a + ", remain:" + resultObj.b + "," + "description" + ":" + resultObj.a;
        } else {
          json = tagManager.a();
          json.put("tags", com.umeng.message.b.a.a(tags));
          fm message1 = new fm(tagManager.b_3);
          json = message1.a(json);
          addResrsp = fm.a(json, MsgConstant.TAG_ENDPOINT + "/add");
          resultObj = new com.umeng.message.b.b(addResrsp);
          if (null != addResrsp) {
            com.umeng.a.a.a.c(
                com.umeng.message.b.a.a_3, "addTags: " + addResrsp.code + ", " + addResrsp.description);
          }

          // Prefs change only on a SUCCESS code. The full input array is recorded, not the
          // filtered list, and the remain count comes from the response-built result.
          if (null != addResrsp && addResrsp.code.equals(PushResponse.responseCode.SUCCESS)) {
            MessageSharedPrefs.getInstance(tagManager.b_3).addTags(results);
            MessageSharedPrefs.getInstance(tagManager.b_3).setTagRemain(resultObj.b);
          }
        }
      } else {
        throw new Exception("No tags");
      }
    } catch (Exception ex) {
      // The result only shows whether an exception occurred, so a null or non-SUCCESS response
      // still returns true.
      success = false;
      ex.printStackTrace();
    }

    return success;
  }


  @Override
  protected Object doInBackground() {


    return addTags2();
  }

  @Override
  protected void onPostExecute(Object result) {
    boolean success = (Boolean) result;
    if (success && Logger.enabled) {
      Logger.info("push", "[添加标签]  给用户添加标签成功");
    }
  }
}
