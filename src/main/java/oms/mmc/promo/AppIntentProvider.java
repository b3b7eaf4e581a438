/*
 * Scans the activities that the package manager returns for a main-action query and caches one
 * explicit Intent per role in the static intents map, under the keys selfIntent, gmIntent,
 * mmIntent and plugIntent. FortuneSpan reads that map when a link is clicked. The map is static,
 * so each new provider replaces what earlier ones built. create() hands the link and title to a
 * FortuneSpan that is bound to this provider's context.
 */
package oms.mmc.promo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.util.AppInfoUtil;

public final class AppIntentProvider extends ItemProvider {
    /**
     * 缓存活动页面Intent
     */
    static Map<String, Intent> intents;
    private PackageManager packageManager;
    private Context context;

    /**
     * 初始化相关数据：intents
     */
    public AppIntentProvider(Context context) {
        this.packageManager = context.getPackageManager();
        this.context = context;

        // 获取内部应用所有的Activity
        Intent queryIntent = new Intent(Intent.ACTION_MAIN);
        queryIntent.addCategory("");
        List<ResolveInfo> infos = this.packageManager.queryIntentActivities(queryIntent, 0);

        this.intents = new HashMap<String, Intent>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            String label = info.loadLabel(this.packageManager).toString();
            String activityName = info.activityInfo.name;

            String appPkg = this.context.getPackageName();
            // selfIntent is filled only by an activity of this very app whose class name is one of
            // the listed names.
            if (pkg.equals(appPkg)) {// 同一个应用时
                if (activityName.equals("oms.mmc.fu.QingActivity")
                        || activityName
                        .equals("")
                        || activityName
                        .equals("")) {
                    Intent intent = new Intent();
                    intent.setClassName(pkg, activityName);
                    intents.put("selfIntent", intent);
                }
            }

            // Every scanned activity goes to exactly one of gmIntent, mmIntent or plugIntent. The
            // gm check depends only on the context, so while it is on, every activity lands in
            // gmIntent and the other two keys stay unset.
            if (isGmEnabled(context)) {
                Intent intent = new Intent();
                intent.setClassName(pkg, activityName);
                intents.put("gmIntent", intent);
            } else if (pkg.contains("mmpay")
                    && this.context.getPackageName()
                    .contains("mmpay")) {
                Intent intent = new Intent();
                intent.setClassName(pkg, activityName);
                intents.put("mmIntent", intent);
            } else {
                Intent intent = new Intent();
                intent.setClassName(pkg, activityName);
                intents.put("plugIntent", intent);
            }

        }

    }

    /**
     * Any non-zero mode from AppInfoUtil counts as enabled.
     */
    static boolean isGmEnabled(Context context) {
        return AppInfoUtil.getGmMode(context) != 0;
    }

    @Override
    public final Object create(String link, String title) {
        return new FortuneSpan(link, title, this.context);
    }

}
