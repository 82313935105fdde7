/*
 * Row holder that inflates the title-and-content layout and writes a pair's first text into the
 * title view and its second text into the content view.
 */
package net.evnotec.tools.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.evnotec.tools.R

class TitleAndContentViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

    /**
     * Looks up both views on every bind instead of caching them in the holder.
     */
    fun bind(pair: Pair<CharSequence, CharSequence>) {
        itemView.findViewById<TextView>(R.id.title).text = pair.first
        itemView.findViewById<TextView>(R.id.content).text = pair.second
    }

    companion object Creator {
        fun create(parent: ViewGroup): TitleAndContentViewHolder {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.text_title_and_content, parent, false)
            return TitleAndContentViewHolder(view)
        }
    }
}
