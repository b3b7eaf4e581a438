package oms.mmc.gmad.bean

/**
 * The ad settings read from the remote value V120_defaultConfigJson (BaseAdView.getRequestList):
 * for each kind of ad view, the platforms to try ("google", "facebook") and their weights.
 */
class AdConfig {
    var fullScreen: MutableList<PlatformBean>? = null
    var feed: MutableList<PlatformBean>? = null
    var banner: MutableList<PlatformBean>? = null
    var defaultSetting: MutableList<PlatformBean>? = null

    class PlatformBean {
        var type: String? = null
        var percent: Int = 0

        /** Not in the JSON: the ad type the view fills in from type (BaseAdInfo's type codes). */
        var adTypeInt: Int = -1
    }
}
