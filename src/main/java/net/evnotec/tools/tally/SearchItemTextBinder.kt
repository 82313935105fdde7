/*
 * Puts a row's label into its CheckedTextView; a null text leaves the view blank.
 */
package net.evnotec.tools.tally

import android.view.View
import android.widget.CheckedTextView
import resources.ResourceIds

object SearchItemTextBinder : (View, String?) -> Unit {
    override fun invoke(view: View, text: String?) {
        val textView = view.findViewById<CheckedTextView>(ResourceIds.checkedText)
        textView.text = text
    }
}
