package oms.mmc.fortunetelling.independent.elrevan.order

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import oms.mmc.fortunetelling.independent.elrevan.provider.Person
import org.json.JSONObject

/**
 * 解锁管理器
 * 用于检查用户是否已解锁特定服务
 */
class UnlockManager {
    /**
     * One shared instance, created on first use under a lock; getDefault() returns the same
     * object.
     */
    companion object {
        val ins: UnlockManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnlockManager() }

        @JvmStatic
        fun getDefault(): UnlockManager = ins

        @JvmStatic
        fun getInstance(): UnlockManager = ins
    }

    /**
     * 检查用户是否已解锁指定服务
     * @param person 用户信息
     * @param serviceName 服务名称
     * @return 是否已解锁
     */
    fun isServiceUnlocked(person: Person, serviceName: String): Boolean {
        // Sample persons skip the order lookup. Every is*Unlocked method here starts with this
        // check, so a sample always counts as unlocked.
        if (person.isSample) {
            return true
        }
        return hasService(person.orderList, serviceName)
    }

    /**
     * 检查订单列表中是否包含指定服务
     * @param orders 订单列表
     * @param service 服务名称
     * @return 是否包含该服务
     */
    fun hasService(orders: List<OrderWrapper>?, service: String?): Boolean {
        // A null order list gives false. Service names must match exactly, with no trimming or
        // case folding.
        return orders?.map { it.service }?.contains(service) ?: false
    }

    /**
     * 判断联系人是否有订单
     */
    fun hasOrders(contactWrapper: ContactWrapper): Boolean {
        // Null and empty order lists both count as having no orders.
        return contactWrapper.orders?.isNotEmpty() ?: false
    }


    /**
     * 检查是否已解锁运势服务
     * @param person 用户信息
     * @return 是否已解锁
     */
    fun isFortuneUnlocked(person: Person): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasFortuneService(person.orderList)
    }


    /**
     * 判断是否解锁‘命主’格局详情服务
     */
    fun isMasterUnlocked(person: Person): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasMasterService(person.orderList)
    }

    /**
     * 判断是否解锁‘婚恋’格局详情服务
     */
    fun isMarriageUnlocked(person: Person): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasMarriageService(person.orderList)
    }

    /**
     * 判断是否解锁‘健康’格局详情服务
     */
    fun isHealthUnlocked(person: Person): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasHealthService(person.orderList)
    }


    /**
     * 检查订单列表中是否包含指定年份的运程解读
     * @param orders 订单列表
     * @param year 年份
     * @return 是否包含该年份的运程解读
     */
    fun hasYearOrder(orders: List<OrderWrapper>?, year: Int): Boolean {
        // Only "elrevan_year" orders count. The year is compared as text, so 2024 matches an
        // extendInfo year of "2024" or 2024, but not "2024.0".
        return orders?.any { 
            // If one order's extendInfo fails to parse, only that order is skipped; the other
            // orders are still checked.
            it.service == "elrevan_year" && try {
                JSONObject(it.extendInfo).optString("year") == year.toString()
            } catch (e: Exception) {
                false
            }
        } ?: false
    }

    /**
     * 检查年份运程是否已解锁
     * @param person 用户信息
     * @param year 年份
     * @return 是否已解锁
     */
    fun isYearUnlocked(person: Person, year: Int): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasYearOrder(person.orderList, year)
    }


    /**
     * 检查订单列表中是否包含指定月份的运程解读，订单中的月份可用逗号分隔多个
     */
    fun hasMonthOrder(orders: List<OrderWrapper>?, year: Int, month: Int): Boolean {
        // Key format is year-month with no zero padding, as the month purchase and the order
        // recovery send it: year 2024 and month 3 give "2024-3", so a stored "2024-03" never matches.
        val yearMonth = "$year-$month"
        orders?.forEach {
            if (it.service == "elrevan_month") {
                // A parse failure skips only this order, and the loop goes on to the next one.
                try {
                    val parseMonth = JSONObject(it.extendInfo).optString("month")
                    // A comma list such as "2024-3,2024-4" is split as is and not trimmed. A space
                    // after a comma becomes part of the next entry.
                    if (parseMonth.contains(",")) {
                        val months = parseMonth.split(",")
                        if (months.contains(yearMonth)) {
                            return true
                        }
                    } else if (parseMonth == yearMonth) {
                        return true
                    }
                } catch (e: Exception) {
                }
            }
        }
        return false
    }

    /**
     * 检查月份运程是否已解锁
     * @param person 用户信息
     * @param year 年份
     * @param month 月份
     * @return 是否已解锁
     */
    fun isMonthUnlocked(person: Person, year: Int, month: Int): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasMonthOrder(person.orderList, year, month)
    }


    /**
     * 判断是否解锁‘因果’格局详情服务
     */
    fun isCauseUnlocked(person: Person): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasCauseService(person.orderList)
    }


    /**
     * Contact variant of isVideoUnlocked. It checks the contact's isExample flag instead of
     * Person.isSample.
     */
    fun isVideoUnlockedForContact(contact: ContactWrapper, year: Int): Boolean {
        if (contact.isExample) {
            return true
        }
        return hasVideoOrder(contact.orders, year)
    }


    /**
     * 检查视频是否已解锁
     * @param orders 订单列表
     * @param year 年份
     * @return 是否已解锁
     */
    fun hasVideoOrder(orders: List<OrderWrapper>?, year: Int): Boolean {
        return orders?.any { order ->
            order.service == "zhanweizhong_video" && 
            try {
                // A null extendInfo gives null here. That never equals the year string, so such an
                // order is rejected without throwing.
                order.extendInfo?.let { JSONObject(it) }?.optString("year") == year.toString()
            } catch (e: Exception) {
                false
            }
        } ?: false
    }

    /**
     * 检查视频是否已解锁
     * @param person 用户信息
     * @param year 年份
     * @return 是否已解锁
     */
    fun isVideoUnlocked(person: Person, year: Int): Boolean {
        // 如果是示例账号，默认解锁所有功能
        if (person.isSample) {
            return true
        }
        return hasVideoOrder(person.orderList, year)
    }

    /**
     * 检查是否包含运势服务
     * @param orders 订单列表
     * @return 是否包含运势服务
     */
    fun hasFortuneService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "fortune")
    }

    /**
     * 检查是否包含命主服务
     * @param orders 订单列表
     * @return 是否包含命主服务
     */
    fun hasMasterService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "master")
    }


    /**
     * 检查是否包含婚恋服务
     * @param orders 订单列表
     * @return 是否包含婚恋服务
     */
    fun hasMarriageService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "marriage")
    }


    /**
     * 检查是否包含健康服务
     * @param orders 订单列表
     * @return 是否包含健康服务
     */
    fun hasHealthService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "health")
    }

    /**
     * 检查是否包含因果服务
     * @param orders 订单列表
     * @return 是否包含因果服务
     */
    fun hasCauseService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "cause")
    }
}
