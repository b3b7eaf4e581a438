/*
 * Builds the ordered list of banner ad sources for a BaseAdView. For each code in requestList, it
 * adds a Google or Facebook banner when that network's unit id is set and non-empty.
 */
package oms.mmc.gmad.ad.view.banner

import android.content.Context
import android.util.AttributeSet

import oms.mmc.gmad.ad.view.base.BaseAdView

class BannerAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    BaseAdView(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Replaces mRequestAdList with a new list on each call, so its order follows requestList.
     * Unknown codes are skipped, and a repeated code adds a second instance.
     */
    override fun setupRequestAdList() {
        mRequestAdList = mutableListOf()
        // Ad type codes: 20 = Google, 21 = Facebook
        requestList.forEach {
            when (it) {
                20 -> {
                    // A null or empty id skips the source, which avoids the constructor's
                    // exception on an empty id.
                    mGoogleCodeId?.also { codeId ->
                        if (codeId.isNotEmpty()) {
                            mRequestAdList?.add(
                                GoogleBannerAd(context, codeId)
                            )
                        }
                    }
                }
                21 -> {
                    mFacebookCodeId?.also { codeId ->
                        if (codeId.isNotEmpty()) {
                            mRequestAdList?.add(
                                FacebookBannerAd(context, codeId)
                            )
                        }
                    }
                }
            }
        }
        logD("requestList==${mRequestAdList?.toTypedArray()?.contentToString()}")
    }
}
