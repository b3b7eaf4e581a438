package oms.mmc.fastlist.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import hd.ItemAdapter
import listconfig.RefreshConfig
import oms.mmc.fastlist.view.FastListView
import pd.BaseListPresenter

/**
 * The fast-list library's list screen: a [FastListView] whose pages the presenter from
 * [getViewModel] loads. Subclasses set the list up in [onConfigure] and register their item
 * binders in [onItemRegister].
 */
abstract class BaseFastListFragment : Fragment() {

    /** The host activity, from the time the fragment is attached. */
    protected lateinit var _mActivity: FragmentActivity

    private var fastListView: FastListView? = null

    abstract fun getViewModel(): BaseListPresenter

    open fun onConfigure(config: RefreshConfig) {
    }

    open fun onItemRegister(adapter: ItemAdapter) {
    }

    fun getFastListView(): FastListView? = fastListView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FastListView(requireContext()).also { fastListView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view as FastListView
        val presenter = getViewModel()
        presenter.attach(requireContext(), listView)
        val config = RefreshConfig(requireContext())
        config.setItemRegisterListener { onItemRegister(it) }
        config.setOnLoadListener { _, page -> presenter.onBind(listView.refreshKernel, page) }
        onConfigure(config)
        listView.setConfig(config)
    }

    override fun onDestroyView() {
        getViewModel().detach()
        fastListView = null
        super.onDestroyView()
    }
}
