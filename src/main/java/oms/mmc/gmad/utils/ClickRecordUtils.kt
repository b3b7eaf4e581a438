/*
 * Keeps the most recently clicked ad type as an Int in the private preferences file gmad_sp_info.
 * Reads return -1 when nothing has been saved, and saves are written asynchronously through apply.
 */
package oms.mmc.gmad.utils

import android.content.Context

object ClickRecordUtils {
    private const val SP_NAME = "gmad_sp_info"
    private const val KEY_LAST_CLICK_AD_TYPE = "key_last_click_ad_type"

    fun getLastClickType(context: Context): Int {
        val preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return preferences.getInt(KEY_LAST_CLICK_AD_TYPE, -1)
    }

    fun saveLastClickType(context: Context, adType: Int) {
        val preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        preferences.edit()
            .putInt(KEY_LAST_CLICK_AD_TYPE, adType)
            .apply()
    }


}
