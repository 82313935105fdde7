/*
 * Helpers around a PagingDataAdapter: the ConcatAdapter returned by wrap must replace it on the
 * RecyclerView for the footer to show. setOnEmptyListener reacts to every load-state change while
 * refresh is idle, appends included, so onEmpty may hear the same answer repeatedly.
 */
package o3

import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.ui.weight.list.NetworkLoadStateAdapter

/**
 * Wraps a paged list adapter for a RecyclerView: the list with a footer row showing the load
 * state of the next page (loading, or an error with retry).
 */
object AdapterWrapper {
    fun <T : Any, VH : RecyclerView.ViewHolder> wrap(adapter: PagingDataAdapter<T, VH>): ConcatAdapter =
        adapter.withLoadStateFooter(NetworkLoadStateAdapter(adapter))

    /** Reports, after each load of the list, whether it came back empty. */
    fun <T : Any, VH : RecyclerView.ViewHolder> setOnEmptyListener(adapter: PagingDataAdapter<T, VH>, onEmpty: (Boolean) -> Unit) =
        adapter.addLoadStateListener { states ->
            if (states.refresh is LoadState.NotLoading) onEmpty(adapter.itemCount == 0)
        }
}
