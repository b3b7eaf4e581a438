/*
 * Displays one pillar as a title over a stem cell and a branch cell, and reports taps on them to a
 * callback (true for stem, false for branch). It keeps two pairs of values: the pending pair,
 * shown in hint style while nothing is chosen, and the selected pair, shown in selected style.
 * Every write to a selected value redraws through updateViews. The fluent setters return the same
 * view so a parent can chain setPending, setNextHandlePicker and setClickCallback.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R

class SiZhuDateSingleZhuPickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titleView: TextView
    private val ganView: TextView
    private val zhiView: TextView
    /**
     * Set by the parent; until then, taps on either cell do nothing.
     */
    private var clickCallback: ((Boolean) -> Unit)? = null
    /**
     * Shown as hints while nothing is selected; when empty, updateViews falls back to fixed
     * placeholder characters.
     */
    private var pendingGan: String = ""
    private var pendingZhi: String = ""
    /**
     * An empty string means no choice; the setter redraws at once, so callers never need to call
     * updateViews themselves.
     */
    var selectedGan: String = ""
        set(value) {
            field = value
            updateViews()
        }

    var selectedZhi: String = ""
        set(value) {
            field = value
            updateViews()
        }
    private var nextHandlePicker: SiZhuDateSingleZhuPickerView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        titleView = findViewById<TextView>(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = findViewById<TextView>(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = findViewById<TextView>(R.id.SiZhuTimePickerSingleTvZhi)

        // The title comes from the zhu_title XML attribute, and the typed array is recycled right
        // after reading.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView)
        val title = typedArray.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title)
        titleView.text = title
        typedArray.recycle()

        ganView.setOnClickListener {
            onGanClick(this@SiZhuDateSingleZhuPickerView,it)
        }

        zhiView.setOnClickListener {
            onZhiClick(this@SiZhuDateSingleZhuPickerView,it)
        }
    }

    /**
     * Makes the pending pair the real selection, so both cells switch from hint to selected style;
     * empty pending values leave them unselected.
     */
    fun applyPending() {
        selectedGan = pendingGan
        selectedZhi = pendingZhi
        updateViews()
    }

    /**
     * Clears both halves, so the cells fall back to hint style with the pending values or
     * placeholders.
     */
    fun clearSelection() {
        selectedGan = ""
        selectedZhi = ""
        updateViews()
    }

    /**
     * Changes only what is shown while nothing is selected; an existing selection still takes
     * precedence.
     */
    fun setPending(gan: String, zhi: String): SiZhuDateSingleZhuPickerView {
        pendingGan = gan
        pendingZhi = zhi
        updateViews()
        return this
    }

    private fun updateViews() {
        // Empty selection: hint colours and the pending value, or "甲" (stem) / "子" (branch) when
        // there is no pending value.
        if (selectedGan.isEmpty()) {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            ganView.text = if (pendingGan.isEmpty()) "甲" else pendingGan
        } else {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            ganView.text = selectedGan
        }

        if (selectedZhi.isEmpty()) {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            zhiView.text = if (pendingZhi.isNotEmpty()) pendingZhi else "子"
        } else {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            zhiView.text = selectedZhi
        }
    }

    fun setClickCallback(clickCallback : (Boolean) -> Unit):SiZhuDateSingleZhuPickerView{
        this.clickCallback = clickCallback
        return this
    }

    fun getNextHandlePicker(): SiZhuDateSingleZhuPickerView? {
        return nextHandlePicker
    }

    /**
     * Only stored here; the parent reads it through getNextHandlePicker to decide which pillar to
     * open next.
     */
    fun setNextHandlePicker(nextHandlePicker: SiZhuDateSingleZhuPickerView): SiZhuDateSingleZhuPickerView{
        this.nextHandlePicker=nextHandlePicker
        return this
    }

    companion object {
        /**
         * A branch tap invokes the callback with false; it is ignored when no callback has been
         * set.
         */
        private fun onZhiClick(
            picker: SiZhuDateSingleZhuPickerView,
            it: View?,
        ) {
            picker.clickCallback?.let{
                it.invoke(false)
            }
        }

        /**
         * A stem tap invokes the callback with true; it is ignored when no callback has been set.
         */
        private fun onGanClick(
            picker: SiZhuDateSingleZhuPickerView,
            it: View?,
        ) {
            picker.clickCallback?.let {
                it.invoke(true)
            }
        }
    }
}
