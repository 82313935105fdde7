/*
 * Turns a View click into a call to DatePickerDialog.showInputDialogBridge, passing every
 * constructor value through unchanged plus the clicked view; the Ref arguments are mutable holders
 * shared with whoever created this listener.
 */
package datepicker

import android.view.View
import calendar.lunar.LunarDateCalendar
import kotlin.jvm.internal.Ref

private class PickerClickListener(
    private val dialog: DatePickerDialog,
    private val config: LunarDateCalendar,
    private val enabled: Boolean,
    private val action: () -> Any?,
    private val flagRef: Ref.BooleanRef,
    private val valueRef: Ref.ObjectRef<*>,
    private val closeOnClick: Boolean,
    private val callback: (Any?, Any?) -> Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        DatePickerDialog.showInputDialogBridge(
            dialog,
            config,
            enabled,
            action,
            flagRef,
            valueRef,
            closeOnClick,
            callback,
            v
        )
    }

}
