/*
 * Extends the exit flow with a social-page prompt, a jump into a catalogue activity of the
 * oms.mmc.fortunetelling_gm2 package, and exit-time ads. canExit() finds that package's
 * SplitCatalogue activity, picks a SortID from this app's package name and starts the activity in
 * a new task. shouldShowDialog() shows a Facebook prompt once the exit count reaches a randomly
 * drawn threshold. showAd() runs a downloadable exit-ad offer, an interstitial request and a
 * banner. The ad objects are set up only while flow mode from InterstitialAdHelper is off.
 */
package oms.mmc.promo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.ad.AdInfo;
import oms.mmc.ad.ExitAdManager;
import oms.mmc.ad.ShowAdTask;
import oms.mmc.adview.AdInfoCallback;
import oms.mmc.adview.AdPopup;
import oms.mmc.adview.InterstitialAdHelper;
import oms.mmc.http.HttpRequest2;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.FacebookOpenCallback;
import oms.mmc.util.Logger;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.RandomUtil;
import oms.mmc.util.SystemUtil;

public class PromoExitHandler extends ExitHandler {
    /**
     * Checked first. The first entry whose string is a prefix of this app's package name supplies
     * the SortID.
     */
    private static final String[][] sortIdByPrefix = new String[][] {
            {"oms.mmc.fortunetelling_gmpay.hexagramssign", "1"},
            {"oms.mmc.fortunetelling_gmpay.loverspair", "2"},
            {"oms.mmc.fortunetelling_gmpay.mentaltest", "3"},
            {"oms.mmc.fortunetelling_gmpay.fate", "5"},
            {"oms.mmc.fortunetelling_gmpay.tarot", "6"},
            {"oms.mmc.fortunetelling_gmpay.measuringtools", "7"},
            {"oms.mmc.fortunetelling_gmpay.constellation", "8"},
    };

    /**
     * Consulted only when no prefix matched. A package found in neither table gets SortID 0.
     */
    private static final String[][] sortIdByPackage = new String[][] { // 完全一样的Package才算
            {"oms.mmc.fortunetelling.gmpay.lingdongziwei2", "5"},
            {"", "2"},
            {"oms.mmc.fortunetelling.measuringtools.gmpay.nametest", "7"},
            {"oms.mmc.fortunetelling.gmpay.fu", "5"},
            {"oms.mmc.independent_gm.zhougong", "7"},
            {"oms.mmc.fortunetelling.gmpay.almanac2", "5"},
    };

    private AdPopup adList;
    private oms.mmc.adview.AdManager adBanner;

    public PromoExitHandler(Activity activity) {
        super(activity);

        // The popup needs the MMC_APPID property. Without it only a warning is logged, adList
        // stays null, and showAd never requests the popup.
        String result = AppInfoUtil.getProperty(activity, "MMC_APPID");
        if (SystemUtil.isEmpty(result)) {
            Log.w("Return", "没有在app.properties里定义MMC_APPID!,请检查配置文件!");
        } else {
            if (!InterstitialAdHelper.isFlowEnabled(activity)) {
                this.adList = new AdPopup(activity, "10", result);
            }
        }
    }

