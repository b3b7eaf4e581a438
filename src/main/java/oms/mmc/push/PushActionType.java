/*
 * Holds the action settings of a push message and fills them from JSON. parse copies each non-null
 * key onto the instance passed in and returns that same instance. Missing keys keep the
 * constructor defaults: actionType 1, confirm 1 and empty strings.
 */
package oms.mmc.push;

import oms.mmc.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类型
 * 
 * 
 */
public class PushActionType {

	public int actionType;
	public AtyAttr atyAttr;
	public String activity;
	public String intent;
	public String browser;
	public String url;
	public int confirm;

	public PushActionType() {
		actionType = 1;
		activity = "";
		intent = "";
		browser = "";
		url = "";
		atyAttr = new AtyAttr();
		confirm = 1;
	}

	public static PushActionType parse(PushActionType actionType, String s) throws JSONException {
		JSONObject json = new JSONObject(s);
		if (!json.isNull("action_type"))
			actionType.actionType = json.getInt("action_type");
		if (!json.isNull("activity"))
			actionType.activity = json.getString("activity");
		// A malformed aty_attr only prints its stack trace. A malformed browser value throws
		// JSONException to the caller.
		if (!json.isNull("aty_attr")) {
			String aty_attr = json.optString("aty_attr");
			if (!SystemUtil.isEmpty(aty_attr)) {
				try {
					JSONObject attrObj = new JSONObject(aty_attr);
					// optInt gives 0 when "if" or "pf" is absent.
					actionType.atyAttr.if_ = attrObj.optInt("if");
					actionType.atyAttr.pf_ = attrObj.optInt("pf");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (!json.isNull("intent"))
			actionType.intent = json.getString("intent");
		if (!json.isNull("browser")) {
			actionType.browser = json.getString("browser");
			JSONObject browserJSON = new JSONObject(actionType.browser);
			if (!browserJSON.isNull("url")) {
				actionType.url = browserJSON.getString("url");
			}
			if (!browserJSON.isNull("confirm")) {
				actionType.confirm = browserJSON.getInt("confirm");
			}
		}
		return actionType;
	}
}
