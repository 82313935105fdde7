/*
 * Extension that returns the paged list joined to a one-row RefreshingViewHolder footer; the
 * returned ConcatAdapter must be the one set on the RecyclerView.
 */
package paging

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.ui.weight.list.RefreshingViewHolder

/**
 * The paged list with a footer row under it that shows the loading dots while the next page
 * loads and the failure text when it fails.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.wrapWithFooter(): ConcatAdapter =
    withLoadStateFooter(object : LoadStateAdapter<RefreshingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = RefreshingViewHolder(parent)

        // LoadStateAdapter shows the row only while the append state is Loading or Error, and
        // rebinds it on each change.
        override fun onBindViewHolder(holder: RefreshingViewHolder, loadState: LoadState) =
            holder.showLoadState(loadState)
    })
