/*
 * Hosts an ordered list of full-screen ad wrappers (Google and Facebook interstitials) built from
 * requestList and the configured unit ids, and uses their callbacks to track whether a full-screen
 * ad is on screen. In splash mode a shown ad is held for mSplashAdHoldTime; after that the current
 * activity is finished and listeners get onSplashAdFinished. A click cancels that timer, and a
 * close before the timer fires notifies listeners at once. A load failure carrying either the
 * "still loading" or the "not set" code and message pair goes to onFullScreenAdViewStillLoading
 * instead of the base failure handling. destroy drops all pending handler work and clears both
 * shared flags.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import java.util.ArrayList
import java.util.Arrays
import oms.mmc.gmad.ActivityRecordManager
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView

class FullScreenAdView : BaseAdView {

    companion object {

        /**
         * Shared by all instances through the companion. It is set on show and cleared on close,
         * finish, still-loading failures and destroy.
         */
        var isFullScreenShowingAd = false

        var isSplashAd = false

        private const val ERROR_CODE_AD_STILL_LOADING = -1
        private const val ERROR_MSG_AD_STILL_LOADING = "ad is still loading, please wait"
        private const val ERROR_CODE_AD_NOT_SET = -2
        private const val ERROR_MSG_AD_NOT_SET = "ad is not init yet"
    }

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Splash hold time in milliseconds: 4 * 1000 = 4000 ms after onAdShow before the splash is
     * dismissed.
     */
    private var mSplashAdHoldTime = 4 * 1000L

    /**
     * Marks itself as executed, so a later onClickClose does not send onSplashAdFinished a second
     * time.
     */
    private val mDismissRunnable = Runnable {
        splashFinishHandle()
        isDismissRunnableExecuted = true
    }

    private var isDismissRunnableExecuted = false


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

    }

    /**
     * Finishes the currently tracked activity first; 500 ms later it notifies the listeners and
     * destroys this view.
     */
    private fun splashFinishHandle() {
        ActivityRecordManager.instance.currentActivity?.finish()
        mHandler.postDelayed({
            mAdViewListener.forEach {
                it.onSplashAdFinished()
            }
            destroy()
        }, 500)
    }

    override fun setupRequestAdList() {
        mRequestAdList = ArrayList()
        // The order of requestList sets the order of the wrappers. 0 maps to Google and 1 to
        // Facebook; other values and missing unit ids are skipped, so the list may end up empty.
        for (adType in requestList) {
            when (adType) {
                // Google
                0 -> {
                    if (!mGoogleCodeId.isNullOrEmpty()) {
                        mRequestAdList?.add(GoogleFullScreenAd(context!!, mGoogleCodeId!!))
                    }
                }

                // Facebook
                1 -> {
                    if (!mFacebookCodeId.isNullOrEmpty()) {
                        mRequestAdList?.add(FacebookFullScreenAd(context!!, mFacebookCodeId!!))
                    }
                }
            }
        }
        logD("requestList==${Arrays.toString(mRequestAdList?.toTypedArray())}")
    }

    override fun onAdLoadFailed(adInfo: BaseAdInfo, type: Int, errorCode: Int, errMsg: String) {
        // Both the code and the message must match; for example, code -1 with any other message
        // falls through to super.
        if ((errorCode == ERROR_CODE_AD_STILL_LOADING && errMsg == ERROR_MSG_AD_STILL_LOADING) ||
            (errorCode == ERROR_CODE_AD_NOT_SET && errMsg == ERROR_MSG_AD_NOT_SET)
        ) {
            // 广告正在加载
            isFullScreenShowingAd = false
            mAdViewListener.forEach {
                it.onFullScreenAdViewStillLoading()
            }
            return
        }
        super.onAdLoadFailed(adInfo, type, errorCode, errMsg)
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        super.onAdShow(adInfo)
        isFullScreenShowingAd = true
        if (isSplashAdView) {
            // Starts the 4000 ms splash dismiss timer, but only for splash views.
            mHandler.postDelayed(mDismissRunnable, mSplashAdHoldTime)
        }
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        super.onClickClose(adInfo)
        isFullScreenShowingAd = false
        // If the timer has already run, splashFinishHandle has notified the listeners or will do
        // so, so this branch skips a duplicate.
        if (isSplashAdView && !isDismissRunnableExecuted) {
            mAdViewListener.forEach {
                it.onSplashAdFinished()
            }
            mHandler.removeCallbacks(mDismissRunnable)
        }
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        super.onAdClick(adInfo)
        if (isSplashAdView) {
            // A click cancels automatic dismissal, so the splash stays until it is closed.
            mHandler.removeCallbacks(mDismissRunnable)
        }
    }

    override fun onAdFinish(adInfo: BaseAdInfo, showAd: Boolean) {
        super.onAdFinish(adInfo, showAd)
        isFullScreenShowingAd = false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun destroy() {
        // Removes the dismiss timer and any pending splash-finish post, so neither runs after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
        super.destroy()
        isFullScreenShowingAd = false
        isSplashAd = false
    }

}
