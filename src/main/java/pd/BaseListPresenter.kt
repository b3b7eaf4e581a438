package pd

import android.content.Context
import androidx.lifecycle.ViewModel
import app.refresh.RefreshKernel
import oms.mmc.fastlist.view.FastListView

/**
 * The fast-list library's list presenter: loads one page of a FastListView's items in [onBind]
 * and hands them back through [onLoadSuccess] or [onLoadFailed]. The list's fragment attaches it
 * to its list view and context.
 */
abstract class BaseListPresenter : ViewModel() {

    private var context: Context? = null
    private var listView: FastListView? = null

    /** Pages the list asks for hold this many items; a shorter page is the last. */
    open val pageSize: Int = 10

    fun attach(context: Context, listView: FastListView) {
        this.context = context.applicationContext
        this.listView = listView
    }

    fun detach() {
        listView = null
    }

    fun getContext(): Context = context ?: throw IllegalStateException("presenter not attached to a list")

    /** Loads page [index] (1 on a refresh). */
    abstract fun onBind(recyclerView: RefreshKernel, index: Int)

    fun onLoadSuccess(list: List<*>) {
        listView?.setData(list, pageSize)
    }

    fun onLoadFailed() {
        listView?.loadFailed()
    }
}
