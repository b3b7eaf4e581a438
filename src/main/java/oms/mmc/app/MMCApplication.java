/*
 * Application subclass whose onCreate runs a fixed startup sequence: MMKV storage and app
 * defaults, analytics libraries, statistics, a channel check that sets DebugConfig validity, push,
 * and finally the VersionManagerFactory exposed through getAppServices. Each step is a public
 * method that delegates to a helper, so any step can also be called on its own.
 */
package oms.mmc.app;

import android.app.Application;

import app.renralin.Analytics;

import com.tencent.mmkv.MMKV;

import util.AppInitializer;
import app.lunar.DebugConfig;

import pay.version.VersionManagerFactory;

import channel.ChannelUtils;

import core.StatisticsHelper;

public class MMCApplication extends Application {

    public VersionManagerFactory appServices;

    @Override
    public void onCreate() {
        super.onCreate();
        this.initAll();
    }

    /**
     * Storage comes first so MMKV is initialized before the later steps run. appServices is
     * assigned last, so getAppServices returns null until onCreate has finished.
     */
    public final void initAll() {
        this.initStorage();
        this.initLibraries();
        this.initStatistics();
        this.checkSignature();
        this.initPush();
        this.initServices();
    }

    public void checkSignature() {
        String channel = ChannelUtils.getChannel(this);
        // Validity is true only when the channel equals the fixed hex constant, ignoring case; a
        // null channel compares as false.
        boolean isVerf = "67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(channel);
        DebugConfig.setValid(isVerf);
    }

    public void initStorage() {
        MMKV.initialize(this);
        AppInitializer.initDefaults();
        AppInitializer.setup(this);
    }

    /** Umeng key from the manifest's meta-data UMENG_APPKEY; null when none is set. */
    public String getUmengAppKey() {
        try {
            android.os.Bundle meta = getPackageManager().getApplicationInfo(getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("UMENG_APPKEY");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public VersionManagerFactory getAppServices() {
        return appServices;
    }

    public void initStatistics() {
        StatisticsHelper.init(this);
    }

    public void initPush() {
        Analytics.initPush(this);
    }

    public void initLibraries() {
        Analytics.initLibraries(this);
    }

    public void initServices() {
        appServices = new VersionManagerFactory();
    }
}
