/*
 * Builds a two-state tint list and sets it as the button tint; onDark chooses the unchecked color
 * for a dark or a light background.
 */
package colors

import android.content.res.ColorStateList
import android.widget.CompoundButton

/** Tints a check box: [color] when checked, a grey that shows on the background otherwise. */
object CheckBoxStyler {
    fun style(checkBox: CompoundButton, color: Int, onDark: Boolean) {
        val unchecked = if (onDark) 0xB3FFFFFF.toInt() else 0x8A000000.toInt()
        // The checked state comes first because the first matching set wins, and the empty set
        // matches every state.
        checkBox.buttonTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(color, unchecked),
        )
    }
}
