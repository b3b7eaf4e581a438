/*
 * Serializable data holder pairing an integer click-intercept code with an optional, mutable list
 * of BCData entries.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable
import r7.c_2

/**
 * 点击是否拦截配置
 * isClickIntercept() - 点击是否拦截（clickIntercept 为 0 时为 true）
 */

data class BCTimingModel(
        @c_2("click_intercept")
        var clickIntercept: Int,
        var list: MutableList<BCData>?
) : Serializable {
    fun isClickIntercept() = clickIntercept == 0
}
