/*
 * Holds a reference to its MMCAdSizeView as an AdListener and declares no methods of its own.
 */
package oms.mmc.widget;

import oms.mmc.adview.listener.AdListener;

final class MMCAdSizeListener implements AdListener {
    final MMCAdSizeView view;

    MMCAdSizeListener(MMCAdSizeView mmcAdSizeView) {
        this.view = mmcAdSizeView;
    }
}
