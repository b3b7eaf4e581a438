/*
 * Handler callback that switches MMCAdSizeView's visibility according to the code of the message
 * it receives.
 */
package oms.mmc.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MMCAdSizeHandler implements Handler.Callback {
    final MMCAdSizeView view;

    MMCAdSizeHandler(MMCAdSizeView mmcAdSizeView) {
        this.view = mmcAdSizeView;
    }

    @Override
    public final boolean handleMessage(Message paramMessage) {
        boolean b = false;
        if (paramMessage != null) {
            // Code 75078 reveals expandView and code 75080 hides the whole ad view; any other code
            // changes nothing.
            switch (paramMessage.what) {
                case 75078:
                    view.expandView.setVisibility(View.VISIBLE);// 显示
                    break;
                case 75080:
                    view.setVisibility(View.GONE);
                    break;
            }
            // Every non-null message is reported as handled, unknown codes included; only a null
            // message returns false.
            b = true;
        }
        return b;
    }
}
