/*
 * Base RelativeLayout for the ad containers, which takes ad code ids and the auto-load flag from
 * XML attributes or from setUpSettings. getRequestList reads a JSON platform config from
 * KeyValueStore, falling back to the built-in default. It picks the section matching the concrete
 * subclass and tags each platform entry with an ad-type code. It then draws the entries by
 * weighted random order into a list of codes. mRequestAdList holds the BaseAdInfo objects to
 * request, and setUpSettings must run before that list gets entries. Events reach callers through
 * AdViewListener, whose defaults only log.
 */
package oms.mmc.gmad.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.renralin.KeyValueStore

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Random

import oms.mmc.gmad.R
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.gmad.adview.card.NativeAdView
import oms.mmc.gmad.adview.fullscreen.FullScreenAdView
import oms.mmc.gmad.bean.AdConfig
import oms.mmc.gmad.utils.GMLog

open class BaseAdView : RelativeLayout {
    val TAG = "GM_AD_SDK"

    /**
     * Used when the store has no value under the key. It has no fullScreen or banner section, so
     * those views fall back to defaultSetting.
     */
    private var defaultConfigJson = "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":90},{\"type\":\"facebook\",\"percent\":10}],\"feed\":[{\"type\":\"google\",\"percent\":90},{\"type\":\"facebook\",\"percent\":10}]}"
    var mAdViewListener: AdViewListener? = null
    /**
     * Both stay -1 until setDebugModelAdType stores values.
     */
    private var mDebugFullScreenType = -1
    private var mDebugFeedType = -1
    var isSplashAdView: Boolean = false
    var mGoogleCodeId: String? = null
    var mFacebookCodeId: String? = null

    /**
     * Null until the first addAdList call. setUpSettings throws once this holds any entry.
     */
    var mRequestAdList: MutableList<BaseAdInfo>? = null
    var isAutoLoad = false
    var currentRequestIndex = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The typed array must be recycled after reading. With the Context-only constructor, attrs
        // is null, so both code ids read null and isAutoLoad reads false.
        val a = context.obtainStyledAttributes(attrs, R.styleable.BaseAdView)
        mGoogleCodeId = a.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = a.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        isAutoLoad = a.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        a.recycle()
    }

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * The platform string picks google or facebook, and the concrete subclass picks the format.
     * Any view that is neither FullScreenAdView nor BannerAdView gets the native codes. Entries
     * with any other type string keep their adTypeInt.
     */
    private fun fillAdTypeIntOfPlatform(list: List<AdConfig.PlatformBean>) {
        for (platformBean in list) {
            val type = platformBean.type
            if ("google" == type) {
                if (this is FullScreenAdView) {
                    platformBean.adTypeInt = BaseAdInfo.FULL_SCREEN_AD_TYPE_GOOGLE
                } else if (this is BannerAdView) {
                    platformBean.adTypeInt = BaseAdInfo.BANNER_AD_TYPE_GOOGLE
                } else {
                    platformBean.adTypeInt = BaseAdInfo.NATIVE_AD_TYPE_GOOGLE
                }
            } else if ("facebook" == type) {
                if (this is FullScreenAdView) {
                    platformBean.adTypeInt = BaseAdInfo.FULL_SCREEN_AD_TYPE_FACEBOOK
                } else if (this is BannerAdView) {
                    platformBean.adTypeInt = BaseAdInfo.BANNER_AD_TYPE_FACEBOOK
                } else {
                    platformBean.adTypeInt = BaseAdInfo.NATIVE_AD_TYPE_FACEBOOK
                }
            }
        }
    }

    /**
     * Weighted draw without replacement. It returns the picked entry's adTypeInt and removes that
     * entry, so repeated calls shrink the list. With percents 90 and 10, max is drawn from 0..99;
     * 0..89 selects the first entry, 90..99 the second.
     */
    private fun getIndexTypeAndRemove(list: MutableList<AdConfig.PlatformBean>): Int {
        var result = -1
        val percentList: MutableList<Int> = ArrayList(list.size)
        for (platformBean in list) {
            percentList.add(platformBean.percent)
        }

        val sum = percentList.sum()
        // Random.nextInt needs a positive bound, so all-zero percents skip the draw and fall
        // through to the fallback below.
        var max = if (sum > 0) Random().nextInt(sum) else 0
        // Walks the percents as consecutive ranges, subtracting each one missed from max until max
        // falls inside one.
        var index = 0
        for (it in percentList) {
            if (max < it) {
                result = list[index].adTypeInt
                list.removeAt(index)
                return result
            } else {
                max -= it
                index++
            }
        }
        // 未命中任何平台时丢弃第一个
        list.removeAt(0)
        // Reached only if no range was hit, for example when every percent is 0. Then -1 is
        // returned, and getRequestList records -1 for that draw.
        return result
    }

    /**
     * Only the call that finds the list null adds anything. Later calls leave it unchanged.
     */
    fun addAdList(adList: ArrayList<BaseAdInfo>, isAddFront: Boolean) {
        if (this.mRequestAdList == null) {
            this.mRequestAdList = ArrayList<BaseAdInfo>()

            if (isAddFront) {
                this.mRequestAdList!!.addAll(0, adList)
            } else {
                this.mRequestAdList!!.addAll(adList)
            }
        }
    }

    /**
     * Requires the view's context to be an Activity. The grant result is delivered to that
     * Activity.
     */
    fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1414
            )
        }
    }

    fun getRequestList(): List<Int> {
        // 数据结构：{"fullScreen":[{"type":google","percent":90},{"type":"facebook","percent":10}],
        // "feed":[{"type":google","percent":90},{"type":"facebook","percent":10}]}
        var data = KeyValueStore.getInstance().getKey("V120_defaultConfigJson",defaultConfigJson)
        GMLog.i(TAG, "data：$data")
        // Sections missing from the JSON come back null. Malformed JSON makes Gson throw here.
        val adConfig = Gson().fromJson(data, AdConfig::class.java)
        var list: MutableList<AdConfig.PlatformBean>? = null
        if (this is FullScreenAdView) {
            list = adConfig.fullScreen
        } else if (this is NativeAdView) {
            list = adConfig.feed
        } else if (this is BannerAdView){
            list = adConfig.banner
        }else {
            list = adConfig.defaultSetting
        }
        // A view whose own section is absent uses defaultSetting. If that is also absent, the
        // result is an empty list.
        if (list == null) {
            list = adConfig.defaultSetting
        }

        // loopCount only sets the initial capacity. The loop below decides the length.
        val loopCount = 1
        val indexList: MutableList<Int> = ArrayList(loopCount)
        if (list != null) {
            fillAdTypeIntOfPlatform(list)

            // Each draw removes one entry, so the result has one code per config entry. With the
            // default config, a native view gets [10, 11] about 90% of the time and [11, 10]
            // otherwise. The list is freshly parsed, so the stored JSON is not changed.
            while (list.isNotEmpty()) {
                val index = getIndexTypeAndRemove(list)
                indexList.add(index)
            }
        }

        return indexList
    }

    /**
     * Logs, then hands the request to the ad object itself.
     */
    fun requestRealAd(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "BaseAdView , start request ad ,adInfo = $adInfo")
        adInfo.requestAd()
    }


    /**
     * 设置DebugModel 指定调试的adType
     *
     * @param adType0 fulscreen 的adType
     * @param adType1 feed 的adType
     */
    fun setDebugModelAdType(adType0: Int, adType1: Int) {
        this.mDebugFullScreenType = adType0
        this.mDebugFeedType = adType1
    }


    /**
     * @param googleCodeId   谷歌代码位
     * @param facebookCodeId facebook代码位
     */
    fun setUpSettings(googleCodeId: String?, facebookCodeId: String?) {
        // Settings must be in place before requests are queued.
        if (this.mRequestAdList != null && this.mRequestAdList!!.size > 0)
            throw IllegalStateException("要在start()之前调用该方法")
        // A null or empty id keeps the current value, such as one read from XML attributes.
        if (!googleCodeId.isNullOrEmpty()) {
            this.mGoogleCodeId = googleCodeId
        }
        if (!facebookCodeId.isNullOrEmpty()) {
            this.mFacebookCodeId = facebookCodeId
        }
    }

    /**
     * Hook for subclasses to release their ads. It does nothing here.
     */
    open fun destroy() {
    }

    fun setOnAdViewListener(l: AdViewListener) {
        this.mAdViewListener = l
    }

    /**
     * Every callback is optional. The defaults only log, so a listener overrides just the events
     * it needs.
     */
    abstract class AdViewListener {
        open fun onStartRequest() {
            GMLog.d("gm_ad_sdk", "onStartRequest")
        }

        open fun onAdFailed(failedCount: Int) {
            GMLog.d("gm_ad_sdk", "onAdFailed failedCount:$failedCount")
        }

        open fun onSplashAdFinished() {
            GMLog.w("gm_ad_sdk", "onSplashAdFinished")
        }

        open fun onLoadAdView() {
            GMLog.w("gm_ad_sdk", "onLoadAdView")
        }

        open fun onAdShow(adInfo: BaseAdInfo) {
            GMLog.w("gm_ad_sdk", "onAdShow")
        }

        open fun onAdClicked(adInfo: BaseAdInfo) {
            GMLog.w("gm_ad_sdk", "onAdClicked")
        }

        open fun onCloseAd() {
            GMLog.w("gm_ad_sdk", "onCloseAd")
        }

        open fun onLoadSuccess() {
            GMLog.d("gm_ad_sdk", "onLoadSuccess")
        }

        open fun onFullScreenAdViewStillLoading() {
            GMLog.d("gm_ad_sdk", "onFullScreenAdViewStillLoading")
        }
    }
}
