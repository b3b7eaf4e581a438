/*
 * Holds one content item of an ad block: its image size, title, sort order, status and login
 * setting, plus three click values passed to AdClickModel. Its extend string is parsed lazily into
 * a JsonHolder by getExtendValue, which returns typed values and reuses the parsed object.
 * isNeedLogin and showTitle turn integer flags into booleans.
 */
package oms.mmc.repository.dto.model

import json.JsonHolder

import android.text.TextUtils
import android.util.Log

import org.json.JSONObject

import r7.c_2

open class AdContentModel(
    var id: Int,
    @c_2("app_id") var appId: Int,
    var version: String,
    @c_2("section_id") var sectionId: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var title: String,
    var sort: Int,
    var status: Int,
    @c_2("version_tag") var versionTag: String,
    var extend: String,
    @c_2("show_title") var showTitle: Int,
    clickValue1 : String?,
    clickValue2 : String?,
    clickValue3 : String?,
    // 1=不需要登录;2=需要登录
    @c_2("login_hidden") var loginHidden: Int
) : AdClickModel(clickValue1, clickValue2, clickValue3) {

    /**
     * Public accessors exist because the public inline getExtendValue cannot touch this private
     * field; once the holder has an object, edits to extend are ignored.
     */
    private var json: JsonHolder? = null

    fun getJson(): JsonHolder? {
        return json
    }

    fun setJson(json: JsonHolder?) {
        this.json = json
    }

    /**
     * Empty or unparsable extend gives null after logging. Primitive types receive opt defaults
     * such as 0 or "" for a missing key, while other types receive null.
     */
    inline fun <reified T: Any> getExtendValue(key: String): T? {
        if (getJson() === null) {
            setJson(JsonHolder())
        }
        getJson()?.run {
            val extendJson = extend
            if (!TextUtils.isEmpty(extendJson)) {
                try {
                    // Parse the extend JSON once and cache it in the holder
                    if (getJsonObject() == null) {
                        setJsonObject(JSONObject(extendJson))
                    }
                    return getJsonObject()?.run {
                        when (T::class) {
                            String::class -> optString(key) as? T
                            Int::class -> optInt(key) as? T
                            Double::class -> optDouble(key) as? T
                            Long::class -> optLong(key) as? T
                            Boolean::class -> optBoolean(key) as? T
                            else -> opt(key) as? T
                        }
                    }
                } catch (e: java.lang.Exception) {
                    Log.e(JsonHolder::class.java.simpleName, e.message ?: "" )
                }
            }
        }
        return null
    }

    /**
     * Only 2 means login is required; 1, 0 or any other value counts as not needing it.
     */
    fun isNeedLogin(): Boolean {
        return loginHidden == 2
    }

    /**
     * True only when showTitle is 1.
     */
    fun showTitle(): Boolean {
        return showTitle == 1
    }
}
