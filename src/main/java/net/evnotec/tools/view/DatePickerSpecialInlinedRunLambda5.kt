/*
 * Handles a tap on the minute field of the date picker. It offers a list of minutes with the
 * calendar's current minute preselected, and on a choice writes that minute back and refreshes the
 * shown date.
 */
package net.evnotec.tools.view

import android.view.View
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.R
import net.evnotec.tools.utils.lunar.LunarCalendar

class DatePickerSpecialInlinedRunLambda5(private val picker: DatePicker, private val updateSelectedDate: () -> Unit,
                                         private val calendar: LunarCalendar, private val isLunar: AtomicReference<Boolean?>,
                                         private val showHour: Boolean, private val showMinute: Boolean,
                                         private val showYear: Boolean) : View.OnClickListener {
    override fun onClick(view: View) {
        // The position equals the minute, so picking index 45 ("45分") sets MINUTE to 45.
        val minutes = Array(60) { "$it分" }
        val title = picker.context.getString(R.string.select_minute)
        picker.showSelectDialog(title, minutes, calendar.get(Calendar.MINUTE)) {
            calendar.set(Calendar.MINUTE, it)
            updateSelectedDate()
        }
    }
}
