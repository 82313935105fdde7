/*
 * Formats progress as a percent string with two decimals.
 */
package utils

import java.util.Locale

/** Number formatting for progress labels. */
object DimenUtils {
    /** [part] of [total] as a percentage with two decimals, e.g. 10 of 200 is "5.00%". */
    fun percent(part: Number, total: Number): String {
        val t = total.toDouble()
        // A total of 0 or less gives "0.00%" instead of dividing by it. Locale.ROOT keeps a point
        // as the decimal mark, so 1 of 3 is "33.33%".
        val value = if (t <= 0.0) 0.0 else part.toDouble() * 100.0 / t
        return String.format(Locale.ROOT, "%.2f%%", value)
    }
}
