package net.evnotec.tools.tally

import android.view.View
import android.widget.CheckedTextView
import resources.ResourceIds

// Singleton lambda for setting item text in a view
object ItemTextSetter : (View, String?) -> Unit {
    override fun invoke(view: View, s: String?) {
        // The view must contain a CheckedTextView with this id, or the lookup fails. A null string
        // leaves the item blank.
        view.findViewById<CheckedTextView>(ResourceIds.checked_text).text = s
    }
}
