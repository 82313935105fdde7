/*
 * Inflates the title row and binds heading text into it. The whole row is marked as an
 * accessibility heading when AccessibilityHelper reports support.
 */
package net.evnotec.tools.ui.weight.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import app.ui.findViewById
import app.util2.AccessibilityHelper

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false)
            return TitleViewHolder(view)
        }
    }
    
    fun bindTitle(title: String) {
        if (AccessibilityHelper.supportsAccessibilityHeading()) {
            itemView.isAccessibilityHeading = true
        }
        (findViewById(R.id.title) as TextView?)?.apply {
            text = title
        }
    }
}
