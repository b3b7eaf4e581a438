/*
 * Issues a request through the builder from q8.a_2.e, optionally with params, headers and a cache
 * policy. It returns a Response holding either the value of a() or that of d(), and applyMessage
 * then fills in the code and message.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import httperror.ErrorMessageParser
import java.util.concurrent.TimeUnit
import oms.mmc.fast.vm.model.Response
import u8.a_2

internal suspend fun getHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: a_2<Any>
): Response<Any> {
    val builder = q8.a_2.e<Any>(url)
    params?.let { builder.params(it) }
    header?.let { builder.headers(it) }
    // Cache settings apply only when isUseCache is true; cacheKey is left unset when null, and
    // cacheTime defaults to TimeUnit.HOURS.toMillis(2), which is 7,200,000 ms.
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
            }.apply {
                applyMessage(httpRes)
            }
        }
    } catch (t: Throwable) {
        // Because Throwable is caught, any failure from execute() or applyMessage comes back as
        // Response(null, t) instead of propagating.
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
        // For example, a parsed code of 500 is kept with its msg, while a code of -1 becomes 200.
        setCore(if (errorParser.code != -1) errorParser.code else 200)
        setMsg(if (errorParser.code != -1) errorParser.msg else "成功")
    }
}
