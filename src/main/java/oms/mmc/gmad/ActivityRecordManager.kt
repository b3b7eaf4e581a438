/*
 * Keeps the live activities in creation order so the most recently created one can be found;
 * AdManager's lifecycle callbacks add and remove the entries.
 */
package oms.mmc.gmad

import android.app.Activity

class ActivityRecordManager private constructor() {
    private val activityList = ArrayList<Activity>(1)

    /**
     * The last-added activity, or null when the list is empty.
     */
    val currentActivity: Activity?
        get() {
            if (activityList.size > 0) {
                return activityList[activityList.size - 1]
            }
            return null
        }

    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    companion object {

        val instance: ActivityRecordManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityRecordManager() }
    }
}
