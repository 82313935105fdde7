/*
 * Turns millisecond durations into Chinese hour, minute and second text, and formats timestamps
 * with a pattern the caller supplies.
 */
package app.util2

import java.text.SimpleDateFormat
import java.util.Date

object DurationFormatter {

    @JvmStatic
    fun formatDuration(ms: Long): String {
        // Sub-second remainders are dropped: 3,725,000 ms gives 1 小时 02 分 05 秒, and 59,999 ms
        // gives 0 分 59 秒.
        val totalSec = (ms / 1000).toInt()
        val m = totalSec / 60
        val h = m / 60
        val min = m % 60
        val sec = totalSec % 60

        return if (h > 0)
            "%d 小时 %02d 分 %02d 秒".format(h, min, sec)
        else
            "%d 分 %02d 秒".format(m, sec)
    }

    @JvmStatic
    fun formatDate(value: Long, pattern: String): String =
        SimpleDateFormat(pattern).format(Date(value))

}
