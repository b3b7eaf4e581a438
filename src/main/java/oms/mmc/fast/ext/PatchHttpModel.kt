/*
 * Wraps one execution of the builder from q8.a_2.s in a Response. Request options are set up
 * front, the reply is split on g() into a() data or d() error, and any throw is caught and
 * returned as the error.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import httperror.ErrorMessageParser
import java.util.concurrent.TimeUnit
import oms.mmc.fast.vm.model.Response
import u8.a_2

internal suspend fun patchHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: a_2<Any>
): Response<Any> {
    val builder = q8.a_2.s<Any>(url)
    params?.let { builder.params(it) }
    header?.let { builder.headers(it) }
    // Key and time are optional: a null cacheKey is skipped, and a null cacheTime is replaced by
    // two hours in milliseconds, 7,200,000.
    if (isUseCache) {
        builder.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
        if (cacheKey != null) builder.cacheKey(cacheKey)
        if (cacheTime != null) {
            builder.cacheTime(cacheTime)
        } else {
            builder.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
    }
    builder.converter(converter)
    val res = try {
        builder.adapt().execute().let { httpRes ->
            if (httpRes.g()) {
                Response<Any>(httpRes.a(), null)
            } else {
                Response<Any>(null, httpRes.d())
            }.apply { applyMessage(httpRes) }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        Response<Any>(null, t)
    }
    return res
}

// Copies code and message from the parsed error info; a successful response without a code gets 200.
private fun Response<Any>.applyMessage(httpRes: z8.a_2<*>) {
    // Parsing runs on every reply, so the code and message depend on its result even when g() is
    // true.
    val errorParser = ErrorMessageParser.parse(httpRes)
    if (!httpRes.g()) {
        setCore(errorParser.code)
        setMsg(errorParser.msg)
    } else {
        setCore(if (errorParser.code != -1) errorParser.code else 200)
        setMsg(if (errorParser.code != -1) errorParser.msg else "成功")
    }
}
