/*
 * Handles push-notification actions. openModule turns a JSON payload into a request to open a
 * screen. The module name is saved to preferences and passed to MainActivityNew as the "openRule"
 * extra. Browser actions open the internal web browser, and page actions are passed to
 * ActivityUtils.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.lunar.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushActionHandler;

public class InnerModuleOpener extends PushActionHandler {

    @Override
    public void openModule(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String json = content;
        new StringBuilder().append("Tongson openInnerMoudle:").append(json);
        try {
            // Removes every backslash, so an escaped payload such as {\"modulename\":\"x\"}
            // becomes valid JSON; backslashes inside values are lost as well.
            json = json.replace("\\", "");
            JSONObject jsonObject = new JSONObject(json);
            String moduleName = jsonObject.optString("modulename");
            String moduleData = jsonObject.optString("data");
            new StringBuilder()
                    .append("Tongson openInnerMoudle,moduleName:")
                    .append(moduleName).append(",moduleData:").append(moduleData);

            // A payload without a module name opens nothing and stores nothing.
            if (TextUtils.isEmpty(moduleName)) {
                return;
            }

            int data = 0;
            // A non-numeric data field is logged and leaves the value at 0.
            if (!TextUtils.isEmpty(moduleData)) {
                try {
                    data = Integer.parseInt(moduleData);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            new StringBuilder().append("Tongson openInnerMoudle,moduleName:")
                    .append(moduleName).append(",data:").append(data);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("Key_elrevan_push", moduleName).apply();
            Intent intent = new Intent(context, MainActivityNew.class);
            // Starting an activity from a non-Activity context needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("openRule", moduleName);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void openBrowser(Context context, String content) {
        super.openBrowser(context, content);
        Log.i("Tag","打开内置浏览器");
        // The empty string is passed as the browser title.
        WebBrowserActivity.goBrowser(context, content,"");
    }

    @Override
    public void handleCustomAction(Context context, String content) {

    }
    @Override
    public void openPage(Context context, String data) {
        ActivityUtils.openPage(context, data);
    }
}
