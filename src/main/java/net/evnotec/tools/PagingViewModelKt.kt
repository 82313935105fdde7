/*
 * Wires a RecyclerView to a PagingViewModel. On each scroll, a listener reads counts from the
 * layout manager and passes them to listScrolled in this order: visible, last visible, total. The
 * layout manager is read once, so it must already be set and must be a LinearLayoutManager, or the
 * cast fails.
 */
@file:JvmName("PagingViewModelKt")

package net.evnotec.tools

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun setupScrollListener(recyclerView: RecyclerView, viewModel: PagingViewModel) {
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = layoutManager.itemCount
            val visibleItemCount = layoutManager.childCount
            // This is RecyclerView.NO_POSITION (-1) when no item is visible.
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            viewModel.listScrolled(visibleItemCount, lastVisibleItem, totalItemCount)
        }
    })
}

/** The same, called on the list itself. */
@JvmName("setupScrollListenerOn")
fun RecyclerView.setupScrollListener(viewModel: PagingViewModel) = setupScrollListener(this, viewModel)
