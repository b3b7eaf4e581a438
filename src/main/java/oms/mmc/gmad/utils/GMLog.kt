package oms.mmc.gmad.utils

import android.util.Log

/**
 * Log of the ad module; lines are written only while isDebug is on (AdManager.setLogOn).
 */
object GMLog {
    @JvmStatic
    var isDebug = false

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (isDebug) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (isDebug) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        if (isDebug) Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        if (isDebug) Log.e(tag, msg.toString())
    }
}
