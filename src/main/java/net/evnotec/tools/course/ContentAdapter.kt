/*
 * Shows a list of strings in a RecyclerView, one row per item, with each new holder built by
 * ContentViewHolder.create using the given initView hook.
 */
package net.evnotec.tools.course

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Content adapter for text display
 */
class ContentAdapter(val items: List<String>, val initView: (View) -> Boolean = { false }) :
    RecyclerView.Adapter<ContentViewHolder>() {

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bindContent(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        // initView defaults to a function that returns false.
        return ContentViewHolder.create(parent, initView)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
