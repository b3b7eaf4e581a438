/*
 * Routes a module name and a string payload to the screen that shows it. openModule picks one of
 * six private openers, and each one builds an Intent or calls the activity's own factory, then
 * starts it from the given context. The pan and analysis openers read the current person id from
 * ContactManager's singleton at call time and pass it as extras, so the screen shows whoever is
 * stored as current at that moment. openWeb is a separate public entry that opens the browser
 * screen with a URL and an optional title. Callers reach the class only through its lazily created
 * instance.
 */
package oms.mmc.fortunetelling.independent.elrevan.manager

import android.content.Context
import android.content.Intent
import app.chart.HelperLauncher
import app.video.KaiyunVideoListActivity
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity
import oms.mmc.fortunetelling.independent.elrevan.LiuRiPanActivity
import oms.mmc.fortunetelling.independent.elrevan.LiuYuePanActivity
import oms.mmc.fortunetelling.independent.elrevan.MenuActivity
import oms.mmc.fortunetelling.independent.elrevan.MingPanActivity
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager
import java.util.Calendar

class FunctionJumpController private constructor() {

    fun openModule(context: Context?, moduleName: String, data: String) {
        // A null context makes the whole call a no-op, so callers can pass a context that may
        // already be gone.
        context ?: return

        // A module name that matches no branch is ignored without error. The data string is passed
        // to every opener, but only openVideo reads it.
        when (moduleName) {
            "elrevan_analysis" -> openAnalysis(context, data)
            "elrevan_pan_daily" -> openDailyPan(context, data)
            "elrevan_pan_month" -> openMonthPan(context, data)
            "elrevan_pan_xian_tian" -> openXianTianPan(context, data)
            "elrevan_pan_year" -> openYearPan(context, data)
            "elrevan_video" -> openVideo(context, data)
        }
    }

    private fun openYearPan(context: Context, data: String) {
        val pid = ContactManager.instance.currentPersonId
        val intent = Intent(context, LiuNianActivity::class.java)
        LiuNianActivity.newArguments(pid).also { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun openVideo(context: Context, data: String?) {
        // The data holds a year as text. A null or non-numeric value, such as "abc", falls back to
        // a fixed default year.
        val year = data?.toIntOrNull() ?: 2022
        context.startActivity(KaiyunVideoListActivity.createIntent(context, year))
    }

    private fun openXianTianPan(context: Context, data: String) {
        val pid = ContactManager.instance.currentPersonId
        val intent = Intent(context, MingPanActivity::class.java)
        MingPanActivity.buildArguments(pid, 2).also { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun openMonthPan(context: Context, data: String) {
        val pid = ContactManager.instance.currentPersonId
        val intent = Intent(context, LiuYuePanActivity::class.java)
        // Calendar.getInstance() captures the current moment, so the arguments depend on when the
        // call is made.
        LiuYuePanActivity.newArgsFromCalendar(pid, Calendar.getInstance()).also { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun openDailyPan(context: Context, data: String) {
        val pid = ContactManager.instance.currentPersonId
        val intent = Intent(context, LiuRiPanActivity::class.java)
        // Same pattern as the month pan: current person id plus the current moment from
        // Calendar.getInstance().
        LiuRiPanActivity.newArgsFromCalendar(pid, Calendar.getInstance()).also { intent.putExtras(it) }
        context.startActivity(intent)
    }

    /**
     * Unlike openModule, this takes a non-null context and does no check. The title may be null.
     */
    fun openWeb(context: Context, url: String, title: String? = null) {
        val params = HelperLauncher.createParams()
        params.setUrl(url)
        params.setTitle(title)
        WebBrowserActivity.goBrowser(context, params)
    }

    private fun openAnalysis(context: Context, data: String?) {
        val pid = ContactManager.instance.currentPersonId
        val intent = Intent(context, MenuActivity::class.java)
        MenuActivity.buildArguments(pid).also {
            intent.putExtras(it)
        }
        context.startActivity(intent)
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach the singleton as a static getter. SYNCHRONIZED lazy
         * means concurrent first access still builds a single instance.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunctionJumpController() }
    }
}
