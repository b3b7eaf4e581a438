/*
 * Binds the base rewarded-ad cycle to the SDK's RewardedAd. Loading uses RewardedAd.load and
 * forwards the results to the base handlers. The full-screen callback is set on the ad's property,
 * and showing hands the reward listener to show.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * 激励视频
 */
class GoogleVideoLifeCallback(
    activity: Activity,
    vararg videoUnitId: String
) : BaseGoogleVideoLifeCallback<RewardedAd>(activity, videoUnitId) {

    override fun setAdFullScreenContentCallback(
        rewardedAd: RewardedAd,
        callback: FullScreenContentCallback
    ) {
        rewardedAd.fullScreenContentCallback = callback
    }

    override fun adShow(
        rewardAd: RewardedAd,
        activity: Activity,
        callback: OnUserEarnedRewardListener
    ) {
        rewardAd.show(activity, callback)
    }

    override fun loadAdFromSDK(
        context: Context,
        adUnitId: String,
        adRequest: AdRequest,
        onAdLoaded: (RewardedAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        // The SDK callbacks call handleAdLoaded and handleLoadAdError directly; these are the same
        // handlers the base passes in as onAdLoaded and onAdFailedToLoad.
        RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                handleAdLoaded(rewardedAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                handleLoadAdError(loadAdError)
            }
        })
    }
}
