/*
 * Native-card ad view that turns the codes in requestList into ad sources, 10 for GoogleNativeAd
 * and 11 for FacebookNativeAd, skipping any source whose unit id is missing. It reorders the list
 * using the last clicked type saved by ClickRecordUtils, and it saves that type again on every
 * click.
 */
package oms.mmc.gmad.ad.view.card

import android.content.Context
import android.util.AttributeSet
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.utils.ClickRecordUtils
import oms.mmc.gmad.utils.GMLog

class NativeAdView : BaseAdView {
    constructor(context: Context) : this(context, null, 0)
    
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )
    
    /**
     * Unknown codes are ignored, so the list can be shorter than requestList or empty.
     */
    override fun setupRequestAdList() {
        mRequestAdList = ArrayList()
        for (it in requestList) {
            when (it) {
                10 -> if (!mGoogleCodeId.isNullOrEmpty()) {
                    mRequestAdList?.add(GoogleNativeAd(context, mGoogleCodeId!!))
                }
                11 -> if (!mFacebookCodeId.isNullOrEmpty()) {
                    mRequestAdList?.add(FacebookNativeAd(context, mFacebookCodeId!!))
                }
            }
        }
        
        //判断上次的点击类型，列表需要翻转
        reverseRequestList()
        
        logD("requestList==${mRequestAdList?.toTypedArray().contentToString()}")
    }
    
    private fun reverseRequestList() {
        var type = ClickRecordUtils.getLastClickType(context)
        // -1 means no click has been recorded. Example: list [Google(10), Facebook(11)] with a
        // last click of 10 becomes [Facebook, Google]; only the first entry is compared.
        if (type != -1) {
            val list = mRequestAdList
            if (list != null && list.size > 0) {
                if (list[0].getCurrentType() == type) {
                    list.reverse()
                    GMLog.i(TAG, "reverse list because clicked")
                }
            }
        }
    }
    
    override fun onAdClick(adInfo: BaseAdInfo) {
        super.onAdClick(adInfo)
        // Stores the clicked source's type, so the next setupRequestAdList can move it away from
        // the front.
        ClickRecordUtils.saveLastClickType(context, adInfo.getCurrentType())
    }
}
