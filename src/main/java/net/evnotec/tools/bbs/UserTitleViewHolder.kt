/*
 * Holds one text row. bindTitle casts the root view to TextView, so item_simple_text must have a
 * TextView as its root.
 */
package net.evnotec.tools.bbs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

class UserTitleViewHolder(view: View):RecyclerView.ViewHolder(view) {
    fun bindTitle(title: String) {
        (itemView as TextView).text = title
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the row to the parent itself.
         */
        fun create(parent: ViewGroup):UserTitleViewHolder {
            return UserTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_simple_text,parent,false)
            )
        }
    }
}
