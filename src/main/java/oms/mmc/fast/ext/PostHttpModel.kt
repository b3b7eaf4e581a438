/*
 * Sends a request made by q8.a_2.t with optional params, headers and caching, and turns the
 * outcome into a Response. That Response holds a() or d() from the reply, or else the caught
 * throwable. applyMessage supplies a code and message only when a reply exists.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import httperror.ErrorMessageParser
import java.util.concurrent.TimeUnit
import oms.mmc.fast.vm.model.Response
import u8.a_2

internal suspend fun postHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: a_2<Any>
): Response<Any> {
    val builder = q8.a_2.t<Any>(url)
    params?.let { builder.params(it) }
    header?.let { builder.headers(it) }
    // Caching is opt-in; when it is on, an absent cacheTime defaults to
    // TimeUnit.HOURS.toMillis(2), which is 7,200,000 ms.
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
        // Printing here and returning the throwable keeps every failure inside the returned
        // Response.
        t.printStackTrace()
        Response<Any>(null, t)
    }
    return res
}

// Copies code and message from the parsed error info; a successful response without a code gets 200.
private fun Response<Any>.applyMessage(httpRes: z8.a_2<*>) {
    val errorParser = ErrorMessageParser.parse(httpRes)
    if (!httpRes.g()) {
        setCore(errorParser.code)
        setMsg(errorParser.msg)
    } else {
        // A parser code of -1 counts as absent here: a code of 201 stays 201, while a code of -1
        // becomes 200.
        setCore(if (errorParser.code != -1) errorParser.code else 200)
        setMsg(if (errorParser.code != -1) errorParser.msg else "成功")
    }
}
