/*
 * Feeds a fixed Acupoint list to a RecyclerView, inflating one item layout per row and handing the
 * Int click callback to each holder unchanged.
 */
package net.evnotec.tools.misc.acupoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.vo.Acupoint

@StabilityInferred(parameters = 0)
class AcupointListAdapter(
    private val items: List<Acupoint>,
    private val onAcupointClicked: (Int) -> Unit
) : RecyclerView.Adapter<AcupointListViewHolder>() {
    override fun onBindViewHolder(holder: AcupointListViewHolder, position: Int) {
        // The whole list goes to the holder because it compares the position with the last index
        // to pick the row kind.
        holder.bind(items, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcupointListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acupoint, parent, false)
        return AcupointListViewHolder(view, onAcupointClicked)
    }

    override fun getItemCount(): Int = items.size
}
