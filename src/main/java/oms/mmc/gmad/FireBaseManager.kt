/*
 * Starts Firebase for the given context and asks Firebase Messaging for the device's push token in
 * the background, then logs the token or the failure through GMLog when the task completes.
 */
package oms.mmc.gmad

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import oms.mmc.gmad.utils.GMLog

class FireBaseManager {
    private val TAG = FireBaseManager::class.java.simpleName

    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
        // The listener runs later, so init returns before the token is known, and the token is
        // only logged, not kept.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                if (token != null) {
                    GMLog.e(TAG, "token:$token")
                }
            } else if (task.exception != null) {
                GMLog.e(TAG, "getInstanceId failed" + task.exception)
            }
        }
    }


    companion object {
        private var instance: FireBaseManager? = null
        /**
         * An empty array that serves only as the lock for creating the instance in getInstance.
         */
        private val lock = IntArray(0)


        fun getInstance(): FireBaseManager {
            if (null == instance) {
                synchronized(lock) {
                    if (null == instance) {
                        instance = FireBaseManager()
                    }
                }
            }
            return instance!!
        }
    }
}
