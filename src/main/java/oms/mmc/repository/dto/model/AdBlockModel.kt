/*
 * Holds the settings of one ad block (size, spacing, layout type, title flags and its list of
 * AdContentModel items), along with three click values passed to AdClickModel. Rendering code can
 * ask whether the layout type is supported and whether the title and its more-menu are shown. It
 * can also read typed values from the extend JSON string, which is parsed once per holder and then
 * reused. The margin string packs up to eleven comma-separated integers, and the position getters
 * split them out again on every read.
 */
package oms.mmc.repository.dto.model

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log

import json.JsonHolder

import org.json.JSONObject

import r7.c_2

open class AdBlockModel(
    var id: Int,
    @c_2("app_id") var appId: Int,
    var version: String,
    @c_2("page_id") var pageId: Int,
    var title: String,
    var flag: String,
    var sort: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var padding: Int,
    var border: Int,
    @c_2("item_padding") var itemPadding: Int,
    var margin: String?,
    @c_2("layout_type") var layoutType: Int,
    var status: Int,
    @c_2("version_tag") var versionTag: String,
    var extend: String,
    @c_2("show_title") var showTitle: Int,
    // 1=显示;2=不显示
    @c_2("show_title_more_menu") var showTitleMoreMenu: Int,
    // 1=显示;2=不显示

    @c_2("calravioList") var adList: List<AdContentModel>?,
    clickValue1 : String?,
    clickValue2 : String?,
    clickValue3 : String?
) : AdClickModel(clickValue1, clickValue2, clickValue3) {

    var blockBgDrawable: Drawable? = null
    /**
     * Accepts any layout type up to MAX_LAYOUT_TYPE, so 6 passes and 7 fails. There is no lower
     * bound, so 0 and negatives pass as well.
     */
    fun isEnableType(): Boolean {
        return layoutType <= MAX_LAYOUT_TYPE
    }

    /**
     * Only 1 counts as shown; 2 or any other value hides the title, and showTitleMoreMenu follows
     * the same rule.
     */
    fun showTitle(): Boolean {
        return showTitle == 1
    }

    fun showTitleMoreMenu(): Boolean {
        return showTitleMoreMenu == 1
    }

    var ext: Any? = null
    /**
     * Holds the parsed extend JSON. Once its object is set, later changes to extend are not read
     * again until a new holder is set through setJson.
     */
    private var json: JsonHolder? = null

    /**
     * Public rather than private because the public inline getExtendValue may only reach public
     * members.
     */
    fun getJson(): JsonHolder? {
        return json
    }

    fun setJson(json: JsonHolder?) {
        this.json = json
    }

    /**
     * Returns null when extend is empty or fails to parse, and a parse failure is logged. For
     * String, Int, Double, Long and Boolean, the opt calls return defaults for a missing key, such
     * as "" or 0 or false, so absence does not give null there. Other types get null for a missing
     * key or for a value of another type.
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

    companion object {
        private const val MAX_LAYOUT_TYPE = 6
    }

    /**
     * Split again on each access. A null margin yields an empty list, so every getter below
     * returns 0.
     */
    private val margins: List<String>
        get() = margin?.split(",") ?: emptyList()

    /**
     * Each getter reads its fixed comma position and falls back to 0 when the slot is missing or
     * is not an integer. For example, with margin "10,20,,5", top is 10, bottom 20, left 0 and
     * right 5, and all later slots are 0.
     */
    val top: Int
        get() = margins.getOrNull(0)?.toIntOrNull() ?: 0

    val bottom: Int
        get() = margins.getOrNull(1)?.toIntOrNull() ?: 0

    val left: Int
        get() = margins.getOrNull(2)?.toIntOrNull() ?: 0

    val right: Int
        get() = margins.getOrNull(3)?.toIntOrNull() ?: 0

    val titleMargin: Int
        get() = margins.getOrNull(4)?.toIntOrNull() ?: 0

    val blockVerticalMargin: Int
        get() = margins.getOrNull(5)?.toIntOrNull() ?: 0

    val blockHorizontalMargin: Int
        get() = margins.getOrNull(6)?.toIntOrNull() ?: 0

    val blockPaddingLeft: Int
        get() = margins.getOrNull(7)?.toIntOrNull() ?: 0

    val blockPaddingRight: Int
        get() = margins.getOrNull(8)?.toIntOrNull() ?: 0

    val blockPaddingTop: Int
        get() = margins.getOrNull(9)?.toIntOrNull() ?: 0

    val blockPaddingBottom: Int
        get() = margins.getOrNull(10)?.toIntOrNull() ?: 0
}
