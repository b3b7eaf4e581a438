/*
 * Sends named events to Firebase Analytics. The FirebaseAnalytics instance is created lazily from
 * the context passed to the first upload and reused afterwards. The two-argument form logs the
 * event with an empty Bundle.
 */
package oms.mmc.gmad.event

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object FireBaseEventUpload {

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private fun init(context: Context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
    }

    /**
     * uploadEvent
     * @param context Context
     * @param eventName String
     */
    fun uploadEvent(context: Context, eventName: String) {
        uploadEvent(context, eventName, Bundle())
    }

    /**
     * uploadEvent
     * @param context Context
     * @param eventName String
     * @param params Bundle
     */
    fun uploadEvent(context: Context, eventName: String, params: Bundle) {
        if (mFirebaseAnalytics == null) {
            init(context)
        }
        // Non-null here because init ran just above whenever the field was still empty.
        mFirebaseAnalytics!!.logEvent(eventName, params)
    }
}
