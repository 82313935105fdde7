/*
 * Shows each HTML fragment string as one row through HtmlViewHolder. The same click listener goes
 * to every holder it creates, and the default listener ignores clicks.
 */
package net.evnotec.tools.view.html

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HtmlAdapter(private val texts: List<String>, private val sourceClickedListener: (title: String, source: String, type: Int) -> Unit = { _, _, _ -> }) :
  RecyclerView.Adapter<HtmlViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    HtmlViewHolder.create(parent, sourceClickedListener)

  override fun onBindViewHolder(holder: HtmlViewHolder, position: Int) {
    holder.bind(texts[position])
  }

  override fun getItemCount() = texts.count()
}
