/*
 * Turns a confirm-button click in the date dialog into a result. It builds a readable description
 * from the binding's selected-field texts, passes it with the calendar's time to the callback,
 * then dismisses.
 */
package net.evnotec.tools.view

import android.content.DialogInterface
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.databinding.DialogDatePickerBinding
import net.evnotec.tools.utils.lunar.LunarCalendar

class DatePickerClosure2(private val isLunar: AtomicReference<Boolean?>, private val dateBinding: AtomicReference<DialogDatePickerBinding?>,
                         private val showHour: Boolean, private val showMinute: Boolean, private val dateSelectedCallback: (Date, String) -> Unit,
                         private val calendar: LunarCalendar) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val desc = StringBuilder().apply {
            // A null flag counts as not lunar, so the prefix falls back to 公历.
            append(if (isLunar.get() == true) "农历 " else "公历 ")
            append(dateBinding.get()?.selectedYear?.text)
            append(dateBinding.get()?.selectedMonth?.text)
            append(dateBinding.get()?.selectedDay?.text)
            if (showHour) {
                append(dateBinding.get()?.selectedHour?.text)
            }
            if (showMinute) {
                append(dateBinding.get()?.selectedMinute?.text)
            }
        }.toString()
        // The texts are read before dismissing, because a dismiss listener such as
        // DatePickerClosure4 may clear the shared binding reference.
        dateSelectedCallback(calendar.time, desc)
        dialog.dismiss()
    }
}
