/*
 * Hosts an ad as a RelativeLayout and runs a fallback chain of ad requests across platforms.
 * start() asks for permissions, lets a subclass fill the request list through setupRequestAdList()
 * or addAdList(), makes this view the callback listener of each entry, and requests the first
 * entry. After that, each onAdLoadFailed moves the chain on to the next entry until the list runs
 * out. requestList orders the platforms by a weighted random draw from a JSON config in
 * KeyValueStore, using the config section for the concrete view type. Ad callbacks are logged,
 * uploaded through FireBaseEventUpload under the entry's name, and passed on to every registered
 * AdViewListener.
 */
package oms.mmc.gmad.ad.view.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.renralin.KeyValueStore
import com.google.gson.Gson
import java.util.Random
import oms.mmc.gmad.R
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.gmad.bean.AdConfig
import oms.mmc.gmad.event.FireBaseEventUpload
import oms.mmc.gmad.utils.GMLog

/**
 * 所有AdView的基类，包含AdView的基本处理逻辑
 */
open class BaseAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
), BaseAdInfo.AdCallbackListener, DefaultLifecycleObserver {

    val TAG = "GM_AD_SDK"
    /**
     * Index into mRequestAdList of the entry now being requested. start() always requests entry 0,
     * each load failure moves it forward, and reRequest() sets it back to 0.
     */
    open var currentRequestIndex = 0

    /**
     * Ordered chain of platform entries, tried one after another. It stays null until addAdList or
     * a subclass fills it, and reRequest() sets it back to null so it can be built again.
     */
    var mRequestAdList: MutableList<BaseAdInfo>? = null
    /**
     * Every callback is passed to all of these listeners, in the order they were added.
     */
    var mAdViewListener: MutableList<AdViewListener> = ArrayList()

    var isSplashAdView = false

    private var mDebugFullScreenType = -1
    private var mDebugFeedType = -1

    /**
     * Used when KeyValueStore holds nothing under the config key. It has only defaultSetting and
     * feed sections, so with this default, full-screen and banner views fall back to
     * defaultSetting.
     */
    private var defaultConfigJson = "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":90}," +
            "{\"type\":\"facebook\",\"percent\":10}],\"feed\":[{\"type\":\"google\"," +
            "\"percent\":90},{\"type\":\"facebook\",\"percent\":10}]}"

    /**
     * Read from XML attributes and replaceable through setUpSettings before start(). This class
     * only stores them.
     */
    var mGoogleCodeId: String? = null
    var mFacebookCodeId: String? = null
    /**
     * 点击关闭后是否隐藏该 View
     */
    var isClickGone = false


    // 是否自动加载的，值为true的时候，就不需要手动调用 start() 方法
    var isAutoLoad = false
    // 广告会直接加载完毕，但不显示
    private var isJustLoad = false

    /**
     * Reads the ad ids and the load flags from the view's XML attributes. The typed array is
     * recycled once the values are read.
     */
    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.BaseAdView)
        mGoogleCodeId = typeArray.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = typeArray.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        isAutoLoad = typeArray.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        isJustLoad = typeArray.getBoolean(R.styleable.BaseAdView_is_just_load, false)
        typeArray.recycle()

        // 如果isAutoLoad 是true，则自动加载广告
        if (isAutoLoad) {
            // Runs inside the constructor, so an auto-loading view must be able to build its
            // request list from setupRequestAdList at construction time.
            start()
        }
    }

    /**
     * @param isAtStart 广告数据加在顺序列表的头部
     */
    fun addAdList(adList: ArrayList<BaseAdInfo>, isAtStart: Boolean) {
        // Fills only a list that is still null. Once it is set, later calls add nothing until
        // reRequest() clears it.
        if (mRequestAdList == null) {
            mRequestAdList = ArrayList()

            // 把预请求的广告置于请求列表的首位
            if (isAtStart) {
                mRequestAdList?.addAll(0, adList)
            } else {
                mRequestAdList?.addAll(adList)
            }
        }
    }

    /**
     * Asks for both permissions together when either one is missing. start() calls this and then
     * goes on requesting at once, without waiting for the answer.
     */
    fun checkPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Only an Activity context can ask; the result reaches that Activity with request
            // code 1414.
            (context as? Activity)?.let {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 1414
                )
            }
        }
    }

    /**
     * Tears down every request entry and drops all listeners. The lifecycle onDestroy calls this
     * too.
     */
    open fun destroy() {
        mRequestAdList?.forEach { it.onDestroy() }
        mAdViewListener.clear()
    }

    /**
     * Writes a numeric ad type code into each config entry: google gives 0 for full screen, 20 for
     * banner and 10 otherwise; facebook gives 1, 21 and 11. Entries of any other type keep their
     * existing adTypeInt.
     */
    private fun fillAdTypeIntOfPlatform(platformResult: List<AdConfig.PlatformBean>) {
        platformResult.forEach { bean ->
            when (bean.type) {
                "google" -> {
                    bean.adTypeInt = when (this) {
                        is FullScreenAdView -> 0
                        is BannerAdView -> 20
                        else -> 10
                    }
                }
                "facebook" -> {
                    bean.adTypeInt = when (this) {
                        is FullScreenAdView -> 1
                        is BannerAdView -> 21
                        else -> 11
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh, randomly weighted order of ad type codes on every read. Each read parses the
     * stored config anew.
     */
    val requestList: MutableList<Int> get() {
        val data = KeyValueStore.getInstance().getKey("V120_defaultConfigJson", defaultConfigJson)
        logD("data：$data")
        val rootAdBean: AdConfig = Gson().fromJson(data, AdConfig::class.java)
        // A NativeAdView reads the feed section here, but still receives the 10/11 codes from
        // fillAdTypeIntOfPlatform's else branch.
        val dataList: List<AdConfig.PlatformBean>? = when (this) {
            is FullScreenAdView -> {
                rootAdBean.fullScreen
            }
            is NativeAdView -> {
                rootAdBean.feed
            }
            is BannerAdView -> {
                rootAdBean.banner
            }
            else -> {
                rootAdBean.defaultSetting
            }
        }

        // A missing section falls back to defaultSetting. If that is missing too, the result is an
        // empty list.
        val configList = dataList ?: rootAdBean.defaultSetting

        val result: MutableList<Int> = ArrayList(1)

        var fill = configList ?: return result

        fillAdTypeIntOfPlatform(fill)
        // Each draw removes one entry from the parsed list, so the result holds one code per
        // config entry, in weighted random order.
        while (fill.isNotEmpty()) {
            result += getIndexTypeAndRemove(fill)
        }
        return result
    }

    // 按权重随机选出一个平台，返回其广告类型并从列表中移除
    private fun getIndexTypeAndRemove(list: List<AdConfig.PlatformBean>): Int {
        val percentList = list.map { it.percent }
        val weight = percentList.sum()
        // All-zero percents skip the draw and drop the first entry below. The list must be an
        // ArrayList, because the chosen entry is removed from it in place.
        var random = if (weight > 0) Random().nextInt(weight) else 0
        // Walks the cumulative weights. For example, with percents [90, 10], a draw of 95 fails at
        // index 0 (95 < 90 is false) and becomes 5, then 5 < 10 picks the facebook entry. On the
        // next call, only google (weight 90) is left and is always picked.
        percentList.forEachIndexed { index, i ->
            if (random < i) {
                val adType = list[index].adTypeInt
                (list as ArrayList<AdConfig.PlatformBean>).removeAt(index)
                return adType
            }
            random -= i
        }
        (list as ArrayList<AdConfig.PlatformBean>).removeAt(0)
        // Reached only when no entry was picked, as with all-zero weights. The first entry is
        // dropped so the caller's loop still ends.
        return -1
    }

    open fun inflateAd() {
        var result = false
        // Inflates every entry that has loaded data, not just the first one, and marks each entry
        // that has not loaded as still loading.
        mRequestAdList?.forEach { adInfo ->
            if (adInfo.isAdDataLoaded()) {
                adInfo.inflateAd()
                result = true

                FireBaseEventUpload.uploadEvent(
                    context, adInfo.simpleName() + "_inflate_ad"
                )
                // return@forEach ends only this iteration, so the loop goes on to the next entry
                // and skips setStillLoadingStatus for this one.
                return@forEach
            }

            adInfo.setStillLoadingStatus()
        }

        if (!result) {
            // 为 false 的情况，代表这些请求都还未结束
            mAdViewListener.forEach {
                it.onFullScreenAdViewStillLoading()
            }
        }
    }

    /**
     * 用于判断当前广告是否请求成功
     */
    open fun isLoadSuccessCanShow(): Boolean {
        // True as soon as any entry in the chain has loaded data.
        var successful = false
        mRequestAdList?.forEach {
            if (it.isAdDataLoaded()) {
                successful = true
            }
        }

        return successful
    }

    /**
     * True if any single entry reports itself unavailable, even when other entries are usable.
     */
    open fun isUnavailable(): Boolean {
        var isUnavailable = false
        mRequestAdList?.forEach {
            if (it.isUnavailable()) {
                isUnavailable = true
            }
        }

        return isUnavailable
    }

    /**
     * 请求对应的广告平台，open 出来让自定义的可以覆写
     */
    open fun requestRealAd(adInfo: BaseAdInfo) {
        // Open so that a subclass can change how each entry in the chain is requested.
        // onAdLoadFailed calls it for every fallback.
        logD("BaseAdView, start request ad, name = " + adInfo.simpleName())
        adInfo.requestAd()
    }

    fun setDebugModelAdType(mDebugFullScreenType: Int, mDebugFeedType: Int) {
        this.mDebugFullScreenType = mDebugFullScreenType
        this.mDebugFeedType = mDebugFeedType
    }

    /**
     * Applies to the entries that already exist, and start() passes the stored flag to entries it
     * sets up later. Returns this so calls can be chained.
     */
    fun setIsJustLoadAd(isJustLoad: Boolean): BaseAdView {
        this.isJustLoad = isJustLoad
        mRequestAdList?.forEach {
            it.setIsJustLoad(isJustLoad)
        }
        return this
    }

    fun setUpSettings(mGoogleCodeId: String?, mFacebookCodeId: String?) {
        val list = mRequestAdList
        // A non-empty request list means start() has already built the chain, and entries set up
        // then would not see new ids.
        if (list != null && list.size > 0) {
            throw IllegalStateException("要在start()之前调用该方法")
        }
        // A null or empty id keeps the value read from XML.
        if (!mGoogleCodeId.isNullOrEmpty()) {
            this.mGoogleCodeId = mGoogleCodeId
        }
        if (!mFacebookCodeId.isNullOrEmpty()) {
            this.mFacebookCodeId = mFacebookCodeId
        }
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        logD("onAdShow, name = " + adInfo.simpleName())

        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_show")

        mAdViewListener.forEach {
            it.onAdShow(adInfo)
        }
    }

    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        logD("onLoadAdView, name = " + adInfo.simpleName())
        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_load_ad_view")
        // The loaded ad view becomes this layout's only child, replacing whatever was shown
        // before.
        removeAllViews()
        addView(adView)
        mAdViewListener.forEach {
            it.onLoadAdView()
        }
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {
        logD("onLoadSuccess, name = " + adInfo.simpleName())
        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_load_success")
        mAdViewListener.forEach {
            it.onLoadSuccess()
        }
    }

    override fun onAdLoadFailed(
        adInfo: BaseAdInfo,
        costArea: Int,
        errorCode: Int,
        errorMessage: String
    ) {
        logD("onAdLoadFailed, errorCode:$errorCode, errMsg:$errorMessage, name = " + adInfo.simpleName())

        FireBaseEventUpload.uploadEvent(
            context,
            adInfo.simpleName() + "_load_failed, errorCode:" + errorCode + ", errMsg:" + errorMessage
        )

        // Moves on from currentRequestIndex whichever entry reported the failure. An empty or null
        // list stops the chain here.
        mRequestAdList?.let { list ->
            if (list.size == 0) {
                return
            }

            // Failing on the last entry reports how many entries were tried. For example, with a
            // two-entry chain, failing at index 1 calls onAdFailed(2).
            if (currentRequestIndex == list.size - 1) {
                mAdViewListener.forEach {
                    it.onAdFailed(currentRequestIndex + 1)
                }
            } else {
                currentRequestIndex++
                requestRealAd(list[currentRequestIndex])
            }
        }
    }

    override fun onAdFinish(adInfo: BaseAdInfo, isFinished: Boolean) {
        logD("onAdFinish, name = " + adInfo.simpleName())
        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_finish")
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        logD("onAdClick, name = " + adInfo.simpleName())
        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_click")
        mAdViewListener.forEach {
            it.onAdClicked(adInfo)
        }
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        logD("onClickClose, name = " + adInfo.simpleName())
        FireBaseEventUpload.uploadEvent(context, adInfo.simpleName() + "_close")
        // Hides this view only when isClickGone was set. The listeners are told about the close
        // either way.
        if (isClickGone) {
            visibility = GONE
        }
        mAdViewListener.forEach {
            it.onCloseAd()
        }
    }

    /**
     * Shows the first entry with loaded data. When none has loaded, it runs onFailure first and
     * then tells the listeners that loading is still going on.
     */
    open fun showAd(onFailure: (() -> Unit)? = null) {
        mRequestAdList?.forEach { adInfo ->
            if (adInfo.isAdDataLoaded()) {
                adInfo.showAd()

                FireBaseEventUpload.uploadEvent(
                    context, adInfo.simpleName() + "_show_ad"
                )
                // Only the first loaded entry is shown.
                return
            }
        }

        // Reached only when no entry had loaded data: these requests have not finished yet.
        onFailure?.invoke()
        mAdViewListener.forEach {
            it.onFullScreenAdViewStillLoading()
        }
    }

    /**
     * Lets callers that cannot pass the optional callback show the ad with no failure handler.
     */
    fun showAd() {
        showAd(null)
    }

    /**
     * The order of steps matters: the list must be built before listeners and flags are attached
     * to its entries, and only then is the first entry requested and onStartRequest sent.
     */
    fun start() {
        checkPermission()
        setupRequestAdList()
        mRequestAdList?.forEach {
            // 设置广告回调
            it.setAdCallbackListener(this)
            it.setIsJustLoad(isJustLoad)
        }

        // 请求
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            // Only the first entry is requested here. The later entries are requested only through
            // onAdLoadFailed.
            requestRealAd(mRequestAdList!![0])

            mAdViewListener.forEach {
                it.onStartRequest()
            }
        }
    }

    fun addLifecycleObserver(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        // Once registered, the owner's destroy event reaches onDestroy below and tears the ads
        // down. A null owner leaves the view unregistered.
        owner.lifecycle.addObserver(this)
    }

    /**
     * Hook for subclasses to fill mRequestAdList. It is called on every start(), but it only takes
     * effect while the list is null.
     */
    open fun setupRequestAdList() {

    }

    fun addOnAdViewListener(listener: AdViewListener) {
        mAdViewListener.add(listener)
    }

    /** The one listener of this view (the screens set one per request); replaces those added before. */
    fun setOnAdViewListener(listener: AdViewListener) {
        mAdViewListener.clear()
        mAdViewListener.add(listener)
    }

    /** An ad that shows itself once loaded is the opposite of one that is only loaded. */
    fun setIsAutoShow(isAutoShow: Boolean): BaseAdView = setIsJustLoadAd(!isAutoShow)

    /** Requests again from the first platform; the earlier requests are dropped, the listeners kept. */
    fun reRequest() {
        // Destroys the old entries and clears the list, so the next start() builds a new chain
        // from setupRequestAdList.
        mRequestAdList?.forEach { it.onDestroy() }
        mRequestAdList = null
        currentRequestIndex = 0
        start()
    }

    fun logD(content: String) {
        GMLog.d(TAG, content)
    }

    /**
     * Call Order 1
     */
    override fun onCreate(owner: LifecycleOwner) {
        // The interface's default lifecycle methods do nothing, so these overrides add no
        // behaviour and serve as points for subclasses to extend.
        super.onCreate(owner)
    }

    /**
     * Call Order 2
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * Call Order 3
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Call Order 4
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Call Order 5
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Ties ad teardown to the owner's lifecycle when the view was registered through
        // addLifecycleObserver.
        destroy()
    }

    /**
     * Every method has an empty default, so listeners override only the events they need.
     */
    abstract class AdViewListener {
        open fun onLoadSuccess() {}
        open fun onLoadAdView() {}
        open fun onAdShow(adInfo: BaseAdInfo) {}
        /**
         * 广告仍在加载中，暂无可用广告
         */
        open fun onFullScreenAdViewStillLoading() {}

        /**
         * 用于增添自定义行为
         */
        open fun onAdFailed(index: Int) {}
        /**
         * Sent once per start(), after the first entry has been requested.
         */
        open fun onStartRequest() {}
        open fun onCloseAd() {}
        /**
         * Nothing in this class sends this callback.
         */
        open fun onSplashAdFinished() {}
        open fun onAdClicked(adInfo: BaseAdInfo) {}
    }
}
