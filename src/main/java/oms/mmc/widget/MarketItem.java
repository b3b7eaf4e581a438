/*
 * Describes one entry in the update dialog's market list: either a store activity with an intent
 * to launch it, or the single direct-download entry.
 */
package oms.mmc.widget;

import android.content.Intent;
import android.content.pm.ResolveInfo;

final class MarketItem {
    /**
     * Each constructor overwrites this value, so the type is set by which constructor is used.
     */
    int type = TYPE_MARKET;
    ResolveInfo resolveInfo;
    String label;
    Intent intent;

    static final int TYPE_MARKET = 0;
    static final int TYPE_DOWNLOAD = 1;

    public MarketItem(UpdateDialog updateDialog, ResolveInfo info, Intent it, String l) {
        this.type = TYPE_MARKET;
        this.resolveInfo = info;
        this.intent = it;
        this.label = l;
    }

    /**
     * A download entry has no resolveInfo or intent, so callers check type before using either.
     */
    public MarketItem(UpdateDialog updateDialog, String l) {
        this.type = TYPE_DOWNLOAD;
        this.label = l;
    }
}
