/*
 * Binds a generic data item through a callback supplied by the caller. It marks the row as checked
 * or selected when its position equals the selected index. The click listener is installed once at
 * construction and reports the adapter position, which lets SingleButtonAdapter move the selection
 * and rebind the affected rows.
 */
package net.evnotec.tools.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView

class SingleButtonViewHolder<T>(view: View, clickedListener: (Int) -> Unit, private val dataBindCallback: (view: View, data: T) -> Unit) :
    RecyclerView.ViewHolder(view) {

    init {
        itemView.setOnClickListener {
            clickedListener.invoke(adapterPosition)
        }
    }

    fun bind(data: T, select: Int) {
        dataBindCallback(itemView, data)
        // Checkable rows use their checked state and other rows use the selected state. The
        // selected row also takes accessibility focus 300 ms later. The else branch clears both
        // states, so a recycled holder keeps no old mark.
        if (select == adapterPosition) {
            if (itemView is Checkable) {
                (itemView as Checkable).isChecked = true
            } else {
                itemView.isSelected = true
            }
            itemView.postDelayed({
                itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }, 300)
        } else {
            itemView.isSelected = false
            if (itemView is Checkable) {
                (itemView as Checkable).isChecked = false
            }
        }
    }

    companion object {
        fun <T> create(
            parent: ViewGroup, layout: Int, clickedListener: (Int) -> Unit,
            dataBindCallback: (view: View, data: T) -> Unit
        ) =
            SingleButtonViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false), clickedListener, dataBindCallback)
    }
}
