/*
 * Runs the load-and-show cycle of a Google full-screen rewarded ad; subclasses supply the
 * SDK-specific load, callback wiring and show steps. Construction starts a load at once, and every
 * load result comes back into handleAdLoaded or handleLoadAdError. Failed loads are retried at
 * most twice, cycling through the ad unit IDs. showRewardAd shows a cached ad or marks a pending
 * show that handleAdLoaded carries out once loading ends, with a loading dialog in between. The
 * shared state flags steer all these paths and are cleared together by resetStatus.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

import oms.mmc.gmad.event.FireBaseEventUpload

import app.lunar.ActivityUtils

/**
 * 激励视频
 * [RewardedAd]
 * [RewardedInterstitialAd]
 * 通用方法。也提供部分可配置的属性
 */
abstract class BaseGoogleVideoLifeCallback<T>(
    var activity: Activity,
    private val adUnitIds: Array<out String>
) {

    /**
     * Gates both makeLog and makeToast; off by default.
     */
    private var debug: Boolean = false
    var tag: String = "RewardedAd"

    var loadFailCallback: ((String) -> Unit)? = null

    var configFailCallback: ((String) -> Unit)? = null

    var getRewardCallback: ((RewardItem) -> Unit)? = null

    /**
     * When true, a new load starts after an ad is dismissed or fails to show.
     */
    var isAutoLoad: Boolean = true

    /**
     * Next position in adUnitIds; getAdUnitId advances it and wraps it back to 0.
     */
    private var currentIndex: Int = 0

    private var currentRetryCount: Int = 0

    private var isVideoLoading: Boolean = false

    private var isVideoShowing: Boolean = false

    /**
     * Set when showRewardAd finds no ad ready; handleAdLoaded then shows the new ad immediately.
     */
    private var isVideoWaitingShow: Boolean = false

    private var isLoadRewardAdSuccess: Boolean = false

    /**
     * Set when retries run out, on a final error code, or when the user closes the loading dialog;
     * the next load result is then dropped and the status reset.
     */
    private var isVideoShowTermination = false

    /**
     * Cleared when the ad starts showing or fails to show, so a stored ad is used at most once.
     */
    private var rewardAd: T? = null

    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Starts the first load during construction, before any subclass init block runs.
     */
    init {
        loadRewardedVideoAd()
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /**
     * 加载广告
     */
    private fun loadRewardedVideoAd() {
        createAndLoadRewardedAd()
        FireBaseEventUpload.uploadEvent(this.activity, "videoAd_request_ad")
    }

    /**
     * 创建广告
     */
    private fun createAndLoadRewardedAd() {
        // Keeps a single SDK request in flight; retry, showRewardAd and the dismissal callback all
        // depend on this guard.
        if (isVideoLoading) return

        isVideoLoading = true

        val adUnitId: String = getAdUnitId()
        makeLog("Start to load ad unit id($adUnitId).")
        loadAdFromSDK(this.activity, adUnitId, AdRequest.Builder().build(), {
            handleAdLoaded(it)
        }, {
            handleLoadAdError(it)
        })
    }

    /**
     * 通用状态重置
     */
    private fun resetStatus() {
        isVideoLoading = false
        isVideoShowing = false
        isVideoWaitingShow = false
        isLoadRewardAdSuccess = false
        isVideoShowTermination = false
        // A fresh cycle gets its full two retries again. rewardAd and currentIndex are left as
        // they are.
        currentRetryCount = 0

        dismissLoadingDialog()
    }

    /**
     * 重试加载广告
     * - 最多重试两次
     */
    private fun retry() {
        // Example: the first failure finds count 0 and retries with count 1, the second retries
        // with count 2, and the third stops. That makes three attempts in all, each with the next
        // ad unit ID.
        if (currentRetryCount >= MAX_RETRY_COUNT) {
            isVideoShowTermination = true
            loadFailCallback?.invoke("加载广告失败")
            dismissLoadingDialog()
            return
        }
        currentRetryCount++
        makeLog("Retry load ad, retry count = $currentRetryCount.")
        createAndLoadRewardedAd()
    }

    /**
     * 加载广告成功
     */
    open fun handleAdLoaded(rewardAd: T) {
        // A cancelled cycle discards the loaded ad without storing it.
        if (isVideoShowTermination) {
            resetStatus()
            return
        }

        makeLog("Ad loaded.")
        isVideoLoading = false

        isLoadRewardAdSuccess = true

        // Installed before the ad is stored or shown, so every full-screen event reaches this
        // instance.
        setAdFullScreenContentCallback(rewardAd, object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                makeLog("Ad was dismissed.")
                // Clearing isVideoLoading here is what lets the preload below pass the loading
                // guard.
                this@BaseGoogleVideoLifeCallback.resetStatus()
                // Preloads the next ad once the current one is closed, when auto-load is on.
                if (isAutoLoad) this@BaseGoogleVideoLifeCallback.createAndLoadRewardedAd()

                dismissLoadingDialog()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                makeLog("Ad failed to show.")
                // Dropped so the next showRewardAd loads a new ad instead of retrying this one.
                this@BaseGoogleVideoLifeCallback.rewardAd = null
                if (isAutoLoad) this@BaseGoogleVideoLifeCallback.createAndLoadRewardedAd()

                loadFailCallback?.invoke(adError?.message ?: "加载广告失败")
            }

            override fun onAdShowedFullScreenContent() {
                makeLog("Ad was showed.")

                // Cleared at show start so a later showRewardAd loads a new ad rather than reusing
                // this one.
                this@BaseGoogleVideoLifeCallback.rewardAd = null
            }

            override fun onAdImpression() {
                makeLog("Ad Impression.")
            }
        })

        this.rewardAd = rewardAd

        // Completes a show that showRewardAd requested while the load was still running.
        if (isVideoWaitingShow) {
            internalShowRewardAd(rewardAd)
        }
    }

    /**
     * 广告加载失败的错误处理
     */
    open fun handleLoadAdError(loadAdError: LoadAdError?) {
        if (isVideoShowTermination) {
            resetStatus()
            return
        }

        isVideoLoading = false
        isLoadRewardAdSuccess = false

        // Internal-error and no-fill codes end the cycle and notify the callbacks. Any other code,
        // or a null error, goes to retry.
        when (loadAdError?.code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                makeLog("An invalid response was received from the ad server.")
                isVideoShowTermination = true

                makeToast("从广告服务器收到无效的响应，请检查后再试。")
                loadFailCallback?.invoke(loadAdError.message)

                dismissLoadingDialog()
            }
            AdRequest.ERROR_CODE_NO_FILL -> {
                makeLog("Please check your ad unit id again.")
                isVideoShowTermination = true

                makeToast("无效广告ID，请检查后再试")
                configFailCallback?.invoke("无效广告ID，请检查后再试")
                loadFailCallback?.invoke(loadAdError.message)

                dismissLoadingDialog()
            }
            else -> {
                loadAdError?.message?.let { makeLog(it) }
                retry()
            }
        }
    }

    /**
     * 展示广告
     */
    fun showRewardAd() {
        // isVideoShowing stays true while the loading dialog is up, so repeated calls are ignored
        // until it closes.
        if (isVideoShowing) return
        showLoadingDialog()

        FireBaseEventUpload.uploadEvent(this.activity, "videoAd_request_show")

        rewardAd?.let {
            internalShowRewardAd(it)
        } ?: run {
            // With no load running, the cancel flag and retry count are cleared so a fresh cycle
            // can start, for example after an earlier cycle used up its retries.
            if (isVideoLoading) {
                isVideoWaitingShow = true
                makeLog("The rewarded ad wasn't ready yet.")
            } else {
                isVideoShowTermination = false
                currentRetryCount = 0
                isVideoWaitingShow = true
                createAndLoadRewardedAd()
            }
        }
    }

    /**
     * 展示激励视频广告
     */
    private fun internalShowRewardAd(rewardAd: T) {
        // Cleared first so that a later load does not show itself automatically.
        isVideoWaitingShow = false

        // dismissLoadingDialog clears isVideoShowing before dismissing, so this closing does not
        // count as a user cancel.
        dismissLoadingDialog()

        adShow(rewardAd, activity, OnUserEarnedRewardListener { rewardItem ->
            getRewardCallback?.invoke(rewardItem)
            makeLog("User earned the reward.")
        })
    }

    /**
     * 展示进度弹窗
     */
    private fun showLoadingDialog() {
        // Skips the dialog when ActivityUtils reports the activity destroyed.
        if (ActivityUtils.isDestroyed(activity)) return

        dismissLoadingDialog()

        // Runs on every dismissal, but isVideoShowing is still true only when the user closed the
        // dialog; that case cancels the pending load result.
        mLoadingDialog = LoadingDialog.createLoading(activity) {
            if (isVideoShowing) isVideoShowTermination = true
            isVideoShowing = false
        }
        if (mLoadingDialog?.isShowing == false) {
            isVideoShowing = true
            mLoadingDialog?.show()
        }
    }

    /**
     * 关闭进度弹窗
     */
    private fun dismissLoadingDialog() {
        if (mLoadingDialog?.isShowing == true) {
            isVideoShowing = false
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * 获取广告ID
     */
    private fun getAdUnitId(): String {
        // An empty array makes the first load throw, during construction.
        if (adUnitIds.isEmpty()) throw IllegalArgumentException("Ad unit id is not null")
        // Example with two IDs: calls return ID 0, then ID 1, then index 2 wraps back to ID 0.
        if (currentIndex >= adUnitIds.size) currentIndex = 0

        return adUnitIds[currentIndex++]
    }

    /**
     * 构建广告实例
     */
    abstract fun loadAdFromSDK(
        context: Context, adUnitId: String, adRequest: AdRequest,
        onAdLoaded: (T) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit
    )

    /**
     * 设置广告播放过程回调
     */
    abstract fun setAdFullScreenContentCallback(rewardedAd: T, callback: FullScreenContentCallback)

    /**
     * 展示广告
     */
    abstract fun adShow(rewardAd: T, activity: Activity, callback: OnUserEarnedRewardListener)

    private fun makeLog(msg: String) {
        if (debug) Log.d(tag, msg)
    }

    private fun makeToast(msg: String) {
        if (debug) Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val MAX_RETRY_COUNT = 2
    }
}
