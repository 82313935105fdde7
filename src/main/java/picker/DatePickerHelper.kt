/*
 * Date pickers built on one private helper, pick, which opens a platform DatePickerDialog and
 * reports the chosen day as a Date. The public methods add Locale.CHINA text and, for a period,
 * open a second dialog from the first one's result.
 */
package picker

import android.app.Activity
import android.app.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date pickers of the tally screens: one day, a year or month (the day is ignored), or a period
 * picked as its first and then its last day. Each reports the picked date(s) with the text shown
 * for them.
 */
object DatePickerHelper {

    /** Picks one day, starting at [date]; reports it with its "yyyy年MM月dd日" text. */
    fun show(activity: Activity, date: Date, callback: (Date, String) -> Unit) {
        pick(activity, date) { picked ->
            callback(picked, format(picked, "yyyy年MM月dd日"))
        }
    }

    /** Picks a month ([showMonth]) or a year; reports it with its "yyyy年MM月" or "yyyy年" text. */
    fun showDatePicker(activity: Activity, date: Date, showMonth: Boolean, callback: (Date, String) -> Unit) {
        // Only the text drops the day: the Date passed on still carries the day picked in the
        // dialog.
        pick(activity, date) { picked ->
            callback(picked, format(picked, if (showMonth) "yyyy年MM月" else "yyyy年"))
        }
    }

    /** Picks a period: its first day, then its last day (not before the first). */
    fun show(activity: Activity, callback: (Date, Date, String) -> Unit) {
        // The end picker opens on the chosen start; an equal start and end pass, since before is
        // false for equal dates.
        pick(activity, Date()) { start ->
            pick(activity, start) { end ->
                if (end.before(start)) {
                    // An end before the start restarts both picks from today, not from the old
                    // start.
                    show(activity, callback)
                } else {
                    callback(start, end, "${format(start, "yyyy年MM月dd日")} - ${format(end, "yyyy年MM月dd日")}")
                }
            }
        }
    }

    private fun pick(activity: Activity, date: Date, onPicked: (Date) -> Unit) {
        val calendar = Calendar.getInstance().apply { time = date }
        DatePickerDialog(activity, { _, year, month, day ->
            val picked = Calendar.getInstance()
            // clear zeroes the time fields, so the Date is local midnight; the dialog's month is
            // 0-based, as Calendar expects.
            picked.clear()
            picked.set(year, month, day)
            onPicked(picked.time)
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    private fun format(date: Date, pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
