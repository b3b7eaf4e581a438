/*
 * Wraps one Google Mobile Ads native ad for a single unit id and renders it into a NativeAdView
 * inflated at construction. requestAd builds an AdLoader whose forNativeAd callback stores the
 * delivered ad, while the AdListener reports clicks, closes, impressions and failures to
 * mCallback. As with the Facebook card, onAdLoaded renders at once unless isJustLoad is set, and
 * inflateAd renders a held ad or sets mIsStillLoadingAd so onAdLoaded renders later.
 * setNativeAdView binds each asset view, hides those without data, and ends with setNativeAd.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class GoogleNativeAd(
    private val context: Context,
    private val nativeUnitId: String
) : oms.mmc.gmad.ad.view.base.BaseAdInfo() {
    
    /**
     * Holds the most recent ad from forNativeAd; reset destroys and clears it, and isUnavailable
     * is true while it is null.
     */
    private var nativeAd: NativeAd? = null
    private val mContainer: NativeAdView
    
    init {
        val containerView = LayoutInflater.from(context).inflate(
            oms.mmc.gmad.R.layout.gmlib_google_native_ad, null
        )
        
        // The layout root must be a NativeAdView, or this cast throws.
        mContainer = containerView as NativeAdView
        
        // The layout is inflated before this check, so an empty unit id still inflates the view
        // and then throws.
        if (TextUtils.isEmpty(nativeUnitId)) throw NullPointerException("广告单元id为空")
    }
    
    override fun inflateAd() {
        super.inflateAd()
        val ad = nativeAd
        // Readiness depends only on whether an ad object is held, not on mIsCurrentAdLoaded.
        if (ad == null) mIsStillLoadingAd = true
        else {
            mCallback?.onLoadAdView(this@GoogleNativeAd, mContainer)
            setNativeAdView(ad, mContainer)
            mIsUsed = true
        }
    }
    
    override fun onDestroy() {
        // The held ad is destroyed here whether or not it was shown.
        reset()
        super.onDestroy()
    }
    
    override fun requestAd() {
        if (isStartLoad) return
        // One request per instance: reset does not clear isStartLoad, so a call after a failure
        // returns without loading.
        isStartLoad = true
        
        var adloder: AdLoader.Builder = AdLoader.Builder(context, nativeUnitId)
        adloder.forNativeAd { ad ->
            val firstAd = nativeAd
            // Destroys any ad delivered earlier before keeping the new one, so at most one ad is
            // held.
            firstAd?.destroy()//先销毁旧的广告
            nativeAd = ad
            
        }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() { // 广告点击时触发
                    super.onAdClicked()
                    mCallback?.onAdClick(this@GoogleNativeAd)
                }
                
                override fun onAdClosed() { //广告关闭时触发.
                    super.onAdClosed()
                    mCallback?.onClickClose(this@GoogleNativeAd)
                }
                
                override fun onAdFailedToLoad(loadAdError: LoadAdError) { //广告加载失败时触发
                    super.onAdFailedToLoad(loadAdError)
                    // reset runs before the failure callback, so the instance is already
                    // unavailable when the callback sees it.
                    reset()
                    mCallback?.onAdLoadFailed(
                        this@GoogleNativeAd, getCurrentType(), loadAdError.getCode(), loadAdError.getMessage()
                    )
                }
                
                override fun onAdImpression() { // 为广告记录印象时触发
                    super.onAdImpression()
                    mCallback?.onAdShow(this@GoogleNativeAd)
                }
                
                override fun onAdLoaded() { // 广告加载完成时触发
                    super.onAdLoaded()
                    // Ignores a repeated load callback, because only reset clears this flag.
                    if (mIsCurrentAdLoaded) return
                    mIsCurrentAdLoaded = true
                    mCallback?.onLoadSuccess(this@GoogleNativeAd)
                    // If no ad has been stored yet, the render step is skipped, but
                    // mIsStillLoadingAd and mIsUsed are still updated.
                    if (!isJustLoad || mIsStillLoadingAd) {
                        mCallback?.onLoadAdView(this@GoogleNativeAd, mContainer)
                        nativeAd?.let { setNativeAdView(it, mContainer) }
                        mIsStillLoadingAd = false
                        mIsUsed = true
                    }
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build()) // 设置原生广告选项
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    override fun getCurrentType(): Int {
        // Code 10 is what NativeAdView maps to this class and what a click records for ordering.
        return 10
    }
    
    override fun isUnavailable(): Boolean {
        return nativeAd == null
    }
    
    private fun reset() {
        nativeAd?.destroy()
        nativeAd = null
        mIsCurrentAdLoaded = false
    }
    
    override fun simpleName(): String {
        return "GoogleNativeAd"
    }
    
    private fun setNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set an image view for media content.
        var mediaView: MediaView = adView.findViewById(oms.mmc.gmad.R.id.ad_media)
        // CENTER_CROP fills the media view with image content, cropping edges rather than
        // letterboxing.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        adView.setMediaView(mediaView)


        // Register the views for the other assets.
        adView.setHeadlineView(adView.findViewById(oms.mmc.gmad.R.id.ad_headline))
        adView.setBodyView(adView.findViewById(oms.mmc.gmad.R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(oms.mmc.gmad.R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(oms.mmc.gmad.R.id.ad_app_icon))
        adView.setStarRatingView(adView.findViewById(oms.mmc.gmad.R.id.ad_stars))
        adView.setAdvertiserView(adView.findViewById(oms.mmc.gmad.R.id.ad_advertiser))

        // Populate the asset views, hiding those without data.
        (adView.getHeadlineView() as TextView).setText(nativeAd.getHeadline())
        // The headline above is set without a null check; a missing body uses GONE so its space
        // collapses, while the other missing assets use INVISIBLE and keep their space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE)
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE)
            (adView.getBodyView() as TextView).setText(nativeAd.getBody())
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE)
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE)
            (adView.getCallToActionView() as TextView).setText(nativeAd.getCallToAction())
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(nativeAd.getIcon().getDrawable())
            adView.getIconView().setVisibility(View.VISIBLE)
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getStarRatingView() as RatingBar).setRating(java.lang.Double.valueOf(nativeAd.getStarRating()!!).toFloat())
            adView.getStarRatingView().setVisibility(View.VISIBLE)
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd.getAdvertiser())
            // After all assets are bound, setNativeAd hands this ad to the view.
            adView.getAdvertiserView().setVisibility(View.VISIBLE)
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }
}
