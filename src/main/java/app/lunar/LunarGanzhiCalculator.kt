/*
 * Finds the moments between 1900 and 2100 whose year, month, day and hour stem-branch pillars
 * equal the eight given characters. Candidate years come from a 60-year cycle, and the month
 * pillar is checked against the twelve derived from the year stem. For each year, the month's
 * start is then taken from Lunar.getSolarTermCalendar, the following days are compared with the
 * wanted day pillar, and each day's twelve two-hour slots are compared with the hour pillar. All
 * methods index into the shared stem and branch lists.
 */
package app.lunar

import android.content.Context
import android.util.Log
import lunar.LunarCalendarHelper
import oms.mmc.numerology.Lunar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object LunarGanzhiCalculator {

    val heavenlyStems = arrayListOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    /**
     * Both lists are used by position, because their indices feed the year, month and hour
     * arithmetic, so their order must stay as it is.
     */
    val earthlyBranches = arrayListOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    //查询年份的最小值和最大值
    val minYear = 1900
    val maxYear = 2100

    /**
     * 根据年、月、日、时四柱的干支，查找1900到2100年间对应的时间点
     *str 流年，月，日和时: '辛', '未', '己', '卯', '戊', '寅', '丁', '丑'
     * 返回符合条件的时间戳列表
     */

    fun findSuitableHours(
        context: Context,
        yearGan: String,
        yearZhi: String,
        monthGan: String,
        monthZhi: String,
        dayGan: String,
        dayZhi: String,
        hourGan: String,
        hourZhi: String
    ): MutableList<Long> {


        //1 先查询符合年干支的年份
        val suitablehours = mutableListOf<Long>()
        val foundYears = getYearCycleYears(yearGan, yearZhi)
        if (foundYears.isEmpty()) return suitablehours

        val monthPillars = getMonthPillars(yearGan)
        // The month pillar must be one of the twelve produced for the year stem; for a 辛 year
        // these start at 庚寅, so 辛卯 passes while 己卯 returns an empty list.
        if (monthPillars.map { "${it.first}${it.second}" }.any { it == "${monthGan}${monthZhi}" }.not()) return suitablehours
        //寻找这个 MGZ 月干支开始的 时间点
        var monthPos = earthlyBranches.indexOf(monthZhi) - 2   //减去2
        // Shifts branch positions so that 寅 is 0: 卯 (3) gives 1, 子 (0) gives -2 and then 10, and 丑
        // (1) gives 11.
        if (monthPos < 0) monthPos += 12

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        foundYears.forEach { intYearNumber ->
            Log.i("Harlow", "${yearGan}${yearZhi} year int $intYearNumber")
            //month start
            val monthTime = mutableListOf<Calendar>()
            (2 until 24 step 2).forEach { i ->
                monthTime.add(Lunar.getSolarTermCalendar(intYearNumber, i))
            }
            // Entries 0..10 hold terms 2, 4, ..., 22 of the year and entry 11 holds term 0 of the
            // next year, so monthPos indexes this list directly.
            monthTime.add(Lunar.getSolarTermCalendar(intYearNumber + 1, 0))

            //打印该月干支开始时间
            var yangMonth = monthTime[monthPos]
            Log.i("Harlow", "${monthGan}${monthZhi} start ${sdf.format(yangMonth.time)}")

            //查询找到对应的日柱
            val targetDate = Calendar.getInstance()
            targetDate.timeInMillis = yangMonth.timeInMillis
            // Backing up one day offsets the increment at the top of each pass.
            targetDate.add(Calendar.DAY_OF_YEAR, -1)
            // The scan starts on the day the month begins and covers 31 days.
            repeat(31) {
                //每次加一天
                targetDate.add(Calendar.DAY_OF_YEAR, 1)
                targetDate.set(Calendar.HOUR_OF_DAY, 0)
                // Hour and minute are cleared so each day is converted at midnight; seconds and
                // milliseconds keep yangMonth's values.
                targetDate.set(Calendar.MINUTE, 0)
                val lunar = LunarCalendarHelper.toLunar(targetDate, false)

                val dayGZ = Lunar.getLunarDayGanzhi(context, lunar)
                if ("${dayGan}${dayZhi}" == dayGZ) {
                    Log.e("Harlow", "找到对应日柱 $dayGZ ${sdf.format(targetDate.time)}")
                    // Slot i pairs branch i with the stem from getTianGanString at the day's
                    // cyclical time plus i, and a match is stored at hour i*2; for example 卯 (i =
                    // 3) is stored as 06:00.
                    repeat(12) { i ->
                        val hourGZ = Lunar.getTianGanString(context, lunar.getCyclicalTime() + i) + earthlyBranches[i].toString()
                        if (hourGZ == "${hourGan}${hourZhi}") {
                            Log.e("Harlow", "找到对应时辰 $hourGZ")
                            val tempCalendar = Calendar.getInstance()
                            tempCalendar.timeInMillis = targetDate.timeInMillis
                            tempCalendar.set(Calendar.HOUR_OF_DAY, i * 2)
                            // Every matching day in every candidate year adds an entry, so the
                            // list can hold several times or none.
                            suitablehours.add(tempCalendar.timeInMillis)
                        }
                    }
                }
            }
        }
        Log.e("Harlow", "四柱=====>$yearGan$yearZhi ${monthGan}${monthZhi} ${dayGan}${dayZhi} ${hourGan}${hourZhi}   \n合适的时辰=======")
        suitablehours.forEach {
            Log.e("Harlow", sdf.format(it))
        }
        return suitablehours
    }

    /**
     * 获取指定天干对应的地支列表
     * 天干地支的对应规律：
     * 甲、丙、戊、庚、壬（阳干）配阳支：子、寅、辰、午、申、戌
     * 乙、丁、己、辛、癸（阴干）配阴支：丑、卯、巳、未、酉、亥
     */
    fun getBranchesForStem(tg: String): List<String> {
        val index = heavenlyStems.indexOf(tg)
        //判断是阳年还是阴年
        val isYang = (index % 2) == 0

        //生成12个地支组成的从小到大的阳数列表或者阴数列表，按照甲子顺序
        val calList = mutableListOf<String>()
        earthlyBranches.forEachIndexed { i, s ->
            if (isYang) {
                //阳周期，只添加 i为双数
                if (i % 2 == 0) calList.add(s)
            } else {
                //阴周期，只添加 i为单数
                if (i % 2 != 0) calList.add(s)
            }
        }
        //按天干序号循环移位
        val reList = mutableListOf<String>()
        // Rotates the six same-parity branches right by index/2+1: for 丙 (index 2) 子寅辰午申戌 becomes
        // 申戌子寅辰午, and for 甲 it becomes 戌子寅辰午申.
        val moveI = (index / 2) + 1
        val calTemp = calList.toList()
        (moveI - 1 downTo 0).forEach {
            reList.add(calTemp[calTemp.size - 1 - it])
        }

        (moveI until calTemp.size).forEach {
            reList.add(calTemp[it - moveI])
        }
        return reList
    }

    /**
     * 输入一个天干和地支，查找1900到2100年之间的年份。
     * 初始年份是1984到2043年间干支相同的那一年，再按60年周期向前、向后查找。
     *
     * @param yearGan 天干（如"甲"、"乙"等）
     * @param yearZhi 地支（如"子"、"丑"等）
     * @return 符合条件的年份列表
     */
    fun getYearCycleYears(yearGan: String, yearZhi: String): List<Int> {

        // 天干序号
        val g = heavenlyStems.indexOf(yearGan)
        // 地支序号
        val z = earthlyBranches.indexOf(yearZhi)

        // 计算初始年份（1984 为甲子）
        val initialYear = 1984 + Math.floorMod(6 * g - 5 * z, 60)

        // 生成所有符合条件的年份
        val foundYears = mutableListOf<Int>()
        // initialYear lies in 1984..2043; for 辛未 (g = 7, z = 7) the offset is 42 - 35 = 7, which
        // gives 1991.
        var year = initialYear

        // 先向前找（直到 1900 年）
        while (year >= minYear) {
            foundYears.add(year)
            year -= 60
        }

        // 再向后找（+60 年往后找，直到 2100 年）
        year = initialYear + 60
        while (year <= maxYear) {
            foundYears.add(year)
            year += 60
        }
        // The backward pass comes first, so for 1991 the list [1991, 1931, 2051] reverses to
        // [2051, 1931, 1991], which is not in ascending order.
        foundYears.reverse()
        Log.e("Harlow", foundYears.toTypedArray().contentToString())
        return foundYears
    }

    //根据年干，从寅月开始列出十二个月的月干支
    fun getMonthPillars(initGan: String): List<Pair<String, String>> {
        // The start index is (stem index + 1) * 2, and month i takes stem (start + i) % 10 - 1;
        // for 辛 (7) the start is 16, so month 1 is 庚寅.
        val pillars = mutableListOf<Pair<String, String>>()
        // 年上起月口诀：甲己之年丙作首，乙庚之岁戊为头，丙辛必定寻庚起，丁壬壬位顺行流，更有戊癸何方觅，甲寅之上好追求。
        val gangStartIndex = (heavenlyStems.indexOf(initGan) + 1) * 2// 丙作首(2) 戊为头(4) 庚起(6) 壬位(8) 甲寅(0)

        (1..12).forEach { i ->
            var ganIndex = (gangStartIndex + i) % 10 - 1
            // A sum ending in 0 gives -1, which wraps to 9 (癸); for 甲, month 8 is 癸酉.
            if (ganIndex < 0) ganIndex += 10
            var zhiIndex = (i - 1 + 2)  //寅作首(2)
            // Branches start at 寅 (2) and wrap past 亥, so months 11 and 12 are 子 and 丑.
            if (zhiIndex >= earthlyBranches.size) zhiIndex -= earthlyBranches.size
            pillars.add(Pair(heavenlyStems[ganIndex], earthlyBranches[zhiIndex]))
        }
        return pillars
    }
}
