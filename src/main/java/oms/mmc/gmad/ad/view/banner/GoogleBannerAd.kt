/*
 * Wraps a Google Mobile Ads standard banner as a BaseAdInfo. requestAd() creates the view, sets
 * its size and unit id, starts the load, and attaches a listener. The listener forwards clicks,
 * closes, impressions, failures and loads to mCallback. A successful load hands the view to the
 * callback right away unless this is only a preload with no pending request. A load failure or
 * onDestroy() destroys the view through reset(), leaving isUnavailable() true.
 */
package oms.mmc.gmad.ad.view.banner

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import oms.mmc.gmad.ad.view.base.BaseAdInfo

class GoogleBannerAd(
    private val context: Context,
    private val adUnitId: String,
) : BaseAdInfo() {

    private var mAdView: AdView? = null

    /**
     * An empty id fails at construction, so no view is ever built without a unit id.
     */
    init {
        if (TextUtils.isEmpty(adUnitId))
            throw NullPointerException("广告单元id为空")
    }

    /**
     * Clears the loaded flag together with the view, so inflateAd() cannot hand out a destroyed
     * view.
     */
    private fun reset() {
        mAdView?.destroy()
        mAdView = null
        mIsCurrentAdLoaded = false
    }

    /**
     * Without a loaded view yet, the request is remembered and served from onAdLoaded().
     */
    override fun inflateAd() {
        super.inflateAd()
        // takeIf gives null until onAdLoaded has set the flag, so the pending branch also covers a
        // view that exists but is still loading.
        mAdView?.takeIf { mIsCurrentAdLoaded }?.also {
            mCallback?.onLoadAdView(this, it)
            mIsUsed = true
        } ?: let {
            mIsStillLoadingAd = true
        }
    }

    override fun onDestroy() {
        // The view is torn down here whether or not it was handed out.
        reset()
        super.onDestroy()
    }

    override fun getCurrentType(): Int = 20

    override fun isUnavailable(): Boolean = mAdView == null

    @SuppressLint("VisibleForTests")
    override fun requestAd() {
        // isStartLoad is decided by the base class; when it is true, the existing view and load
        // are kept.
        if (isStartLoad) return

        val bannerAdView = AdView(context)
        // Set before loading, so isUnavailable() is false at once; inflateAd() hands out the view
        // only after onAdLoaded().
        mAdView = bannerAdView
        // The size and unit id are set before loadAd(), which needs both on the view.
        bannerAdView.setAdSize(AdSize.BANNER)
        bannerAdView.setAdUnitId(adUnitId)
        val adRequest = AdRequest.Builder().build()
        bannerAdView.loadAd(adRequest)
        bannerAdView.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                mCallback?.onAdClick(this@GoogleBannerAd)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                mCallback?.onClickClose(this@GoogleBannerAd)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // Reset precedes the failure report, so the callback sees this ad as unavailable.
                reset()

                mCallback?.onAdLoadFailed(
                    this@GoogleBannerAd,
                    getCurrentType(),
                    adError.code,
                    adError.message
                )
            }

            override fun onAdImpression() {
                super.onAdImpression()
                mCallback?.onAdShow(this@GoogleBannerAd)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // A repeated onAdLoaded is ignored, so success and the view are reported only once
                // per load.
                if (mIsCurrentAdLoaded) return
                mIsCurrentAdLoaded = true
                mCallback?.onLoadSuccess(this@GoogleBannerAd)
                // If isJustLoad is false, the view goes out at once. If it is true, the view goes
                // out only if inflateAd() was called while loading.
                if (!isJustLoad || mIsStillLoadingAd) {
                    mCallback?.onLoadAdView(this@GoogleBannerAd, bannerAdView)
                    mIsStillLoadingAd = false
                    mIsUsed = true
                }
            }
        })
    }

    override fun simpleName(): String = "GoogleBannerAd"
}
