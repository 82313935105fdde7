/*
 * Dismisses the dialog, then hands the item at the clicked index to onChange.
 */
package net.evnotec.tools.ui.weight

import ui.MessageDialog

class ListItemClickListener<T>(
  val dialog: MessageDialog,
  val onChange: (T) -> Unit,
  val items: List<T>,

  ) : (Int) -> Unit {

  override fun invoke(which: Int) {

    dialog.dismiss()
    onChange(items[which])
  }
}
