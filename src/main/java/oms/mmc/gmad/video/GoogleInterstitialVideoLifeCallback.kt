/*
 * Binds the base rewarded-ad cycle to the SDK's RewardedInterstitialAd. Loading uses
 * RewardedInterstitialAd.load, whose callback forwards success and failure to the base handlers.
 * The full-screen callback is assigned to the ad's property, and showing passes the reward
 * listener to show with the given activity.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * 插页式激励视频
 */
class GoogleInterstitialVideoLifeCallback(
    activity: Activity,
    vararg videoUnitId: String
) : BaseGoogleVideoLifeCallback<RewardedInterstitialAd>(activity, videoUnitId) {

    init {
        // Runs after the base constructor has already started the first load, so only later log
        // lines carry this tag.
        tag = "RewardedInterstitialAd"
    }

    override fun loadAdFromSDK(
        context: Context,
        adUnitId: String,
        adRequest: AdRequest,
        onAdLoaded: (RewardedInterstitialAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        RewardedInterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                // Calls handleAdLoaded directly; it is the same handler the base passes in as
                // onAdLoaded.
                override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                    handleAdLoaded(rewardedAd)
                }

                // Routes into the base error handling, which decides between retrying and ending
                // the cycle.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    handleLoadAdError(loadAdError)
                }
            })
    }

    override fun setAdFullScreenContentCallback(
        rewardedAd: RewardedInterstitialAd,
        callback: FullScreenContentCallback
    ) {
        rewardedAd.fullScreenContentCallback = callback
    }

    override fun adShow(
        rewardAd: RewardedInterstitialAd,
        activity: Activity,
        callback: OnUserEarnedRewardListener
    ) {
        rewardAd.show(activity, callback)
    }
}
