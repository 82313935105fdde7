/*
 * Turns a lunar day number from 1 to 30 into its Chinese almanac name; any other day indexes
 * outside DIGITS and throws.
 */
package textutil

/**
 * 中文数字写法
 */
object ChineseNumerals {
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** A lunar day as written in the almanac: 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
    @JvmStatic
    fun formatLunarDay(day: Int): String = when {
        day == 10 -> "初十"
        day == 20 -> "二十"
        day == 30 -> "三十"
        // Days 10, 20 and 30 are matched before this line. For example, 15 gives 十 plus DIGITS[4],
        // which is 十五, and 25 gives 廿五.
        day < 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        else -> "廿" + DIGITS[day - 21]
    }
}
