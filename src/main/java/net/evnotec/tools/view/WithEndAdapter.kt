/*
 * Appends one end-of-list row after a fixed item list. The count is items.size + 1, and the last
 * position takes the end view type from ListEndViewHolder. Subclasses create item holders through
 * createItemViewHolder, and any other view type throws.
 */
package net.evnotec.tools.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * adapter with empty end view
 *
 */
abstract class WithEndAdapter<T>(items: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val items: List<T> = items

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
    VIEW_TYPE_ITEM -> createItemViewHolder(parent, viewType)
    VIEW_TYPE_END -> ListEndViewHolder.create(parent)
    else -> throw IllegalArgumentException("unknown view type $viewType")
  }

  override fun getItemCount(): Int = items.size + 1

  /**
   * For two items, positions 0 and 1 are item rows and position 2 is the end row.
   */
  override fun getItemViewType(position: Int) = if (position == items.size) {
    VIEW_TYPE_END
  } else {
    VIEW_TYPE_ITEM
  }

  abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
}
