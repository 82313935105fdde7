/*
 * Extends a PagingDataAdapter with a trailing placeholder row when showEmptyResult is set. The row
 * sits at position super.getItemCount() and is built by EmptyListViewHolder. The first bind of a
 * real item hides the saved placeholder holder once, through footerVisible. Binding the
 * placeholder row itself shows it only when no items are loaded. With the flag off, the adapter
 * binds paged items straight through doBindViewHolder.
 */
package net.evnotec.tools.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

/**
 * adapter with paging empty list
 *
 */
abstract class WithEmptyPagingAdapter<T : Any, VH : RecyclerView.ViewHolder>(
  var showEmptyResult: Boolean = false,
  var emptyTextResId: Int = R.string.no_results, callback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, RecyclerView.ViewHolder>(callback) {

  /**
   * One-shot flag, so the placeholder is hidden only on the first real item bind after creation
   * and is never set back to true.
   */
  private var footerVisible = true
  private var footViewHolder: EmptyListViewHolder? = null

  abstract fun doCreateViewHolder(parent: ViewGroup, viewType: Int): VH

  abstract fun doBindViewHolder(viewHolder: VH, item: T, position: Int)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
    0 -> {
      // Keeps the placeholder holder so that a later item bind can hide it, even though that bind
      // receives a different holder.
      footViewHolder = EmptyListViewHolder.create(parent, emptyTextResId)
      footViewHolder!!
    }
    else -> doCreateViewHolder(parent, viewType)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (showEmptyResult) {
      val itemCount = super.getItemCount()
      if (itemCount > 0 && position < itemCount) {
        if (footerVisible) {
          footerVisible = false
          footViewHolder?.itemView?.isVisible = false
        }
        getItem(position)?.let {
          doBindViewHolder(holder as VH, it, position)
        }
      }
      // The placeholder's position equals the loaded item count; for example, 3 items give 4 rows,
      // row 3 is the placeholder and stays hidden, while 0 items give 1 visible row.
      if (position == itemCount) {
        holder.itemView.isVisible = itemCount == 0
      }
    } else {
      // getItem may return null for an item that is not loaded yet, and such rows are left
      // unbound.
      getItem(position)?.let {
        doBindViewHolder(holder as VH, it, position)
      }
    }
  }

  override fun getItemCount() =
    if (showEmptyResult) super.getItemCount() + 1 else super.getItemCount()

  override fun getItemViewType(position: Int) = when {
    showEmptyResult && position == super.getItemCount() -> 0
    else -> 1
  }
}
