/*
 * Shows the top-level navigation sections in a RecyclerView and hands the same click callback to
 * every FunNavigationViewHolder it creates.
 */
package net.evnotec.tools

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FunNavigationAdapter(
  private val items: List<FunNavigation>, private val itemClickedListener: (FunNavigation) -> Unit
) : RecyclerView.Adapter<FunNavigationViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunNavigationViewHolder =
    FunNavigationViewHolder.create(parent, itemClickedListener)

  override fun onBindViewHolder(holder: FunNavigationViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount() = items.size
}
