/*
 * Shows a list of HTML strings in a RecyclerView, with one HtmlViewHolder per item, and binds each
 * row by its position.
 */
package net.evnotec.tools.ui.weight.html

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HtmlAdapter(val texts: List<String>,
                  val sourceClickedListener: (text: String, url: String, type: Int) -> Unit
) : RecyclerView.Adapter<HtmlViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HtmlViewHolder {
        // Every holder receives the same listener, so clicks from any row reach one callback.
        return HtmlViewHolder.create(parent, sourceClickedListener)
    }

    override fun onBindViewHolder(holder: HtmlViewHolder, position: Int) {
        holder.bind(texts[position])
    }

    override fun getItemCount(): Int {
        return texts.size
    }
}
