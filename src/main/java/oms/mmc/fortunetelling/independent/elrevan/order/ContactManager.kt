/*
 * Keeps the local list of contacts and the id of the current one, converting between server
 * RecordModel objects, stored ContactWrapper entries and Person objects. Contacts and their orders
 * live in ContactStore and OrderStore, which are created when the singleton is first used. The
 * current person id lives separately in MMKV, under a key that is also the example contact's id.
 * Converting a record to a contact rewrites that contact's stored orders as a side effect, so each
 * save replaces orders rather than merging them. ContactRepository drives this class after network
 * calls: it clears the list, seeds the example contact, picks the current id, then saves the
 * fetched records.
 */
package oms.mmc.fortunetelling.independent.elrevan.order

import android.text.TextUtils
import app.chart.ElrevanDateFormat
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import com.tencent.mmkv.MMKV
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication
import oms.mmc.fortunetelling.independent.elrevan.provider.Person
import gender.GenderMapper
import store.ContactStore
import store.OrderStore

class ContactManager private constructor() {

    /**
     * This key has two roles: it is the MMKV key for the current person id and the contactId of
     * the example contact. Storing it as the current id therefore selects the example contact.
     */
    private val defaultPersonIdKey = "default_person_id"

    var contactStore: ContactStore? = null
    var orderStore: OrderStore? = null

    /**
     * Both stores are nullable, and every use goes through a safe call, so a store that was not
     * created turns its operations into no-ops or empty results.
     */
    init {
        val app = BaseElreVanApplication.getInstance()
        contactStore = ContactStore.create(app)
        orderStore = OrderStore.create(app)
    }

    /**
     * Copies each stored order's id and service into the record as a services list. A contact with
     * null or empty orders leaves the record's services untouched.
     */
    private fun fillServices(contact: ContactWrapper, record: RecordModel) {
        if (contact.orders != null && contact.orders.isNotEmpty()) {
            val orderList: MutableList<ServiceModel> = ArrayList<ServiceModel>()
            for (o in contact.orders) {
                val os: ServiceModel = ServiceModel()
                os.setOrderId(o.orderId)
                os.setServiceId(o.service)
                orderList.add(os)
            }
            val serviceResult = ResultModel<ServiceModel>()
            serviceResult.setList(orderList)
            record.setServices(serviceResult)
        }
    }

    private fun toContactWrapper(record: RecordModel): ContactWrapper {
        val c = ContactWrapper()
        c.contactId = record.getId()
        c.calendarType = record.getCalendarType()
        c.defaultHour = record.getDefaultHour()
        c.gender = GenderMapper.toWrapperGender(record.getGender())
        c.isExample = false
        c.name = record.getName()
        c.birthday = record.getBirthday()
        c.timeZone = record.getTimezone().toInt()
        c.appId = "YOUR_APP_ID"
        // Existing orders for this id are cleared before any are saved. A record with no services
        // therefore ends up with no stored orders and c.orders left unset.
        orderStore?.clearOrders(record.getId())
        if (record.getServices() != null && record.getServices().getList().isNotEmpty()) {
            val orders: MutableList<OrderWrapper> = ArrayList<OrderWrapper>()
            for (s in record.getServices().getList()) {
                val o = OrderWrapper()
                o.contactId = c.contactId
                o.orderId = s.getOrderId()
                o.appId = c.appId
                o.service = s.getName()
                // The service's name becomes the order's service field, and its params are kept
                // only as their toString text.
                o.extendInfo = s.getParams().toString()
                orders.add(o)
            }
            orderStore?.saveOrders(orders)
            c.orders = orders
        }
        return c
    }

    fun toPerson(contact: ContactWrapper?): Person? {
        if (contact == null) return null
        // Only the exact string "lunar" maps to 1. Any other value, including null, maps to 0.
        val calendarType = if (contact.calendarType == "lunar") 1 else 0
        val calendar = ElrevanDateFormat.parseDate(contact.birthday)
        // The birthday string is parsed by ElrevanDateFormat, and the Person stores it as epoch
        // milliseconds.
        val p = Person(contact.contactId, contact.isExample, contact.name, contact.gender, calendarType, calendar.timeInMillis)
        p.setOrderList(contact.orders)
        return p
    }