    /**
     * @return "" : 如果未安装 oms.mmc.fortunetelling_gm2 或找不到SplitCatalogue类
     */
    private String findSplitCatalogueActivity() {
        String result = "";

        PackageInfo info = null;
        try {
            info = this.activity.getPackageManager().getPackageInfo("oms.mmc.fortunetelling_gm2",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }

        if (info != null) {
            // Takes the first activity whose class name starts with oms.mmc.fortunetelling and
            // ends with SplitCatalogue. A missing package leaves info null, so the result stays
            // empty.
            for (int i = 0; i < info.activities.length; i++) {
                String name = info.activities[i].name;
                if (name.endsWith("SplitCatalogue") && name.startsWith("oms.mmc.fortunetelling")) {
                    result = name;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void init() {
        // The banner manager is a process-wide singleton, created on first use and shared by all
        // handlers. Because init() runs from the ExitHandler constructor, this happens before
        // adList is assigned.
        if (!InterstitialAdHelper.isFlowEnabled(this.activity)) {
            if (this.adBanner == null) {
                Activity activity = this.activity;
                if (oms.mmc.adview.AdManager.instance == null) {
                    oms.mmc.adview.AdManager.instance = new oms.mmc.adview.AdManager(activity);
                }
                this.adBanner = oms.mmc.adview.AdManager.instance;
            }
        }

    }

    @Override
    public boolean canExit() {
        boolean result = false;

        // In debug mode no catalogue activity is started, and the result stays false.
        if (Logger.debug) {
            Logger.showMessage("", this.activity);
        } else {
            String activityName = findSplitCatalogueActivity();
            if (!SystemUtil.isEmpty(activityName)) {
                String appPkg = this.activity.getPackageName();

                int sortId = -1;

                // Example: a package starting with oms.mmc.fortunetelling_gmpay.tarot gets 6.
                // oms.mmc.fortunetelling.gmpay.fu matches no prefix, because a dot stands where
                // the prefixes have an underscore, and the exact-package table then gives it 5.
                for (int i = 0, length = sortIdByPrefix.length; i < length; i++) {
                    if (appPkg.startsWith(sortIdByPrefix[i][0])) {
                        sortId = Integer.parseInt(sortIdByPrefix[i][1]);
                        break;
                    }
                }

                if (sortId == -1) {
                    for (int i = 0, length = sortIdByPackage.length; i < length; i++) {
                        if (appPkg.equals(sortIdByPackage[i][0])) {
                            sortId = Integer.parseInt(sortIdByPackage[i][1]);
                            break;
                        }
                    }
                }

                if (sortId == -1) {
                    sortId = 0; //"other"
                }

                Bundle bundle = new Bundle();
                bundle.putInt("SortID", sortId);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                ComponentName componentName = new ComponentName("oms.mmc.fortunetelling_gm2", activityName);
                intent.putExtras(bundle);
                intent.setComponent(componentName);

                // On newer SDKs the launch asks for no animation and the current activity's
                // pending transition is cleared too. NEW_TASK is set in both branches.
                if (SystemUtil.isSdkAtLeast5()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    this.activity.overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // result becomes true only when startActivity returns. A failure is logged, and
                // finishWithTransition then leaves the normal exit animation in place.
                try {
                    this.activity.startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }

        return result;
    }

    @Override
    protected final boolean shouldShowDialog(Drawable drawable) {
        boolean result = true;

        Activity activity = this.activity;
        final DialogInterface.OnClickListener listener = new PromoExitClickListener(this);

        // The flag under the Facebook key turns this prompt off when true. The same key and prefs
        // are handed to FacebookOpenCallback.
        String pkgName = AppInfoUtil.getFacebookKey(activity);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean needPingfen = prefs.getBoolean(pkgName, false);
        if (!needPingfen) {
            // 判断一下，是否需要显示Facebook提示
            String randomTimesKey = "facebook_random_times";
            // The threshold RandomUtil.nextInt(3) + 1 is drawn once and stored, so every later
            // exit compares against the same number. Example: with a threshold of 2, the first
            // exit counts 1 and shows nothing, and the second counts 2 and shows the prompt. The
            // counter is never reset here, so every later exit shows it too while the flag stays
            // false.
            int randomTime = prefs.getInt(randomTimesKey, -1);
            if (randomTime == -1) {
                randomTime = RandomUtil.nextInt(3) + 1;
                prefs.edit().putInt(randomTimesKey, randomTime).commit();
            }
            String showTimesKey = "facebook_show_times";
            int showTimes = prefs.getInt(showTimesKey, 0);
            showTimes += 1;
            prefs.edit().putInt(showTimesKey, showTimes).commit();

            if (showTimes >= randomTime) {
                result = true;
                Resources resources = activity.getResources();
                String title = resources.getString(R.string.oms_mmc_tips);
                String content = resources.getString(R.string.oms_mmc_facebook_dialogtext);
                String okBtn = resources.getString(R.string.oms_mmc_confirm);
                String cancelBtn = resources.getString(R.string.oms_mmc_quit);

                AppInfoUtil.showDialog(activity, drawable, title, content, okBtn, cancelBtn,
                        new FacebookOpenCallback(activity, listener, prefs, pkgName), true);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final void showAd() {
        Activity activity = this.activity;
        ExitAdManager manager = new ExitAdManager(activity);
        // total_count rises on every call. The exit-ad offer is considered only from the fourth
        // call on, and only when ExitAdManager has an action whose AdInfo is enabled.
        int totalCount = manager.prefs.getInt("total_count", 0) + 1;
        manager.prefs.edit().putInt("total_count", totalCount).commit();
        if (totalCount > 3 && manager.action != null) {
            AdInfo info = ExitAdManager.findAdInfo(manager.action);
            if (info != null && info.enabled) {
                String action = manager.action;
                String lastAction = manager.prefs.getString("last_show_action", null);
                // An action equal to last_show_action is skipped. A different action is also held
                // back while fewer than two days, as counted by LunarCalendar.daysBetween, have
                // passed since last_show_time.
                if (SystemUtil.isEmpty(lastAction) || !lastAction.equals(action)) {
                    boolean canShow = true;
                    long lastTime = manager.prefs.getLong("last_show_time", -1L);
                    if (lastTime != -1L) {
                        Calendar last = Calendar.getInstance();
                        last.setTimeInMillis(lastTime);
                        // 距上次显示不足两天时不再显示
                        if (LunarCalendar.daysBetween(last, Calendar.getInstance()) < 2L) {
                            canShow = false;
                        }
                    }
                    if (canShow) {
                        // There are three outcomes. With no local APK the ad is downloaded. If the
                        // installed version is at least the ad's versionCode, the app is opened.
                        // Otherwise ShowAdTask runs one second later on a Handler bound to the
                        // current thread's looper.
                        if (!info.apkFile.exists()) {
                            manager.download(manager.action);
                        } else {
                            PackageInfo packageInfo = PackageUtil.getPackageInfo(manager.context, info.packageName);
                            if (packageInfo != null && packageInfo.versionCode >= info.versionCode) {
                                manager.openApp(manager.action);
                            } else {
                                new Handler().postDelayed(new ShowAdTask(manager, info), 1000L);
                            }
                        }
                    }
                }
            }
        }

        // InterstitialAd
        if (!InterstitialAdHelper.isFlowEnabled(this.activity)) {
            if (this.adList != null) {
                AdPopup popup = this.adList;
                // shouldShowAd gates the interstitial request. The request sends the popup's link
                // and title as parameters, and AdInfoCallback handles the reply.
                if (InterstitialAdHelper.shouldShowAd(popup.activity)) {
                    HttpRequest2 request = new HttpRequest2();
                    request.add("appkey", "");
                    request.add("", popup.link);
                    request.add("appid", popup.title);

                    popup.getLoader().request("http://wap.ads.example/api/AndroidAppList_getAd", request,
                            new AdInfoCallback(popup));
                }
            }

            // Banner
            if (this.adBanner != null) {
                oms.mmc.adview.AdManager adManager = this.adBanner;
                if (adManager.listener != null) {
                    if (InterstitialAdHelper.isFlowEnabled(activity)) {
                        adManager.listener.show(activity);
                    } else {
                        // Unless flow mode is on, the banner is shown only while
                        // InterstitialAdHelper reports that no interstitial has been shown, and
                        // the show is then recorded.
                        if (!InterstitialAdHelper.isAdShown()) {
                            adManager.listener.show(activity);
                            InterstitialAdHelper.recordInterstitialShown(activity);
                        }
                    }
                }
            }
        }

    }
}
