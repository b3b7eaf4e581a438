package oms.mmc.push;

import android.content.Context;

/**
 * What a push message of one type does (PushController registers one class per type with
 * putPushAction and makes a new one for each message).
 */
public abstract class PushAction {

    /** The message type ("t" in PushProtocol) this action handles. */
    public abstract int getPushType();

    /** Runs the message's content; PushController calls it once per message id. */
    public abstract void onExecuteAction(Context context, String json);

    /** The user tapped the message's notification. */
    public abstract void onNotifactionClickAction(Context context, long id, int actionType, String content);
}
