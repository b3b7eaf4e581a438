/*
 * Wraps one Google Mobile Ads interstitial for the full-screen ad flow and turns the SDK's load
 * and full-screen content callbacks into mCallback events from BaseAdInfo. requestAd starts one
 * asynchronous load. On success it attaches a content callback and marks the ad loaded, then
 * either shows it at once or, when only preloading, waits for showAd. A dismissal or a show
 * failure drops the ad through reset, and a show failure is reported as a load failure with the
 * SDK's code and message.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class GoogleFullScreenAd(private val context: Context, private val adUnitId: String) :
    BaseAdInfo() {

    /**
     * Set only when the SDK delivers a loaded ad; it is null before then and after reset.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Only drops the reference and the loaded flag; no destroy call is made on the SDK
     * interstitial.
     */
    internal fun reset() {
        mInterstitialAd = null
        mIsCurrentAdLoaded = false
    }

    override fun onDestroy() {
        // The ad is released only if it was used, so a preloaded ad that was never shown is kept.
        if (mIsUsed) {
            reset()
        }
        super.onDestroy()
    }

    override fun getCurrentType(): Int {
        // Type 0 matches the Google branch in FullScreenAdView.setupRequestAdList.
        return 0
    }

    override fun requestAd() {
        // Guards against a second load, because isStartLoad is not cleared here, not even by
        // reset.
        if (isStartLoad) {
            return
        }
        isStartLoad = true
        InterstitialAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    reset()
                    mCallback?.onAdLoadFailed(
                        this@GoogleFullScreenAd,
                        getCurrentType(),
                        adError.code,
                        adError.message
                    )
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitialAd = interstitialAd
                    // The content callback is attached before the loaded flag and onLoadSuccess,
                    // so events from an immediate show reach mCallback.
                    mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            reset()
                            mCallback?.onClickClose(this@GoogleFullScreenAd)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            reset()
                            // After the ad is dropped, a failed show is reported through
                            // onAdLoadFailed with the SDK's error code and message.
                            mCallback?.onAdLoadFailed(
                                this@GoogleFullScreenAd,
                                getCurrentType(),
                                adError.code,
                                adError.message
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            mCallback?.onAdShow(this@GoogleFullScreenAd)
                        }

                        override fun onAdClicked() {
                            mCallback?.onAdClick(this@GoogleFullScreenAd)
                        }

                    })
                    mIsCurrentAdLoaded = true
                    mCallback?.onLoadSuccess(this@GoogleFullScreenAd)
                    // Only preloading and nobody is waiting for the ad: do not show it yet
                    if (isJustLoad && !mIsStillLoadingAd) {
                        return
                    }
                    // Reached when showAd was asked for earlier or this is not a preload. Nothing
                    // is shown while the Activity is finishing, and the context must be an
                    // Activity both for this cast and for show.
                    if (!(context as Activity).isFinishing) {
                        showAd()
                    }
                    mIsStillLoadingAd = false
                    mIsUsed = true
                }
            })
    }

    override fun showAd() {
        // An early showAd call sets mIsStillLoadingAd, so onAdLoaded shows the ad once it arrives;
        // meanwhile the user sees a short toast.
        if (mInterstitialAd == null || !isAdDataLoaded()) {
            mIsStillLoadingAd = true
            val errorTips = "Ad wasn't loaded."
            logD(errorTips)
            Toast.makeText(context, errorTips, Toast.LENGTH_SHORT).show()
            return
        }
        mInterstitialAd?.show(context as Activity)
        mIsUsed = true
    }

    override fun isUnavailable(): Boolean {
        return mInterstitialAd == null
    }

    override fun simpleName(): String {
        return "GoogleFullScreenAd"
    }

    init {
        if (TextUtils.isEmpty(adUnitId)) {
            // A null or empty ad unit id makes construction fail with NullPointerException.
            throw NullPointerException("广告单元id为空")
        }
    }

}
