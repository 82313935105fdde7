/*
 * Stateless binder that writes a string into the CheckedTextView found under the label id inside
 * the given view.
 */
package net.evnotec.tools.tally

import android.view.View
import android.widget.CheckedTextView
import resources.ViewIds

object LabelBinder : Function2<View, String, Unit> {
  override fun invoke(view: View, text: String) {
    view.findViewById<CheckedTextView>(ViewIds.label).text = text
  }
}
