/*
 * Maps a date to the Chinese name or pinyin of its sign. It turns the date into a month*100+day
 * number and finds the last sign start that number has reached; NAMES and PINYIN share STARTS'
 * order.
 */
package textutil

import java.util.Calendar
import java.util.Date

/**
 * 日期对应的星座
 */
object ConstellationUtils {
    /** First day of each sign, from 水瓶座 (Jan 20) on, as month*100+day. */
    private val STARTS = intArrayOf(120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222)
    private val NAMES = arrayOf("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    private val PINYIN = arrayOf("shuiping", "shuangyu", "baiyang", "jinniu", "shuangzi", "juxie", "shizi", "chunv", "tiancheng", "tianxie", "sheshou", "mojie")

    private fun index(millis: Long): Int {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        val monthDay = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
        // For example, March 21 is 321, whose last start reached is 321 at index 2, 白羊座; December
        // 25 is 1225, which gives index 11. The day is read in the device's default time zone.
        var i = STARTS.indexOfLast { monthDay >= it }
        if (i < 0) i = 11 // Jan 1 to Jan 19 is 摩羯座
        return i
    }

    @JvmStatic
    fun date2Constellation(date: Date?): String = if (date == null) "" else NAMES[index(date.time)]

    @JvmStatic
    fun date2ConstellationPy(millis: Long): String = PINYIN[index(millis)]
}
