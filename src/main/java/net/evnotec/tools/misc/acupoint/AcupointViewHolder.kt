/*
 * Binds an Acupoint's title to a row and, on a click, reports the bound item itself rather than an
 * index.
 */
package net.evnotec.tools.misc.acupoint

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.vo.Acupoint

@StabilityInferred(parameters = 1)
class AcupointViewHolder(view: View, private val onAcupointClicked: (Acupoint) -> Unit) :
    RecyclerView.ViewHolder(view) {
    fun bind(item: Acupoint) {
        val textView = itemView.findViewById<TextView>(R.id.textTV)
        textView?.text = item.title
        // Set on every bind so that a recycled row reports its newly bound item.
        itemView.setOnClickListener { onItemClick(item, it) }
    }

    private fun onItemClick(
        item: Acupoint,
        view: View
    ) {
        onAcupointClicked(item)
    }
}
