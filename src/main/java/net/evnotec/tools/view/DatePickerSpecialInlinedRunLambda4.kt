/*
 * Handles a tap on the hour field of the date picker. It offers a list of hours with the
 * calendar's current hour preselected, and on a choice writes that hour back and refreshes the
 * shown date.
 */
package net.evnotec.tools.view

import android.view.View
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.R
import net.evnotec.tools.utils.lunar.LunarCalendar

class DatePickerSpecialInlinedRunLambda4(private val picker: DatePicker, private val updateSelectedDate: () -> Unit,
                                         private val calendar: LunarCalendar, private val isLunar: AtomicReference<Boolean?>,
                                         private val showHour: Boolean, private val showMinute: Boolean,
                                         private val showYear: Boolean) : View.OnClickListener {
    override fun onClick(view: View) {
        // The position equals the hour, so index 0 is "0点" and picking index 13 sets HOUR_OF_DAY
        // to 13.
        val hours = Array(24) { "$it点" }
        val title = picker.context.getString(R.string.select_hour)
        picker.showSelectDialog(title, hours, calendar.get(Calendar.HOUR_OF_DAY)) {
            calendar.set(Calendar.HOUR_OF_DAY, it)
            updateSelectedDate()
        }
    }
}
