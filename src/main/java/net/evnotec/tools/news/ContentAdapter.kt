/*
 * Feeds a list of HTML strings to a RecyclerView, one row per string, building each row with
 * ContentViewHolder.create and passing every row the same initView hook, which can take over a row
 * before normal binding.
 */
package net.evnotec.tools.news

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ContentAdapter(val items: List<String>, private val initView: (View) -> Boolean = { false }) : RecyclerView.Adapter<ContentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder.create(parent, initView)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
