/*
 * Wraps one Facebook interstitial ad for the full-screen ad flow and reports its load, show, click
 * and close events to mCallback from BaseAdInfo. requestAd builds the interstitial and loads it
 * once. When it loads it is shown at once, unless it is only being preloaded and showAd has not
 * yet been asked for; in that case a later showAd call displays it. reset tears the ad down after
 * an error, a dismissal or onDestroy, and from then on isUnavailable reports true.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookFullScreenAd(private val context: Context, private val adUnitId: String) :
    BaseAdInfo() {

    /**
     * Holds the SDK ad from requestAd until reset; while it is null, isUnavailable returns true.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Destroys the SDK ad before dropping the reference and clears the loaded flag, so showAd
     * refuses until another load succeeds.
     */
    private fun reset() {
        mInterstitialAd?.destroy()
        mInterstitialAd = null
        mIsCurrentAdLoaded = false
    }

    override fun onDestroy() {
        reset()
        super.onDestroy()
    }

    override fun getCurrentType(): Int {
        // Type 1 matches the Facebook branch in FullScreenAdView.setupRequestAdList and is passed
        // along in load-failure reports.
        return 1
    }

    override fun requestAd() {
        // Each instance loads at most once, because isStartLoad is not cleared here, not even by
        // reset.
        if (isStartLoad) {
            return
        }
        isStartLoad = true
        val mInterstitialAd = InterstitialAd(context, adUnitId)
        this.mInterstitialAd = mInterstitialAd
        val loadAdConfig = mInterstitialAd.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {
                override fun onAdLoaded(ad: Ad) {
                    mIsCurrentAdLoaded = true
                    mCallback?.onLoadSuccess(this@FacebookFullScreenAd)
                    // Only preloading and nobody is waiting for the ad: do not show it yet
                    if (isJustLoad && !mIsStillLoadingAd) {
                        return
                    }
                    // Reached when showAd was called before loading ended or this is not a
                    // preload. The context must be an Activity for this cast, and nothing is shown
                    // while that Activity is finishing.
                    if (!(context as Activity).isFinishing) {
                        showAd()
                    }
                    // Both flags are updated whether or not showAd ran above.
                    mIsStillLoadingAd = false
                    mIsUsed = true
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    // The ad is torn down before the callback runs, so isUnavailable is already
                    // true there; missing error data becomes code 0 and an empty message.
                    reset()
                    mCallback?.onAdLoadFailed(
                        this@FacebookFullScreenAd,
                        getCurrentType(),
                        adError?.errorCode ?: 0,
                        adError?.errorMessage ?: ""
                    )
                }

                override fun onAdClicked(ad: Ad?) {
                    mCallback?.onAdClick(this@FacebookFullScreenAd)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    mCallback?.onAdShow(this@FacebookFullScreenAd)
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    // Interstitial dismissed callback
                    reset()
                    // reset runs before onClickClose, so the container already sees this wrapper
                    // as unavailable when it handles the close.
                    mCallback?.onClickClose(this@FacebookFullScreenAd)
                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                }

            }).build()
        mInterstitialAd.loadAd(loadAdConfig)
    }

    override fun showAd() {
        // Called before loading ends, this sets mIsStillLoadingAd so that onAdLoaded shows the ad
        // as soon as it arrives, and it tells the user with a short toast.
        if (mInterstitialAd == null || !isAdDataLoaded()) {
            mIsStillLoadingAd = true
            val errorTips = "Ad wasn't loaded."
            logD(errorTips)
            Toast.makeText(context, errorTips, Toast.LENGTH_SHORT).show()
            return
        }
        mInterstitialAd?.show()
        mIsUsed = true
    }

    override fun isUnavailable(): Boolean {
        return mInterstitialAd == null
    }

    override fun simpleName(): String {
        return "FacebookFullScreenAd"
    }

    init {
        if (TextUtils.isEmpty(adUnitId)) {
            // A null or empty ad unit id makes construction fail with NullPointerException.
            throw NullPointerException("广告单元id为空")
        }
    }
}
