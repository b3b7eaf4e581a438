/*
 * Application class that wires the app's services at start-up. initServices registers the pay and
 * main-UI manager classes with the factory from getAppServices, and onCreate then runs a fixed
 * chain of init methods: product id, payment, data SDK, platform login, attribution, ads,
 * analytics and the top bar's back icon. It also serves as the JsBridgeCallback, sending event and
 * user-id tracking to one lazily created Tracker. initDataSdk leaves process-wide static state
 * behind in ListenerHolder.listener.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import app.analytics.ActivityLifecycleTracker;
import app.chart.ListenerHolder;
import app.core.SdkInitializer;
import app.jsbridge.JsBridgeCallback;
import app.lunar.DebugConfig;
import app.module.ModuleManager;
import app.pay.PaySdkCallback;
import app.pay.PaySdkManager;
import app.renralin.KeyValueStore;

import stats.Tracker;
import stats.TrackerBuilder;
import stats.TrackerFactory;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.umeng.commonsdk.UMConfigure;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import account.login.LoginServiceImpl;
import account.login.LoginSession;

import java.util.Arrays;
import java.util.List;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.gmad.AdManager;
import oms.mmc.gmad.adview.open.AppOpenManager;

import pay.version.VersionManagerFactory;

public class ElreVanApplication extends BaseElreVanApplication implements JsBridgeCallback {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex installs after super.attachBaseContext because it needs the attached base
        // context, and it must run before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }


    @Override
    public void initServices() {
        super.initServices();
        VersionManagerFactory app = getAppServices();
        app.registerPay(ElreVanPayManager.class);
        app.registerMainUi(ElreVanAppModule.class);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The product id is stored before the init chain runs. Keep the order below:
        // initPlatformSdk starts SdkInitializer with "G21" before initAnalytics disables it and
        // starts it again with "445".
        KeyValueStore.getInstance().setProductId(BaseElreVanPayVersionManager.ELREVAN_PRODUCT_ID);
        UMConfigure.setLogEnabled(false);
        initPayment();
        initDataSdk();
        // instance is assigned after payment and data setup but before the platform, ad and
        // analytics SDKs start.
        instance = this;
        initPlatformSdk();
        initAdjust();
        initAds();
        initAnalytics();
        initTopBar();
    }

    public Tracker tracker;

    /**
     * Synchronized lazy creation: the first caller loads the global_tracker config and enables the
     * tracker with uncaught-exception reporting, and later calls from any thread get that same
     * Tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = TrackerFactory.getInstance(this).loadConfig(R.xml.global_tracker);
            tracker.setEnabled(true);
            tracker.setReportUncaught(true);
        }
        return tracker;
    }

    @Override
    public void trackEvent() {
        // Replaces the tracker's config with a default-built one; getTracker creates the tracker
        // first if needed.
        getTracker().setConfig(new TrackerBuilder().build());
    }

    @Override
    public void trackUserId(String userId) {
        getTracker().setUserId(userId);
    }

    @Override
    public boolean isGmVersion() {
        return true;
    }

    public final void initAds() {
        // Ad logging follows DebugConfig.DEBUG, and initAd runs before the test devices are added.
        AdManager.Companion.getInstance().setLogOn(DebugConfig.DEBUG);
        AdManager.Companion.getInstance().initAd(this);
        AdManager.Companion.getInstance().addFbTestDevice("YOUR_FB_TEST_DEVICE_ID");
        List<String> list = Arrays.asList("YOUR_TEST_DEVICE_ID");
        // The test-device configuration is set before AppOpenManager is created, so app-open ad
        // requests made after this use it.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(list).build());

        new AppOpenManager(this, getAdUnitId());
    }

    public final String getAdUnitId() {
        boolean debug = DebugConfig.DEBUG;
        return "YOUR_AD_UNIT_ID";
    }

    public final void initAdjust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        // Verbose logging is set on the config before Adjust.onCreate reads it.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
        // Because it is registered on the Application, the tracker receives lifecycle callbacks
        // for every activity.
        this.registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    public final void initAnalytics() {
        SdkInitializer.getInstance().setEnabled(false);
        SdkInitializer.getInstance().start(this, "445");
    }

    public final void initPlatformSdk() {
        LoginSession.getInstance().setService(new LoginServiceImpl());
        LoginSession.getInstance().init(this, false);
        SdkInitializer.getInstance().start(this, "G21");
    }

    public final void initTopBar() {
        // A static default, so it applies to TopBarView instances created after this point.
        TopBarView.defaultBackIconRes = R.drawable.elrevan_plug_acitonbar_back;
    }

    public final void initPayment() {
        PaySdkManager.init(false, "oms.mmc.fortunetelling.gmpay.elrevan.zhan", "YOUR_PAY_APP_KEY", new PaySdkCallback() {

            @Override
            public void onSuccess(Context context) {
            }

            @Override
            public void onFailure(Context context) {

            }
        });
    }

    public final void initDataSdk() {
        ModuleManager appModuleManager = ModuleManager.getInstance();
        // appConfig keeps the opener, which has to be set on the manager before init runs.
        appConfig = new InnerModuleOpener();
        appModuleManager.setModuleOpener(appConfig);
        appModuleManager.init(this, null);
        // The screens' feedback and service-centre links reach their pages through this listener.
        ListenerHolder.listener = new ListenerHolder.ContextListener() {
            @Override
            public void onReady(Context context) {
            }

            @Override
            public void openFeedback(Activity activity) {
                activity.startActivity(new Intent(activity, ElreVanFeedBackActivity.class));
            }

            @Override
            public void openServiceCenter(Activity activity) {
                // The service-centre link opens the same feedback screen as openFeedback.
                openFeedback(activity);
            }
        };
    }
}
