/*
 * Formats counts of 10000 or more in units of 万 with two decimals: 12345 becomes "1.23万".
 */
package net.evnotec.tools.utils

import java.text.DecimalFormat

fun countFormat(num: Int): String {
    if (num < 10000) {
        return "$num"
    }
    val df = DecimalFormat("######0.00")
    return df.format(1.0 * num / 10000) + "万"
}
