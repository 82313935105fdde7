/*
 * Inflates one of several single-choice row layouts by view type and binds text, checked state and
 * click handling into it. A caller creates a holder through create, then calls bindCheckedText or
 * bindRadioButton to match the layout that was chosen. Both bind methods report clicks to the
 * listener as the holder's layout position. When a checked row is bound with refocusing requested,
 * they also move accessibility focus to that row after a delay.
 */
package net.evnotec.tools.ui.weight.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckedTextView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

class SingleChoiceViewHolder(view: View, val itemClickedListener: (position: Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    companion object {
        fun create(
            parent: ViewGroup,
            viewType: Int,
            itemClickedListener: (position: Int) -> Unit
        ): SingleChoiceViewHolder {
            // View types 1001 and 1004 share the checked-text layout, 1002 binds a radio button,
            // 1003 the radio-button row, and any other value falls back to the plain single-choice layout.
            val view = LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    1001, 1004 -> R.layout.item_check_text_single_choice
                    1002 -> R.layout.item_radio_single_choice
                    1003 -> R.layout.item_radio_button
                    else -> R.layout.item_single_choice
                }, parent, false
            )
            return SingleChoiceViewHolder(view, itemClickedListener)
        }
    }
    
    /**
     * Style 1003 reads the view with id radio_button and every other style reads the view with id
     * text1. Both are looked up as a CheckedTextView.
     */
    fun bindCheckedText(text: String, isChecked: Boolean, shouldRefocused: Boolean, style: Int) {
        itemView.findViewById<CheckedTextView>(if (style == 1003) R.id.radio_button else R.id.text1).apply {
            setText(text)
            this.isChecked = isChecked
            // Style 1004 aligns the text to its start
            if (style == 1004) {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }
        }
        // Focus is requested 500 ms after binding, so the request runs after the row has been
        // posted to the view's queue. Unchecked rows, and rows bound without refocusing, never
        // take focus.
        if (isChecked && shouldRefocused) {
            itemView.postDelayed(
                {
                    itemView.performAccessibilityAction(
                        AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.id,
                        null
                    )
                },
                200 + 300L
            )
        }
        // The listener is replaced on each bind and reads layoutPosition when the click happens,
        // so a recycled holder reports the row it currently shows.
        itemView.setOnClickListener { itemClickedListener(layoutPosition) }
    }
    
    /**
     * The layout must give R.id.text1 to a RadioButton; this path matches the 1002 view type.
     */
    fun bindRadioButton(text: String, isChecked: Boolean, shouldRefocused: Boolean) {
        itemView.findViewById<RadioButton>(R.id.text1).apply {
            setText(text)
            this.isChecked = isChecked
        }
        // The same delayed focus rule as in bindCheckedText applies, with the same 500 ms delay.
        if (isChecked && shouldRefocused) {
            itemView.postDelayed(
                {
                    itemView.performAccessibilityAction(
                        AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.id,
                        null
                    )
                },
                200 + 300L
            )
        }
        itemView.setOnClickListener { itemClickedListener(layoutPosition) }
    }
}
