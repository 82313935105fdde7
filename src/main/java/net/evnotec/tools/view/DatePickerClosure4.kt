/*
 * Clears the shared binding reference when the dialog is dismissed, so later reads through it see
 * null.
 */
package net.evnotec.tools.view

import android.content.DialogInterface
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.databinding.DialogDatePickerBinding

class DatePickerClosure4(private val dateBinding: AtomicReference<DialogDatePickerBinding?>) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dateBinding.set(null)
    }
}
