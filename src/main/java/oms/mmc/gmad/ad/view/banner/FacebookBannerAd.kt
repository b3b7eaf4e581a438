/*
 * Wraps a Facebook 50dp banner as a BaseAdInfo. requestAd() creates the view and loads it.
 * onAdLoaded reports success, then hands the view to the callback unless this is only a preload
 * with nothing waiting for it. inflateAd() hands out a loaded view at once, or marks a pending
 * request that onAdLoaded serves later. A load error or onDestroy() clears the view through
 * reset(), after which isUnavailable() is true.
 */
package oms.mmc.gmad.ad.view.banner

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookBannerAd(
    private val context: Context,
    private val adUnitId: String,
) : BaseAdInfo() {

    private var mAdView: AdView? = null

    init {
        if (TextUtils.isEmpty(adUnitId))
            throw NullPointerException("广告单元id为空")
    }

    /**
     * Clears the loaded flag along with the view, so a later inflateAd() only marks the request
     * pending instead of handing out a destroyed view.
     */
    private fun reset() {
        mAdView?.destroy()
        mAdView = null
        mIsCurrentAdLoaded = false
    }

    override fun inflateAd() {
        super.inflateAd()
        // takeIf yields null until the load finishes, so the elvis branch runs both with no view
        // and with a view still loading.
        mAdView?.takeIf { mIsCurrentAdLoaded }?.also {
            mCallback?.onLoadAdView(this, it)
            mIsUsed = true
        } ?: let {
            mIsStillLoadingAd = true
        }
    }

    override fun onDestroy() {
        reset()
        super.onDestroy()
    }

    override fun getCurrentType(): Int = 21

    override fun isUnavailable(): Boolean = mAdView == null

    @SuppressLint("VisibleForTests")
    override fun requestAd() {
        // isStartLoad comes from the base class; when it is true, no second view is created.
        if (isStartLoad) return

        val bannerAdView = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
        // Set before loading, so isUnavailable() is false at once; inflateAd() hands out the view
        // only after onAdLoaded.
        mAdView = bannerAdView
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(object : AdListener {
            override fun onError(ad: Ad?, e: AdError?) {
                // Reset happens before the report, so any code run by the callback already sees
                // isUnavailable() as true.
                reset()
                // A null error is reported as code 0 with an empty message.
                mCallback?.onAdLoadFailed(
                    this@FacebookBannerAd,
                    getCurrentType(),
                    e?.errorCode ?: 0,
                    e?.errorMessage ?: ""
                )
            }

            override fun onAdLoaded(ad: Ad) {
                // A repeated onAdLoaded is ignored, so success and the view are delivered once.
                if (mIsCurrentAdLoaded) return
                mIsCurrentAdLoaded = true
                mCallback?.onLoadSuccess(this@FacebookBannerAd)
                // With isJustLoad true, the view waits for inflateAd(). If inflateAd() already
                // ran, mIsStillLoadingAd is set and the view goes out now.
                if (!isJustLoad || mIsStillLoadingAd) {
                    mCallback?.onLoadAdView(this@FacebookBannerAd, bannerAdView)
                    mIsStillLoadingAd = false
                    mIsUsed = true
                }
            }

            override fun onAdClicked(ad: Ad) {
                mCallback?.onAdClick(this@FacebookBannerAd)
            }

            override fun onLoggingImpression(ad: Ad) {
                mCallback?.onAdShow(this@FacebookBannerAd)
            }
        }).build())
    }

    override fun simpleName(): String = "FacebookBannerAd"
}
