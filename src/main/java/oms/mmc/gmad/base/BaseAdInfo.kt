/*
 * Defines the base for one ad request on one network: subclasses start the request in requestAd,
 * report their ad-type code from getCurrentType and release resources in onDestroy. Results go
 * back through the listener stored in mCallback.
 */
package oms.mmc.gmad.base

import android.view.View

abstract class BaseAdInfo {

    abstract fun getCurrentType(): Int
    abstract fun requestAd()
    abstract fun onDestroy()

    /**
     * Only one listener is held. Setting another replaces the previous one.
     */
    var mCallback: AdCallbackListener? = null

    fun setAdCallbackListener(mCallback: AdCallbackListener?) {
        this.mCallback = mCallback
    }

    interface AdCallbackListener {

        fun onLoadAdView(adInfo: BaseAdInfo, adView: View)

        fun onAdLoadFailed(adInfo: BaseAdInfo, retryCount: Int, errorCode: Int, message: String)

        fun onAdClick(adInfo: BaseAdInfo)

        fun onAdShow(adInfo: BaseAdInfo)
        fun onAdFinish(adInfo: BaseAdInfo, isSkip: Boolean)
        fun onClickClose(adInfo: BaseAdInfo)
        fun onLoadSuccess(adInfo: BaseAdInfo)
    }

    /**
     * Ad-type codes put the format in the tens digit (0 full screen, 10 native, 20 banner) and the
     * platform in the ones digit (0 google, 1 facebook).
     */
    companion object {
        /** 开屏广告 */
        const val EVENT_TYPE_SPLASH = 0

        /** 信息流广告 */
        const val EVENT_TYPE_FEED = 1

        /** 横幅广告 */
        const val EVENT_TYPE_BANNER = 2


        /** 开屏广告-google */
        const val FULL_SCREEN_AD_TYPE_GOOGLE = 0

        /** 开屏广告-facebook */
        const val FULL_SCREEN_AD_TYPE_FACEBOOK = 1

        /** NativeAd信息流，原生类-google */
        const val NATIVE_AD_TYPE_GOOGLE = 10

        /** NativeAd信息流，原生类-facebook */
        const val NATIVE_AD_TYPE_FACEBOOK = 11


        /** 触达横幅式（自承载型），横幅类-google */
        const val BANNER_AD_TYPE_GOOGLE = 20

        /** 触达横幅式（自承载型），横幅类-facebook */
        const val BANNER_AD_TYPE_FACEBOOK = 21
    }
}
