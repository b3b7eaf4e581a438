/*
 * Brings paid orders from the order-query service into the record and order upload backend.
 * recoverOrders makes sure an installation id has been requested, then fetchOrders lists the
 * user's or device's orders and passes each paid "elrevan" order to ensureRecordForOrder. That
 * method finds or creates the matching person record and hands it to uploadOrder. uploadOrder
 * turns the order's serviceId into product codes and posts them through buildUploadRequest. Shared
 * preferences are the only shared state: they hold the installation id, plus one flag per order id
 * once the server accepts an upload, so orders already sent are skipped on later runs.
 */
package oms.mmc.fortunetelling.independent.elrevan.order

import android.content.Context
import android.text.TextUtils
import android.util.Log
import net.melsatia.StringCallback
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.UploadOrderModel
import com.lzy.okgo.request.PostRequest
import dates.DateFormatUtils
import app.renralin.Analytics
import http.RequestFactory
import account.login.LoginSession
import lunar.LunarCalendarHelper
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication
import oms.mmc.pay.PayOrderManager
import org.json.JSONObject
import api.ApiConfig
import payapi.PayProductUtils
import response.HttpResponse
import timezone.TimeZoneUtils
import app.lunar.ChannelInfo
import utils.SpUtil
import java.util.Calendar

/**
 * Holds no fields of its own; everything that must survive between runs is kept in shared
 * preferences, so the single instance only groups the steps.
 */
