/*
 * Abstract base for one ad unit that holds its loading flags, an optional listener and the shared
 * type and event codes. Subclasses supply requestAd and getCurrentType. The hooks showAd,
 * inflateAd and onDestroy are empty here and marked CallSuper, so overrides must call super. This
 * class never sets the loaded or used flags itself.
 */
package oms.mmc.gmad.ad.view.base

import android.view.View
import androidx.annotation.CallSuper
import oms.mmc.gmad.utils.GMLog

abstract class BaseAdInfo  {

    companion object {
        private const val TAG = "GM_AD_SDK"

        /**
         * The tens digit picks the format (0 full screen, 1 native, 2 banner) and the units digit
         * picks the network (0 Google, 1 Facebook), for example 21 is a Facebook banner.
         */
        const val FULL_SCREEN_AD_TYPE_GOOGLE = 0
        const val FULL_SCREEN_AD_TYPE_FACEBOOK = 1
        const val NATIVE_AD_TYPE_GOOGLE = 10
        const val NATIVE_AD_TYPE_FACEBOOK = 11
        const val BANNER_AD_TYPE_GOOGLE = 20
        const val BANNER_AD_TYPE_FACEBOOK = 21

        const val EVENT_TYPE_SPLASH = 0
        const val EVENT_TYPE_FEED = 1
        const val EVENT_TYPE_BANNER = 2
    }

    abstract fun getCurrentType(): Int

    public var mCallback: AdCallbackListener? = null

    var mIsUsed = false

    /**
     * 资源是否加载完毕
     */
    var mIsCurrentAdLoaded = false

    /**
     * 第一级是否在请求资源
     */
    var mIsStillLoadingAd = false

    /***是否在开屏之前预加载***/
    var isJustLoad:Boolean=false


    /***请求广告位置是否成功***/
    var isStartLoad:Boolean=false
    /**
     * 展示的广告
     */
    @CallSuper
    open fun showAd() {

    }

    /**
     * Only reads the flag, so it stays false until other code sets mIsCurrentAdLoaded.
     */
    public fun isAdDataLoaded(): Boolean {
        return mIsCurrentAdLoaded
    }

    /**
     * Only ever sets the flag to true, and nothing in this class resets it.
     */
    public fun setStillLoadingStatus() {
        mIsStillLoadingAd = true
    }

    /**
     * 设置加载监听
     */
    public fun setAdCallbackListener(mOnAdLoadCallback: AdCallbackListener?) {
        this.mCallback = mOnAdLoadCallback
    }

    /**
     * 请求广告数据
     */
    abstract fun requestAd()

    /**
     * 加载广告布局
     */
    @CallSuper
    open fun inflateAd() {
    }

    @CallSuper
    open fun onDestroy() {

    }


    /**
     * Defaults to false unless a subclass overrides it.
     */
    open fun isUnavailable(): Boolean{
        return  false
    }

    public interface AdCallbackListener {
        fun onLoadAdView(baseAdInfo: BaseAdInfo, adView: View)
        fun onAdClick(baseAdInfo: BaseAdInfo)
        fun onClickClose(baseAdInfo: BaseAdInfo)
        fun onAdFinish(baseAdInfo: BaseAdInfo, isFinish: Boolean)
        fun onAdLoadFailed(baseAdInfo: BaseAdInfo, errorCode: Int, subcode: Int, errorMsg: String)  //加载和展示失败
        fun onAdShow(baseAdInfo: BaseAdInfo)
        fun onLoadSuccess(baseAdInfo: BaseAdInfo)
    }

    open fun simpleName(): String {
        return "BaseAdInfo"
    }

    /**
     * Every subclass logs under the same TAG unless it overrides this method.
     */
    open fun logD(content: String) {
        GMLog.d(TAG, content)
    }

    fun setIsJustLoad(justLoad: Boolean) {
        isJustLoad=justLoad
    }
}
