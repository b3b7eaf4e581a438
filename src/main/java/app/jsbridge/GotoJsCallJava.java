/*
 * Handles the page's "goto" requests and adds native navigation for the "ziweidoushu" controller.
 * MMCGoto first lets the superclass handle the request, then, for that controller, picks a person
 * from ContactManager, calls handleGoto to open a screen, and finally runs the page's callback
 * script on the WebView. handleGoto reads gotoType, controller and the data inside gotoParams and
 * acts only on gotoType 1.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoJsCallJava extends LoginJsCallJava {

    public GotoJsCallJava(Activity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        super(activity, payActClass, webView, intentParams);
    }

    @Override
    public void MMCGoto(String jsonStr) {
        super.MMCGoto(jsonStr);
    }

    @Override
    public void MMCGoto(String jsonStr, String callBack) {
        super.MMCGoto(jsonStr, callBack);
        // Unparseable input ends here after the superclass has already handled it.
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }
        String name = json.optString("controller", null);

        // 紫微模块
        if ("ziweidoushu".equals(name)) {
            // Uses the contact whose id is stored as current when there is one; otherwise falls
            // back to getCurrentContact(false).
            String pid = ContactManager.getInstance().getCurrentPersonId();
            Person person;
            if (!TextUtils.isEmpty(pid)) {
                person = ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(pid));
            } else {
                person = ContactManager.getInstance().toPerson(ContactManager.getInstance().getCurrentContact(false));
            }

            handleGoto(jsonStr, activity, person);

            // loadUrl is posted to the WebView because JavaScript interface methods are called off
            // the UI thread; the callback runs only when a non-empty one was given.
            if (callBack != null && !callBack.isEmpty()) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callBack);
                    }
                });
            }
        }
    }

    /**
     * js调用
     *
     * @param jsonStr
     * @param activity
     */
    public static void handleGoto(String jsonStr, Activity activity, Person person) {
        JSONObject json;
        // Defaults make any parse failure harmless: gotoType stays -1, so nothing is opened.
        int gotoType = -1;
        String pcName = null;
        String gotoParam = "";
        try {
            json = new JSONObject(jsonStr);
            gotoType = json.optInt("gotoType", -1);
            pcName = json.optString("controller", null);
            // gotoParams is read as a string and parsed again, so it may be a nested object or a
            // JSON-encoded string.
            json = new JSONObject(json.optString("gotoParams"));
            gotoParam = json.optString("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: gotoType 1, controller "ziweidoushu", gotoParams data "2" opens
        // LiuNianActivity; data "1" opens MingPanAnalysisDetailActivity; empty or non-numeric data
        // returns without doing anything.
        if (gotoType == 1) {
            if (gotoParam.isEmpty()) return;
            if (pcName.equals("ziweidoushu")) {
                int type;
                try {
                    type = Integer.parseInt(gotoParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (type == 1) {
                    Bundle arguments;
                    // A sample person opens the detail screen with first argument 0, any other
                    // person with 5.
                    if (person.isSample()) {
                        arguments = MingPanAnalysisDetailActivity.newArguments(0, person.getId(), false);
                    } else {
                        arguments = MingPanAnalysisDetailActivity.newArguments(5, person.getId(), false);
                    }
                    Intent intent = new Intent(activity, MingPanAnalysisDetailActivity.class);
                    intent.putExtras(arguments);
                    activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, LiuNianActivity.class);
                    Bundle bundle = LiuNianActivity.newArguments(person.getId());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