class OrderRecoverHelper {

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance, even when the first access comes from
         * several threads at once.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OrderRecoverHelper() }
        val instance: OrderRecoverHelper
            get() = instanceLazy.value
    }

    fun recoverOrders(context: Context) {
        val installedId =
            SpUtil.get(BaseElreVanApplication.getInstance(), "talvavan_pay_installed_id", "") as String
        // With no stored installation id, fetchOrders runs from the requestInstallationId callback
        // instead of right away, so fetching waits for that request to finish.
        if (TextUtils.isEmpty(installedId)) {
            ApiConfig.requestInstallationId(
                context,
                OrderRecoverHelper::class.java.simpleName) {
                fetchOrders(context)
            }
        } else {
            fetchOrders(context)
        }
    }

    fun fetchOrders(context: Context) {
        // Stays null for a signed-out session, and the query is then sent without a user id.
        var userId: String? = null
        if (LoginSession.getInstance().isAuthenticated) {
            userId = LoginSession.getInstance().userId2
        }
        val channel = ChannelInfo.getChannel(context)
        val device = Analytics.getDeviceId(context)

        // A null order list is ignored. Only orders whose module is "elrevan" and whose status is
        // 1 go on to record matching; all others are skipped.
        PayOrderManager.getInstance(context).queryOrders(
            userId, null, channel,
            "111226", device) { orderList: PayOrderManager.OrderData? ->
            orderList?.let { data ->
                data.orderContentDatas.forEach { order ->
                    if ("elrevan" == order.module &&
                        order.serviceContent.status == 1
                    ) {
                        ensureRecordForOrder(order)
                    }
                }
            }
        }
    }

    fun uploadOrder(record: RecordModel, order: PayOrderManager.OrderContentData) {
        val orderId = order.orderId
        // The flag stored by setOrderRecovered stops an order that was already accepted from being
        // uploaded again.
        if (isOrderRecovered(orderId)) {
            return
        }

        var services = record.getServices()
        // The elvis branch runs when either the services or their list is null. It puts a fresh
        // ResultModel in the local variable, and isFind becomes false, so the order goes ahead.
        val isFind = services?.getList()?.map { it.getOrderId() }?.contains(orderId) ?: run {
            services = ResultModel()
            false
        }

        Log.e("Moore", "add order service ,isFind:$isFind  serviceId:${order.serviceId}")
        if (isFind) return

        // The not-null assertion holds because the elvis branch above assigned a value whenever
        // services was null.
        val servicesData = services!!
        if (servicesData.getList() == null) {
            servicesData.setList(mutableListOf())
        }

        var codeArray: Array<String> = arrayOf()
        var year = ""
        var month = ""
        // Maps the serviceId to product codes. Combined ids carry the codes of each part; for
        // example, "hunyinganqingqingshiyefazhan" gives "102630007" and "102630008". Yearly items
        // also set year, and monthly items set month.
        when (order.serviceId) {
            "shiyefazhandadaishizengyan" ->
                codeArray = arrayOf("102630008", "102630011")
            "shiyefazhancaiyunzhuangkuang" ->
                codeArray = arrayOf("102630008", "102630009")
            "shiyefazhanjiankangzhuyi" ->
                codeArray = arrayOf("102630008", "102630010")
            "liuyue_detail_one_month" -> {
                codeArray = arrayOf("102630005")
                // optLong returns 0 when "liuyue_pay_time1" is missing, so the month is then taken
                // from the epoch.
                month = getLunarYearMonth(JSONObject(order.serviceContent.content).optLong("liuyue_pay_time1"))
            }
            "shiyefazhan" ->
                codeArray = arrayOf("102630008")
            "shiyefazhanjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630008", "102630010", "102630011")
            "shiyefazhancaiyunzhuangkuangdadaishizengyan" ->
                codeArray = arrayOf("102630008", "102630009", "102630011")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuang" ->
                codeArray = arrayOf("102630007", "102630008", "102630009")
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630009", "102630010", "102630011")
            "jiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630010", "102630011")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630008", "102630009", "102630011")
            "hunyinganqingqing" ->
                codeArray = arrayOf("102630007")
            "caiyunzhuangkuangdadaishizengyan" ->
                codeArray = arrayOf("102630009", "102630011")
            "hunyinganqingqingshiyefazhanjiankangzhuyi" ->
                codeArray = arrayOf("102630007", "102630008", "102630010")
            "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630009", "102630011")
            "hunyinganqingqingdadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630011")
            "2019liunian_video" -> {
                codeArray = arrayOf("102630003", "102630012")
                year = "2019"
            }
            "2019video" -> {
                codeArray = arrayOf("102630012")
                year = "2019"
            }
            "hunyinganqingqingjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630010", "102630011")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630008", "102630009", "102630010", "102630011")
            "jiankangzhuyi" ->
                codeArray = arrayOf("102630010")
            "2020video" -> {
                codeArray = arrayOf("102630012")
                year = "2020"
            }
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi" ->
                codeArray = arrayOf("102630008", "102630009", "102630010")
            "liunianyuncheng_single_year" -> {
                codeArray = arrayOf("102630003")
                // optInt returns 0 for a missing key, so year becomes "0". That string is not
                // empty, so it is still sent as a parameter.
                year =
                    JSONObject(order.serviceContent.content).optInt("liunian_pay_general_year")
                        .toString()
            }
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi" ->
                codeArray = arrayOf("102630007", "102630008", "102630009", "102630010")
            "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630008", "102630010", "102630011")
            "caiyunzhuangkuangjiankangzhuyi" ->
                codeArray = arrayOf("102630009", "102630010")
            "liunianyuncheng_2016_zhan" -> {
                codeArray = arrayOf("102630003")
                year = "2016"
            }
            "liunianyuncheng_2017_zhan" -> {
                codeArray = arrayOf("102630003")
                year = "2017"
            }
            "hunyinganqingqingcaiyunzhuangkuang" ->
                codeArray = arrayOf("102630007", "102630009")
            "liunianyuncheng_2018_zhan" -> {
                codeArray = arrayOf("102630003")
                year = "2018"
            }
            "liunianyuncheng_2019_zhan" -> {
                codeArray = arrayOf("102630003")
                year = "2019"
            }
            "hunyinganqingqingshiyefazhan" ->
                codeArray = arrayOf("102630007", "102630008")
            "hunyinganqingqingjiankangzhuyi" ->
                codeArray = arrayOf("102630007", "102630010")
            "2020liunian_video" -> {
                codeArray = arrayOf("102630003", "102630012")
                year = "2020"
            }
            "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630008", "102630009", "102630010", "102630011")
            "liuyue_detail_three_month" -> {
                codeArray = arrayOf("102630006")
                // The three-month detail sends a comma-joined span built by getLunarMonthsSpan
                // instead of a single month.
                month = getLunarMonthsSpan(JSONObject(order.serviceContent.content).optLong("liuyue_pay_time1"))
            }
            "dadaishizengyan" ->
                codeArray = arrayOf("102630011")
            "hunyinganqingqingshiyefazhandadaishizengyan" ->
                codeArray = arrayOf("102630007", "102630008", "102630011")
            "caiyunzhuangkuang" ->
                codeArray = arrayOf("102630009")
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi" ->
                codeArray = arrayOf("102630007", "102630009", "102630010")
            "liunianyuncheng_2020_zhan" -> {
                codeArray = arrayOf("102630003")
                year = "2020"
            }
            "caiyunzhuangkuangjiankangzhuyidadaishizengyan" ->
                codeArray = arrayOf("102630009", "102630010", "102630011")
            else -> {

            }
        }

        // An unknown serviceId leaves no codes. The method returns without storing a flag, so the
        // order is tried again on every later recovery run.
        if (codeArray.isEmpty()) return
        val productList = mutableListOf<PayParams.Products>()
        // Each code gets its own Products with its own JsonObject. Parameters are attached only
        // when year or month is non-empty. If both are set, the same object holding both keys is
        // attached twice.
        codeArray.forEach {
            val products = PayParams.Products(it)
            val parameters = JsonObject()
            if (!TextUtils.isEmpty(year)) {
                parameters.addProperty("year", year)
                products.setParameters(parameters)
            }
            if (!TextUtils.isEmpty(month)) {
                parameters.addProperty("month", month)
                products.setParameters(parameters)
            }
            productList.add(products)
        }

        val model = UploadOrderModel()
        // The uploaded id carries the "ZWZT" prefix, while the recovered flag is stored under the
        // plain order id.
        model.setOrderId("ZWZT" + order.orderId)

        val installedId =
            SpUtil.get(BaseElreVanApplication.getInstance(), "talvavan_pay_installed_id", "") as String
        model.setInstallationId(installedId)

        model.setProducts(productList)
        model.setRecordId(record.getId())
        // Amount and currency are fixed values here; they are not read from the order.
        model.setAmount(100.0f)
        model.setCurrency("CNY")
        model.setModule("elrevan")
        model.setPayStatus("paid")
        model.setCreatedAt(DateFormatUtils.formatCreatedAt(order.createTime))

        if (LoginSession.getInstance().isAuthenticated) {
            model.setUserId(LoginSession.getInstance().userId2)
        }
        Log.e("Moore", "upload order:$model")
        Log.e("Moore", "upload order paypoint info:${PayProductUtils.toJson(productList)}")

        // If no request is built, the method returns without uploading or flagging the order.
        val postRequest = buildUploadRequest<String>(
            BaseElreVanApplication.getInstance(),
            OrderRecoverHelper::class.java.simpleName,
            listOf(model)) ?: return

        // Only a response body whose "jobs" field is "1" marks the order as recovered.
        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>) {
                try {
                    val json = JSONObject(response.body())
                    val jobs = json.getString("jobs")
                    if (jobs == "1") {
                        setOrderRecovered(orderId)
                    }
                } catch (ignored: Exception) {
                    ignored.message
                }

            }

            // Errors are ignored. As with an unparsable reply, the order stays unflagged and is
            // picked up again on the next run.
            override fun onError(response: HttpResponse<String>) {

            }
        })

    }

    fun ensureRecordForOrder(order: PayOrderManager.OrderContentData) {
        // The JSONObject constructor throws on content that is not valid JSON, and that exception
        // leaves this method.
        val json = JSONObject(order.serviceContent.content)
        val name = json.optString("name")
        val gender = json.optInt("gender")
        // Multiplying by 1000 turns stored seconds into milliseconds; for example, 946684800
        // becomes 946684800000.
        val birthday = json.optLong("birthday") * 1000
        val datetype = json.optInt("datetype")

        val model = RecordModel()
        model.setName(name)
        // Gender 0 maps to "female" and every other value to "male"; in the same way, datetype 0
        // maps to "solar" and every other value to "lunar".
        model.setGender(if (gender == 0) "female" else "male")
        model.setBirthday(DateFormatUtils.formatBirthday(birthday))
        model.setCalendarType(if (datetype == 0) "solar" else "lunar")
        model.setTimezone(TimeZoneUtils.getTimezone())
        model.setDefaultHour(false)

        // When a record already matches, this locally built model goes straight to uploadOrder.
        if (ContactManager.getLazyInstance().matchRecord(model)) {
            Log.e("Moore", "exist record , add order")
            uploadOrder(model, order)
        } else {
            Log.e("Moore", "record not exist , create record")
            // A new record is created remotely first. The order is uploaded only when a non-empty
            // id comes back, so an empty id drops the order for this run.
            ContactRepository.uploadRecord(model) { id ->
                if (!TextUtils.isEmpty(id)) {
                    model.setId(id)
                    Log.e("Moore", "record create success, id:$id , add order")
                    uploadOrder(model, order)
                }
            }
        }
    }

    /**
     * Three consecutive lunar months starting at the given time, as "year-month" joined by commas.
     */
    fun getLunarMonthsSpan(time: Long): String {
        // The millisecond time is converted in the device's default time zone before the lunar
        // conversion.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val lunarCalendar = LunarCalendarHelper.solarToLunar(calendar)

        var year = lunarCalendar.getLunarYear()
        val month = lunarCalendar.getLunarMonth()
        // The first entry keeps the raw month value, so a leap month shows up above 12; for
        // example, "2020-16".
        var mym = year.toString() + "-" + month

        // A leap month (month + 12) is followed by the plain next month: 18 gives 7.
        val nextMonth: Int
        // Month 12, or leap month 24, rolls into the next year. For example, 2020 month 12 gives
        // "2020-12,2021-1,2021-2".
        if (month % 12 == 0) {
            year += 1
            nextMonth = 1
        } else {
            nextMonth = month % 12 + 1
        }
        mym += "," + year.toString() + "-" + nextMonth

        // A second month of 12 pushes the third month into January of the next year. For example,
        // month 11 of 2020 gives "2020-11,2020-12,2021-1".
        if (nextMonth == 12) {
            mym += "," + (year + 1).toString() + "-" + 1
        } else {
            mym += "," + year.toString() + "-" + (nextMonth + 1)
        }

        return mym
    }

    /**
     * Builds a single "year-month" string from the lunar date. A leap month keeps its value above
     * 12, so a time in leap month 4 of 2020 gives "2020-16".
     */
    fun getLunarYearMonth(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val lunarCalendar = LunarCalendarHelper.solarToLunar(calendar)

        val year = lunarCalendar.getLunarYear()
        val month = lunarCalendar.getLunarMonth()
        return "$year-$month"
    }

    fun <T> buildUploadRequest(
        context: Context,
        tag: String,
        list: List<UploadOrderModel>
    ): PostRequest<T>? {
        // The same path string is used for the URL and for the signature headers, so changing one
        // without the other breaks the signature.
        val request: PostRequest<T> = RequestFactory.post(ApiConfig.genUrl("/order_app/orders/upload"))
        // The caller's class name is used as the request tag.
        request.tag(tag)
        val method = request.method.toString()
        request.headers(ApiConfig.buildSignHeaders(ApiConfig.getSignKey(), method, "/order_app/orders/upload"))
        request.headers(ApiConfig.buildCommonHeaders(context))
        request.params("is_queue", 0)
        // All given models are serialized into one JSON "orders" parameter, and is_queue is sent
        // as 0.
        request.params("orders", PayProductUtils.toJson(list))
        return request
    }

    fun setOrderRecovered(orderId: String) {
        // The order id itself is the preference key, in the same store as the installation id.
        SpUtil.put(BaseElreVanApplication.getInstance(), orderId, true)
    }

    // An order counts as recovered once the server accepted its upload.
    fun isOrderRecovered(orderId: String): Boolean {
        // The default of false means an order with no stored flag counts as not yet recovered.
        return SpUtil.get(BaseElreVanApplication.getInstance(), orderId, false) as Boolean
    }
}
