/*
 * Adds an optional placeholder row to a RecyclerView adapter whose subclass reports its real size
 * through count(). getItemCount and getItemViewType call count() again on each call. When it is
 * zero and showEmptyResult is set, they report one row of the empty type. onCreateViewHolder
 * builds that row with EmptyListViewHolder; every other type goes to doCreateViewHolder.
 * onBindViewHolder passes only item rows to doBindViewHolder.
 */
package net.evnotec.tools.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

/**
 * adapter with empty list
 *
 */
abstract class WithEmptyAdapter<VH : RecyclerView.ViewHolder>(
  var showEmptyResult: Boolean = false,
  var emptyTextResId: Int = R.string.no_results
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val VIEW_TYPE_EMPTY_LIST = 0
    private const val VIEW_TYPE_ITEM = 1
  }

  abstract fun doCreateViewHolder(parent: ViewGroup, viewType: Int): VH

  abstract fun doBindViewHolder(holder: VH, position: Int)

  abstract fun count(): Int

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
    VIEW_TYPE_EMPTY_LIST -> EmptyListViewHolder.create(parent, emptyTextResId)
    else -> doCreateViewHolder(parent, viewType)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewType = getItemViewType(position)
    if (viewType == VIEW_TYPE_ITEM) {
      // Item rows always come from doCreateViewHolder, since any type other than the empty one
      // goes there, so this cast holds for them.
      doBindViewHolder(holder as VH, position)
    }
  }

  override fun getItemViewType(position: Int) = when {
    count() == 0 && showEmptyResult -> VIEW_TYPE_EMPTY_LIST
    else -> VIEW_TYPE_ITEM
  }

  override fun getItemCount() = when {
    // For example, zero items with the flag set gives 1 row, zero items without it gives 0 rows,
    // and five items gives 5.
    count() == 0 && showEmptyResult -> 1
    else -> count()
  }
}
