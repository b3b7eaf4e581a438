/*
 * Starts the Audience Network and Mobile Ads SDKs and, when given the Application, registers
 * lifecycle callbacks so ActivityRecordManager holds each activity from creation until
 * destruction. Test-device registration only takes effect while GMLog.isDebug is true, so
 * setLogOn(true) has to be called before addAdmobTestDevice or addFbTestDevice for them to do
 * anything.
 */
package oms.mmc.gmad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import oms.mmc.gmad.utils.GMLog

class AdManager {

    /**
     * Replaces the global request configuration with a new one whose only test device is this id,
     * so a second call drops the id from the first.
     */
    fun addAdmobTestDevice(testDevice: String) {
        if (GMLog.isDebug) {
            val testDeviceIds = listOf(testDevice)
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds).build()
            )
        }
    }


    fun addFbTestDevice(testDevice: String) {
        if (GMLog.isDebug) {
            AdSettings.addTestDevice(testDevice)
        }
    }


    /**
     * The callbacks are registered only for an Application context; passing an Activity still
     * starts both SDKs, but nothing here then fills ActivityRecordManager.
     */
    fun initAd(context: Context) {
        AudienceNetworkAds.initialize(context)
        MobileAds.initialize(context) { }

        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ActivityRecordManager.instance.addActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {

                }

                override fun onActivityResumed(activity: Activity) {

                }

                override fun onActivityPaused(activity: Activity) {

                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                }

                override fun onActivityDestroyed(activity: Activity) {
                    ActivityRecordManager.instance.removeActivity(activity)
                }
            })
        }

    }

    fun setLogOn(isDebug: Boolean) {
        GMLog.isDebug = isDebug
    }


    companion object {
        private val syncObj = Any()
        private var instance: AdManager? = null
        /**
         * The outer null check skips locking once the instance exists; the inner one stops two
         * racing callers from each building an instance.
         */
        fun getInstance(): AdManager {
            if (null == instance) {
                synchronized(syncObj) {
                    if (null == instance) {
                        instance = AdManager()
                    }
                }
            }
            return instance!!
        }
    }


}
