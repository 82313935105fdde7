/*
 * Renders one row of the acupoint list based on its position. The first row shows the intro text,
 * and the last row loads the item's image with Glide. Every row between shows the number and title
 * and is clickable. A click reports the point index, which is the position minus one.
 */
package net.evnotec.tools.misc.acupoint

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import net.evnotec.tools.R
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.vo.Acupoint

@StabilityInferred(parameters = 0)
class AcupointListViewHolder(view: View, private val onAcupointClicked: (Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private var baseUrl = System.getProperty("evnotec.zypoint", "https://assets.example/zypoint/")
    fun bind(items: List<Acupoint>, position: Int) {
        val item = items[position]
        val textView = itemView.findViewById<TextView>(R.id.textTV)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        // Holders are recycled, so the listener and the visibility are reset on each bind.
        // Otherwise a reused intro or image row could keep a stale click handler or a hidden view.
        itemView.setOnClickListener(null)
        imageView?.hide()
        textView?.show()
        when (position) {
            0 -> {
                textView?.text = item.infoJian
            }

            // This is checked after 0, so a list with one item renders only as the intro row.
            items.size - 1 -> {
                imageView?.show()
                textView?.hide()
                item.image?.let {
                    Glide.with(itemView.context)
                        .load(baseUrl + it)
                        .apply(RequestOptions().fitCenter())
                        .into(imageView!!)
                }
            }

            else -> {
                textView?.text = "${item.num} ${item.title}"
                itemView.setOnClickListener { onItemClick(position, it) }
            }
        }
    }

    // The first row is the intro header, so the point index is one less than the position
    private fun onItemClick(
        position: Int,
        view: View
    ) {
        onAcupointClicked(position - 1)
    }
}
