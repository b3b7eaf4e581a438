/*
 * Shows an AdDialog for one ad with the manager's context, skipping it when that context is a
 * finishing Activity, and stores the current time under "last_show_time" after each dialog it
 * shows.
 */
package oms.mmc.ad;

import android.app.Activity;

/**
 * <p>Title: 显示广告任务</p>
 * <p>
 * 异步显示广告信息弹框任务
 * </p>
 */
public final class ShowAdTask implements Runnable {

    final AdInfo ad;
    final AdManager manager;

    public ShowAdTask(AdManager manager, AdInfo ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (manager.context instanceof Activity) {
            if (((Activity) manager.context).isFinishing()) {
                return;
            }
        }

        AdDialog dialog = new AdDialog(this.manager, manager.context, this.ad);
        dialog.show();
        manager.preferences
                .edit()
                .putLong("last_show_time",
                        System.currentTimeMillis())
                .commit();
    }

}
