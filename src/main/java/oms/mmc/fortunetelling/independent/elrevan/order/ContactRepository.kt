/*
 * Syncs contact records with the server through ApiConfig and mirrors the replies into
 * ContactManager. Each network call reads the app channel and, when the session is authenticated,
 * the user id as a token. The server reply goes to a private handler that updates local storage
 * before invoking the caller's callback. A full fetch replaces the whole local list, re-adds the
 * example contact and makes sure the current person id points at a record that exists. Login
 * callbacks registered here start such a fetch after a successful login with a positive count.
 */
package oms.mmc.fortunetelling.independent.elrevan.order

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import channel.ChannelUtils as ChannelInfo
import account.login.LoginSession
import callback.ModelCallback
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import api.ApiConfig
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication

object ContactRepository {

    @JvmStatic
    fun uploadRecord(record: RecordModel, callback: ModelCallback<String>?) {
        val app = BaseElreVanApplication.getInstance()
        val channel = ChannelInfo.getChannel(app)
        // Users who are not authenticated send a null token.
        val token = if (LoginSession.getInstance().isAuthenticated) LoginSession.getInstance().userId else null
        ApiConfig.uploadRecord(app, javaClass.simpleName, channel, token, "contact", record) { recordId ->
            handleUploadResult(record, callback, recordId)
        }
    }

    private fun handleUploadResult(record: RecordModel, callback: ModelCallback<String>?, recordId: String) {
        // An empty or null id means the upload returned no id: nothing is saved and the callback
        // is never called. Otherwise the record is saved before it becomes current, so the current
        // id refers to a stored contact.
        if (!TextUtils.isEmpty(recordId)) {
            record.setId(recordId)
            ContactManager.instance.saveRecord(record)
            ContactManager.instance.saveCurrentPersonId(recordId)
            callback?.onResult(recordId)
        }
    }

    @JvmStatic
    fun queryRecordExists(recordId: String, callback: (Boolean) -> Unit) {
        val app = BaseElreVanApplication.getInstance()
        val channel = ChannelInfo.getChannel(app)
        val token = if (LoginSession.getInstance().isAuthenticated) LoginSession.getInstance().userId else null
        ApiConfig.countRecords(app, javaClass.simpleName, recordId, channel, token) { count ->
            notifyRecordExists(callback, count)
        }
    }

    private fun notifyRecordExists(callback: (Boolean) -> Unit, count: Int) {
        // Any count above zero means the record exists. Zero or a negative count gives false.
        callback(count > 0)
    }

    @JvmStatic
    fun fetchAllRecords(callback: ((List<RecordModel>) -> Unit)?) {
        val app = BaseElreVanApplication.getInstance()
        val channel = ChannelInfo.getChannel(app)
        val token = if (LoginSession.getInstance().isAuthenticated) LoginSession.getInstance().userId else null
        ApiConfig.fetchRecords(app, javaClass.simpleName, channel, token, "elrevan", "contact", 1, 100
        ) { data -> onRecordsFetched(callback, data) }
    }

    private fun onRecordsFetched(callback: ((List<RecordModel>) -> Unit)?, data: ResultModel<RecordModel>?) {
        val c = ContactManager.instance
        // A failed fetch keeps the stored contacts and the current one.
        if (data == null) {
            callback?.invoke(ArrayList())
            return
        }
        // The order matters: the list is cleared, the example is re-seeded, the current id is
        // chosen, and only then are the fetched records saved.
        c.clearContacts()
        c.ensureExampleContact()
        if (data.getList().size == 0) {
            // An empty server list makes the example contact current.
            c.resetCurrentPersonId()
        } else {
            var hasRecord = false
            val pid = c.currentPersonId
            // The current id is kept only if it is among the fetched ids. The example contact is
            // never in this list, so it loses the selection as soon as the server returns any
            // record. Example: current "a", fetched ["b","c"] makes "b" current.
            for (model in data.getList()) {
                if (model.getId() == pid) {
                    hasRecord = true
                }
            }
            if (!hasRecord) {
                c.saveCurrentPersonId(data.getList().get(0).getId())
            }
        }
        c.saveRecords(data)
        callback?.invoke(data.getList())
    }

    @JvmStatic
    fun registerLoginCallbacks(context: Context) {
        val token = LoginSession.getInstance().userId
        // The login callback's result is discarded.
        ApiConfig.registerLoginCallback(context, javaClass.simpleName, token) { result -> ignoreResult(result) }

        ApiConfig.registerSuccessCallback(context, javaClass.simpleName
        ) { count -> onLoginSuccess(count) }
    }

    private fun onLoginSuccess(count: Int) {
        if (count > 0) {
            // The empty callback means only the local-storage effects of the fetch matter here.
            fetchAllRecords { }
        }
    }

    @JvmStatic
    fun getAllRecordsDelay(callback: ((List<RecordModel>) -> Unit)?) {
        // Waits 1000 ms on the main looper before starting the fetch. The Runnable is not kept, so
        // the delayed fetch cannot be cancelled from here.
        Handler(Looper.getMainLooper()).postDelayed({
            getAllRecordsNow(callback)
        }, 1000)
    }

    private fun getAllRecordsNow(callback: ((List<RecordModel>) -> Unit)?) {
        fetchAllRecords { data -> callback?.invoke(data) }
    }

    private fun ignoreResult(result: Boolean?) {}

    @JvmStatic
    fun deleteRecord(recordId: String, callback: (Boolean) -> Unit) {
        val app = BaseElreVanApplication.getInstance()
        // The server's success flag is forwarded unchanged. Local storage is not touched;
        // ContactManager.deleteContact is a separate call.
        ApiConfig.deleteRecord(app, javaClass.simpleName, recordId) { success -> callback(success) }
    }
}
