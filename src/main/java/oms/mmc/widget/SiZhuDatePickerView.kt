/*
 * Lets the user pick the four pillars (year, month, day, hour) as stem/branch pairs, then lists
 * the matching clock hours in a wheel. Each pillar view forwards taps to showOptions, which opens
 * an overlay row of stems or branches under that pillar. onGanZhiSelected stores each choice and
 * steps through the pillars in order: year, month, day, hour, stem before branch, ending in
 * confirmSelection. confirmSelection asks LunarGanzhiCalculator for matching timestamps, stores
 * them in calendars and swaps the pillar layout for the wheel, whose DateWheelAdapter reads that
 * same list. reset and resetToPickers go back to the pillar layout.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import lunar.LunarCalendarHelper
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.widget.wheel.TextWheelAdapter
import util.DensityUtil
import app.lunar.LunarGanzhiCalculator

class SiZhuDatePickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val yearPicker: SiZhuDateSingleZhuPickerView
    private val monthPicker: SiZhuDateSingleZhuPickerView
    private val dayPicker: SiZhuDateSingleZhuPickerView
    private val hourPicker: SiZhuDateSingleZhuPickerView
    private val pickerLayout: LinearLayout
    private val timeWheel: WheelView
    private val emptyTip: TextView
    /**
     * Candidate times from the last successful confirmSelection; DateWheelAdapter reads this list
     * directly, so every change must be followed by dateAdapter.refresh().
     */
    private val calendars = ArrayList<Calendar>()
    private var dateAdapter: DateWheelAdapter? = null

    private val inflater: LayoutInflater
    private val dialogContainer: View
    private val lineContent: LinearLayout
    private val line1: LinearLayout
    private val line2: LinearLayout
    /**
     * Pillars in on-screen order; a pillar's index here sets how far right showOptions shifts the
     * options overlay.
     */
    private val pickerList : ArrayList<SiZhuDateSingleZhuPickerView>

    init {
        inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)

        yearPicker = findViewById(R.id.SizhuSelectPickerYear)
        monthPicker = findViewById(R.id.SizhuSelectPickerMonth)
        dayPicker = findViewById(R.id.SizhuSelectPickerDay)
        hourPicker = findViewById(R.id.SizhuSelectPickerHour)

        pickerLayout = findViewById(R.id.SiZhuSelectPickerLayout)

        timeWheel = findViewById<WheelView>(R.id.SiZhuSelectTimeListWheel)
        emptyTip = findViewById<TextView>(R.id.SiZhuSelectTimeEmptyTip)
        dialogContainer = findViewById<View>(R.id.SiZhuTimeSelectDialogContainer)
        lineContent = findViewById<LinearLayout>(R.id.SiZhuTimeSelectDialogLlLineContent)
        line1 = findViewById<LinearLayout>(R.id.SiZhuTimeSelectDialogLine1)
        line2 = findViewById<LinearLayout>(R.id.SiZhuTimeSelectDialogLine2)

        pickerList = arrayListOf(yearPicker,monthPicker,dayPicker,hourPicker)

        // Tapping the overlay backdrop closes the options without changing any selection.
        dialogContainer.setOnClickListener {
            hideDialog(this)
        }

        // The current moment's lunar pillars become each picker's pending value, shown as hint
        // text until a choice is made and restored by reset; index 0 of each result is passed as
        // the stem and index 1 as the branch.
        val calendar = Calendar.getInstance()
        val lunar = LunarCalendarHelper.toLunar(calendar)
        val lunarYearGanzhi = Lunar.getLunarYearGanzhi(context,lunar)
        val lunarMonthGanzhi = Lunar.getLunarMonthGanzhi(context,lunar)
        val lunarDayGanzhi = Lunar.getLunarDayGanzhi(context,lunar)
        val lunarHourGanzhi = Lunar.getLunarTimeGanzhi(context,lunar)

        // Links year to month to day so onGanZhiSelected can advance to the next pillar;
        // hourPicker gets no next link and is treated as the last step.
        yearPicker
                .setPending(lunarYearGanzhi[0].toString(),lunarYearGanzhi[1].toString())
                .setNextHandlePicker(monthPicker)
                .setClickCallback {
                    showOptions(yearPicker, it)
                }

        monthPicker
                .setPending(lunarMonthGanzhi[0].toString(),lunarMonthGanzhi[1].toString())
                .setNextHandlePicker(dayPicker)
                .setClickCallback {
                    showOptions(monthPicker, it)
                }

        dayPicker
                .setPending(lunarDayGanzhi[0].toString(), lunarDayGanzhi[1].toString())
                .setNextHandlePicker(hourPicker)
                .setClickCallback {
                    showOptions(dayPicker, it)
                }

        hourPicker
                .setPending(lunarHourGanzhi[0].toString(), lunarHourGanzhi[1].toString())
                .setClickCallback {
                    showOptions(hourPicker, it)
                }

        dateAdapter = DateWheelAdapter(context)
        dateAdapter?.setTextSize(16)
        timeWheel.viewAdapter = dateAdapter
    }

    /**
     * Returns the candidate under the wheel's current item, or null when that index is outside
     * calendars, for example while the list is still empty.
     */
    fun getSelectedTime(): Calendar? {
        val index = timeWheel.currentItem
        return if (index >= 0 && index < calendars.size) {
            calendars[index]
        } else null
    }

    /**
     * All eight stem and branch values must be set; otherwise only a toast is shown and the
     * pillars stay as they are.
     */
    fun confirmSelection() {
        if(dialogContainer.visibility ==VISIBLE){
            dialogContainer.visibility = GONE
        }

        val yearGan = yearPicker.selectedGan
        val yearZhi = yearPicker.selectedZhi
        val monthGan = monthPicker.selectedGan
        val monthZhi = monthPicker.selectedZhi
        val dayGan = dayPicker.selectedGan
        val dayZhi = dayPicker.selectedZhi
        val hourGan = hourPicker.selectedGan
        val hourZhi = hourPicker.selectedZhi

        if(
                yearGan.isNotEmpty()&&yearZhi.isNotEmpty()
                &&monthGan.isNotEmpty()&&monthZhi.isNotEmpty()
                &&dayGan.isNotEmpty()&&dayZhi.isNotEmpty()
                &&hourGan.isNotEmpty()&&hourZhi.isNotEmpty()
        ){
            // This local list shadows the calendars field; each returned value is treated as epoch
            // milliseconds and wrapped in its own Calendar.
            val calendars = LunarGanzhiCalculator.findSuitableHours(
                    context,
                    yearGan, yearZhi,
                    monthGan, monthZhi,
                    dayGan, dayZhi,
                    hourGan, hourZhi
            ).map {
                Calendar.getInstance().also { calendar -> calendar.timeInMillis = it }
            }
            // When nothing matches, the previous candidates and the pillar layout are left
            // untouched and only the tip appears.
            if(calendars.isEmpty()){
                showEmptyTip()
            }else{
                this.calendars.clear()
                this.calendars.addAll(calendars)
                showWheel()
            }
        }else{
            Toast.makeText(context,R.string.oms_mmc_zhu_confirm_empty,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the wheel and all selections, then copies each pillar's pending value into its
     * selection, so the pickers show the pillars computed at construction instead of hints.
     */
    fun reset(){
        resetToPickers()
        yearPicker.applyPending()
        monthPicker.applyPending()
        dayPicker.applyPending()
        hourPicker.applyPending()

        if(dialogContainer.visibility ==VISIBLE){
            dialogContainer.visibility = GONE
        }
    }

    /**
     * Returns to the pillar layout with no selections, so each pillar shows its pending value in
     * hint style; the adapter is refreshed because calendars was just emptied.
     */
    fun resetToPickers() {
        timeWheel.visibility = GONE
        pickerLayout.visibility = VISIBLE
        calendars.clear()
        dateAdapter?.refresh()

        yearPicker.clearSelection()
        monthPicker.clearSelection()
        dayPicker.clearSelection()
        hourPicker.clearSelection()
    }

    private fun showEmptyTip() {
        emptyTip.visibility = VISIBLE
        // Hidden again 2000 ms later through hideEmptyTip.
        emptyTip.postDelayed({ hideEmptyTip(this) }, 2000)
    }

    private fun showWheel() {
        timeWheel.visibility = VISIBLE
        pickerLayout.visibility = GONE
        dateAdapter?.refresh()
    }

    /**
     * Opens the overlay with the choices for one half of a pillar: the ten stems from resources
     * when isGan, otherwise the branches LunarGanzhiCalculator allows for the pillar's currently
     * selected stem.
     */
    private fun showOptions(view: SiZhuDateSingleZhuPickerView, isGan: Boolean) {
        dialogContainer.visibility = View.VISIBLE
        line1.removeAllViews()
        line2.removeAllViews()

        // 向右移动
        val params = lineContent.layoutParams as ViewGroup.MarginLayoutParams
        // Example: for dayPicker (index 2) the left margin is dpToPx(50) times 2, i.e. 100 dp in
        // pixels.
        val view_layout_margin_interval = 50//每个item所占的距离
        val view_layout_margin = DensityUtil.dpToPx(context,view_layout_margin_interval.toFloat())
        val start_margin = view_layout_margin * pickerList.indexOf(view)

        // Stems need two rows; branch mode uses only line1, so line2 is hidden and an 85 dp bottom
        // margin is applied instead.
        if(isGan){
            line2.visibility = View.VISIBLE
            params.bottomMargin = 0
        }else{
            line2.visibility = View.GONE
            params.bottomMargin = DensityUtil.dpToPx(context,85f)
        }
        params.leftMargin = start_margin
        lineContent.layoutParams = params

        val ganArray = context.resources.getStringArray(R.array.oms_mmc_tian_gan)
        val listener = OnClickListener {v -> onGanZhiItemClick(this@SiZhuDatePickerView,isGan,view,v) }

        // Zero width with weight 1 makes every option in a row take an equal share of the row's
        // width.
        val weightsParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        weightsParams.weight = 1.0f

        if (isGan) {
            // 天干分两行显示，每行 5 个
            ganArray.forEachIndexed { index, item ->
                val itemView = createGanZhiItem(item, view.selectedGan, listener)
                if (index < 5) {
                    line1.addView(itemView, weightsParams)
                } else {
                    line2.addView(itemView, weightsParams)
                }
            }
        } else {
            LunarGanzhiCalculator.getBranchesForStem(view.selectedGan).forEachIndexed { _, item ->
                val itemView = createGanZhiItem(item, view.selectedZhi, listener)
                line1.addView(itemView, weightsParams)
            }
        }
    }

    /**
     * Inflates one option cell; the entry equal to the current selection gets the selected colour
     * and background, others keep the layout defaults.
     */
    private fun createGanZhiItem(text: String, select: String, listener: OnClickListener): View {
        val item = inflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val tv = item.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        tv.text = text
        if (text == select) {
            val colorRes = R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color
            tv.setTextColor(context.resources.getColor(colorRes))
            tv.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }
        tv.setOnClickListener(listener)
        return item
    }

    /**
     * Hides the overlay and stores the tapped value on the given pillar, which redraws it through
     * its setter, then decides which options to open next.
     */
    private fun onGanZhiSelected(select: String, isGan: Boolean, view: SiZhuDateSingleZhuPickerView) {
        dialogContainer.visibility = View.GONE
        if (isGan) {
            view.selectedGan = select
        } else {
            view.selectedZhi = select
        }
        // For chained pillars a stem opens the same pillar's branches, and a branch opens the next
        // pillar's stems.
        val next = view.getNextHandlePicker()
        if (next != null) {
            showOptions(if(isGan) view else next,!isGan)
        }

        // hourPicker has no next link, so its own rule applies: a stem leads to its branches and a
        // branch ends the flow with confirmSelection.
        if(view == hourPicker){
            if(isGan){
                showOptions(view,false)
            }else{
                confirmSelection()
            }
        }
    }

    /**
     * True while the pillar layout is in use rather than the candidate wheel.
     */
    fun isTimeWheelHidden(): Boolean {
        return timeWheel.visibility == View.GONE
    }

    companion object {
        /**
         * Uses INVISIBLE so the tip keeps its space; skipped if the view was detached before the
         * delay ran out.
         */
        private fun hideEmptyTip(picker: SiZhuDatePickerView) {
            if (picker.isAttachedToWindow) {
                picker.emptyTip.visibility = INVISIBLE
            }
        }

        private fun onGanZhiItemClick(
            picker: SiZhuDatePickerView,
            isGan: Boolean,
            view: SiZhuDateSingleZhuPickerView,
            item: View?
        ) {
            // A null item yields an empty string, which then clears that half of the pillar.
            val select = (item as TextView?)?.text?.toString() ?: ""
            picker.onGanZhiSelected(select, isGan, view)
        }

        private fun hideDialog(picker: SiZhuDatePickerView) {
            picker.dialogContainer.visibility = View.GONE
        }
    }

    /**
     * Has no list of its own and reads the outer calendars, so every index it is given must lie
     * within that list.
     */
    inner class DateWheelAdapter(context: Context) : TextWheelAdapter(context) {
        /**
         * Formats each candidate as year, month, day and hour with Chinese unit characters, using
         * Locale.CHINA.
         */
        private val dateFormat = SimpleDateFormat(
            "yyyy年MM月dd日 HH时",
            Locale.CHINA
        )

        override fun getItemText(index: Int): CharSequence {
            return dateFormat.format(calendars[index].time)
        }

        override fun getItemsCount(): Int {
            return calendars.size
        }

        /**
         * Call after calendars changes so the wheel redraws with the new count and texts.
         */
        fun refresh() {
            notifyDataChanged()
        }
    }
}
