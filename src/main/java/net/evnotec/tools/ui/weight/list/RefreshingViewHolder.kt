/*
 * Row that shows either a loading indicator or a failure view for a paging load state, inflating
 * and binding its layout once in the constructor.
 */
package net.evnotec.tools.ui.weight.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemListRefreshBinding
import resources.ResourceIds2

class RefreshingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(ResourceIds2.item_list_refresh, parent, false)
) {

    private val binding: ItemListRefreshBinding = ItemListRefreshBinding.bind(itemView)

    fun showLoadState(loadState: LoadState) {
        // Only Error shows the failure view; Loading and NotLoading both show the loading
        // container.
        if (loadState is LoadState.Error) {
            binding.loadingContainer.visibility = View.GONE
            binding.loadingFailed.visibility = View.VISIBLE
        } else {
            binding.loadingContainer.visibility = View.VISIBLE
            binding.loadingFailed.visibility = View.GONE
        }
    }
}
