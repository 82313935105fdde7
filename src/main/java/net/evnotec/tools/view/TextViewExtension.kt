/*
 * Extension that sets the text view's text without changing it.
 */
package net.evnotec.tools.view

import android.widget.TextView

fun TextView.setTextExtendable(text: CharSequence?) {
    setText(text)
}
