/*
 * Holds the settings for an ad-block page; the helper hands one instance to every view binder it
 * builds, while the companion fields are shared by all pages.
 */
package oms.mmc.bcpage.config

import com.lzy.okgo.cache.CacheMode
import listener.AdContentClickListener

class BCPageConfig {
    
    /**
     * loginRequestHandler receives the action to run after login, and if it is null a click on a
     * login-required item does nothing.
     */
    companion object {
        /**
         * 背景色的阴影
         */
        var shadowStyle = ShadowStyle()
        
        /**
         *  登录的跳转方式
         */
        var loginRequestHandler: ((() -> Unit) -> Unit)? = null
        
        var debug = false
    }
    
    var customAdEnabled = false
    
    
    var flagProvider: (() -> String)? = null
    var clickListener: AdContentClickListener? = null
    var pageKey = ""
    var cacheMode = CacheMode.IF_NONE_CACHE_REQUEST
    var privacyEnabled = true
    var isNeedPrivacyData: () -> Boolean = { false }
    var privacyDataIndex: () -> Int = { 0 }
    var requestCode = 0x104
    var appId: String = "1003"
    
    class ShadowStyle {
        
        var enabled = true
        
        var startColor = 0x88ffffff.toInt()
        var endColor = 0x88000000.toInt()
        
        var elevation = 0f
    }
}
