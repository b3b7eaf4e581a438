package oms.mmc.push;

import android.content.Intent;
import android.content.Context;

/**
 * The action registered for type 0: it shows every message's notification, with the action of the
 * message's own type beside it (null for type 0 itself).
 */
public abstract class PublicPushAction extends PushAction {
    protected PushAction pushAction;

    public void setPushAction(PushAction pushAction) {
        this.pushAction = pushAction;
    }

    /** Shows the notification of the message that the intent carries. */
    public abstract void onNotifationShowAction(Context context, Intent intent);
}
