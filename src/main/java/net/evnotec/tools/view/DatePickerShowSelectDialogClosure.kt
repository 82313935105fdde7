/*
 * Closes the selection dialog on a list item tap and then reports the tapped position, so position
 * 2 gives clickedListener(2).
 */
package net.evnotec.tools.view

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog

class DatePickerShowSelectDialogClosure(private val dialog: AlertDialog, private val clickedListener: (index: Int) -> Unit) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        dialog.dismiss()
        clickedListener(position)
    }
}
