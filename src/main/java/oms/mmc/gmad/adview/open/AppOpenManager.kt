package oms.mmc.gmad.adview.open

import android.app.Activity
import android.app.Application
import android.os.Bundle
import oms.mmc.gmad.utils.GMLog

/**
 * App-open ads: when the app comes to the front it would show an ad of the given unit. No ad SDK
 * loads an ad here, so there is never one to show; the moment is only logged.
 */
class AppOpenManager(private val application: Application, private val adUnitId: String) :
    Application.ActivityLifecycleCallbacks {

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        GMLog.d("AppOpenManager", "no app-open ad loaded for $adUnitId")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
