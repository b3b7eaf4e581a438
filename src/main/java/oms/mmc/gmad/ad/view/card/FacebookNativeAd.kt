/*
 * Wraps one Facebook Audience Network native ad for a single unit id and renders it into a
 * NativeAdLayout inflated at construction. requestAd starts one load, and the listener reports
 * errors, clicks and impressions to mCallback. Rendering happens once both sides are ready:
 * onAdLoaded renders at once unless isJustLoad is set, and inflateAd either renders a loaded ad or
 * sets mIsStillLoadingAd so onAdLoaded renders it on arrival. reset destroys the ad on error and
 * on onDestroy.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdLayout
import oms.mmc.gmad.R
import oms.mmc.gmad.ad.view.base.BaseAdInfo

/**
 * 描述：Facebook NativeAd 广告
 */
class FacebookNativeAd(
    private val context: Context,
    private val nativeUnitId: String
) : BaseAdInfo() {
    
    /**
     * Set by requestAd and cleared by reset; while it is null, isUnavailable reports true.
     */
    private var nativeAd: NativeAd? = null
    private val mContainer: NativeAdLayout
    
    private val nativeAdListener = object : NativeAdListener {
        override fun onMediaDownloaded(ad: Ad?) {
            // 广告视频下载完成时触发
        }
        // reset runs before the failure callback, so the instance is already unavailable when the
        // callback sees it; a missing error gives code 0 and an empty message.
        override fun onError(ad: Ad?, adError: AdError?) {
            reset()
            // 广告加载失败时回调
            mCallback?.onAdLoadFailed(
                this@FacebookNativeAd, getCurrentType(), adError?.errorCode ?: 0, adError?.errorMessage ?: ""
            )
        }
        override fun onAdLoaded(ad: Ad?) {
            // Ignores a repeated load callback, because only reset clears this flag.
            if (mIsCurrentAdLoaded) return
            mIsCurrentAdLoaded = true
            mCallback?.onLoadSuccess(this@FacebookNativeAd)
            // With isJustLoad true and no earlier inflateAd, only onLoadSuccess fires here, and
            // rendering waits for inflateAd.
            if (!isJustLoad || mIsStillLoadingAd) {
                mCallback?.onLoadAdView(this@FacebookNativeAd, mContainer)
                nativeAd?.let { setNativeAdView(it, mContainer) }
                mIsStillLoadingAd = false
                mIsUsed = true
            }
        }
        override fun onAdClicked(ad: Ad?) {
            //广告被点击时触发
            mCallback?.onAdClick(this@FacebookNativeAd)
        }
        override fun onLoggingImpression(ad: Ad?) {
            // 广告展示时回调
            mCallback?.onAdShow(this@FacebookNativeAd)
        }
    }
    
    init {
        val containerView = LayoutInflater.from(context).inflate(
            R.layout.gmlib_facebok_native_ad, null
        )
        
        mContainer = containerView as NativeAdLayout
        
        // The layout is inflated before this check, so an empty unit id still inflates the view
        // and then throws.
        if (TextUtils.isEmpty(nativeUnitId)) throw NullPointerException("广告单元id为空")
    }
    
    override fun inflateAd() {
        super.inflateAd()
        val ad = nativeAd
        // A held but unloaded ad also counts as not ready; a ready ad is rendered into the inner
        // native_ad_container, which is made visible first.
        if (ad == null || !mIsCurrentAdLoaded) mIsStillLoadingAd = true
        else {
            mCallback?.onLoadAdView(this@FacebookNativeAd, mContainer)
            val container: RelativeLayout = mContainer.findViewById(R.id.native_ad_container)
            container.visibility = View.VISIBLE
            setNativeAdView(ad, container)
            mIsUsed = true
        }
    }
    
    override fun onDestroy() {
        // The native ad is destroyed here whether or not it was shown.
        reset()
        super.onDestroy()
    }
    
    override fun requestAd() {
        // One request per instance: reset does not clear isStartLoad, so a call after an error or
        // destroy returns without loading.
        if (isStartLoad) return
        isStartLoad = true
        
        val nativeAd = NativeAd(context, nativeUnitId)
        this@FacebookNativeAd.nativeAd = nativeAd
        
        val loadAdConfig = nativeAd.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
            .build()
        // 开始请求广告
        nativeAd.loadAd(loadAdConfig)
    }

    override fun getCurrentType(): Int {
        // Code 11 is what NativeAdView maps to this class and what a click records for ordering.
        return 11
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
        return "FacebookNativeAd"
    }
    
    /**
     * 将获取到的广告数据渲染到 contentAdView 上
     */
    private fun setNativeAdView(nativeAd: NativeAd, containerView: View) {
        nativeAd.unregisterView()//解绑数据
        
        var adChoicesContainer: LinearLayout  = containerView.findViewById(R.id.ad_choices_container)
        /*创建 AdOptionsView 并放入容器*/
        val adOptionsView: AdOptionsView = AdOptionsView(context, nativeAd, mContainer)
        // Removing the old options view keeps repeated renders from stacking them; it is always
        // bound to mContainer, even when containerView is the inner view.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        
        // 设置广告图片、广告标题、广告文本、广告按钮以及图标视图的引用
        val mediaView: MediaView = containerView.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = containerView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = containerView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = containerView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = containerView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = containerView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: TextView = containerView.findViewById(R.id.native_ad_call_to_action)
        
        // 在广告上设置数据。
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        
        // 创建一个包含所有可点击视图的列表
        val clickableViews: MutableList<View> = java.util.ArrayList()
        // Only these six views take clicks; native_ad_icon and native_ad_media are passed
        // separately to registerViewForInteraction as icon and media views.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdMedia)
        clickableViews.add(nativeAdSocialContext)
        clickableViews.add(nativeAdBody)
        clickableViews.add(sponsoredLabel)
        // 注册本机广告视图及其容器，使其可触摸。
        nativeAd.registerViewForInteraction(containerView, nativeAdMedia, mediaView, clickableViews)
    }
}
