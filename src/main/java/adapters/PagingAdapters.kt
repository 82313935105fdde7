package adapters

import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import o3.AdapterWrapper

/** The paged list with its load-state footer row. */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.wrapWithLoadState(): ConcatAdapter =
    AdapterWrapper.wrap(this)

/** Tells [onEmpty] after each finished first load whether the list came back empty. */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.observeEmptyState(onEmpty: (Boolean) -> Unit) =
    addLoadStateListener { states ->
        if (states.refresh is LoadState.NotLoading && states.append.endOfPaginationReached) onEmpty(itemCount == 0)
    }

/** The same as [observeEmptyState]. */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.addEmptyListener(onEmpty: (Boolean) -> Unit) =
    observeEmptyState(onEmpty)
