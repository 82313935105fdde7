/*
 * Shows a fixed list of Acupoint rows inflated from acupoint_item. Every holder gets the same
 * click callback when it is created, and onBindViewHolder only hands it the item at that position.
 * The list is never changed here, so callers show different data by setting a new adapter.
 */
package net.evnotec.tools.misc.acupoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.Acupoint
import resources.R

class AcupointAdapter(
  private val items: List<Acupoint>,
  private val onAcupointClicked: (Acupoint) -> Unit
) : RecyclerView.Adapter<AcupointViewHolder>() {

  override fun onBindViewHolder(holder: AcupointViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcupointViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.acupoint_item, parent, false)
    return AcupointViewHolder(view, onAcupointClicked)
  }

  override fun getItemCount(): Int {
    return items.size
  }
}