    val allContacts: List<ContactWrapper>
        get() = contactStore?.all ?: ArrayList()

    /**
     * Returns null when no current id is stored, because currentPersonId yields "" in that case.
     * The loading flag chooses between the store's getById and findById lookups.
     */
    fun getCurrentContact(loading: Boolean): ContactWrapper? {
        val pid = currentPersonId
        if (TextUtils.isEmpty(pid)) return null
        return if (loading)
            contactStore?.getById(pid)
        else
            contactStore?.findById(pid)
    }

    fun saveRecord(record: RecordModel) {
        val c = toContactWrapper(record)
        contactStore?.save(c)
    }

    fun saveRecords(data: ResultModel<RecordModel>) {
        // A null or empty list returns without touching the store. Otherwise each record is
        // converted and saved in turn, and each conversion also resets that contact's orders.
        if (data.getList() == null || data.getList().isEmpty()) return
        for (r in data.getList()) {
            val c = toContactWrapper(r)
            contactStore?.save(c)
        }
    }

    fun ensureExampleContact() {
        // check if example contact exists, or create one
        val c = contactStore?.findById(defaultPersonIdKey)
        if (c != null) return
        val contact = ContactWrapper()
        // The example uses the fixed key as its id, so at most one example exists. After
        // clearContacts, the next call creates it again.
        contact.contactId = defaultPersonIdKey
        contact.calendarType = "lunar"
        contact.isExample = true
        contact.name = "李四"
        contact.birthday = "19890725000000"
        contact.appId = "YOUR_APP_ID"
        contactStore?.save(contact)
    }

    fun matchRecord(record: RecordModel): Boolean {
        // a record without an id matches a stored contact with the same name, birthday, calendar type and gender
        if (TextUtils.isEmpty(record.getId())) {
            val contacts = allContacts
            var name: Boolean
            var birthday: Boolean
            var calendar: Boolean
            for (c in contacts) {
                name = c.name == record.getName()
                birthday = c.birthday == record.getBirthday()
                calendar = c.calendarType == record.getCalendarType()
                val gender = GenderMapper.toRecordGender(c.gender) == record.getGender()
                if (name && birthday && calendar && gender) {
                    // The first stored contact in list order whose four fields all match wins. The
                    // record takes that contact's id and orders, so a later save updates the same
                    // contact.
                    record.setId(c.contactId)
                    fillServices(c, record)
                    return true
                }
            }
        } else {
            // When the record already has an id, only the exact contactId is compared; name,
            // birthday and the other fields are not checked.
            val contactIds = allContacts
            for (c in contactIds) {
                if (c.contactId == record.getId()) return true
            }
        }
        return false
    }

    fun containsRecordId(recordId: String): Boolean {
        return allContacts.map { it.contactId }.contains(recordId)
    }

    fun clearContacts() {
        contactStore?.clear()
    }

    fun deleteContact(recordId: String) {
        contactStore?.delete(recordId)
    }

    val currentPersonId: String
        get() {
            // Returns "" when nothing has been saved or when MMKV gives no default instance.
            return MMKV.defaultMMKV()?.decodeString(defaultPersonIdKey, "") ?: ""
        }

    fun getContactById(pid: String?): ContactWrapper? {
        return contactStore?.getById(pid)
    }

    fun saveCurrentPersonId(pid: String?) {
        MMKV.defaultMMKV()?.encode(defaultPersonIdKey, pid)
    }

    fun resetCurrentPersonId() {
        // Because the key doubles as the example contact's id, this makes the example contact
        // current.
        saveCurrentPersonId(defaultPersonIdKey)
    }

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ContactManager() }

        /**
         * An alias for instance, so both names return the same object.
         */
        @JvmStatic
        val shared: ContactManager
            get() = instance
    }
}
