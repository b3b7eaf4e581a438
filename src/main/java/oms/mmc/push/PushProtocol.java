/*
 * Parses a push payload in JSON into a message with id, type, action, content and icon, read back
 * through getters. Fields are package-private and set only by parser.
 */
package oms.mmc.push;

import oms.mmc.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送协议
 * 
 */
public class PushProtocol {
	
    /**
     * push协议
     * @param content JSON内容
     */
    public static PushProtocol parser(String content) {
        PushProtocol protocol = null;
        // Returns null for empty content, invalid JSON, or when "id", "t" or "ac" is missing or
        // equals -1, the default passed to optLong and optInt. For example, {"id":5,"t":2} yields
        // null because "ac" is absent.
        if (!SystemUtil.isEmpty(content)) {
            try {
                JSONObject paramJson = new JSONObject(content);
                long id = paramJson.optLong("id", -1);
                protocol = null;
                if (id != -1) {
                    int type = paramJson.optInt("t", -1);
                    if (type != -1) {
                        PushProtocol tmpProtocol = null;
                        int action = paramJson.optInt("ac", -1);
                        if (action != -1) {
                            // "c" and "icon" are optional; optString yields an empty string when
                            // either is missing.
                            String pushContent = paramJson.optString("c");
                            String icon = paramJson.optString("icon");
                            tmpProtocol = new PushProtocol();
                            tmpProtocol.msgId = id;
                            tmpProtocol.type = type;
                            tmpProtocol.action = action;
                            tmpProtocol.content = pushContent;
                            tmpProtocol.icon = icon;
                            protocol = tmpProtocol;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return protocol;
    }

    int type;
    int action;
    long msgId;
    String content;
    String icon;

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

}
