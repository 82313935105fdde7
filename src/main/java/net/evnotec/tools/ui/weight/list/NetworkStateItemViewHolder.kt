/*
 * Row for a paging load state. The constructor inflates the layout, binds its views and wires the
 * retry button to the callback once, and bindLoadState then switches visibility for each new
 * state.
 */
package net.evnotec.tools.ui.weight.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.NetworkStateItemBinding
import resources.ResourceIds2

class NetworkStateItemViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(ResourceIds2.network_state_item, parent, false)) {
    private val binding = NetworkStateItemBinding.bind(itemView)
    private val progressBar = binding.progressBar
    private val errorMsg = binding.message
    private val retryButton = binding.retryButton

    init {
        retryButton.setOnClickListener { retryCallback() }
    }

    fun bindLoadState(loadState: LoadState) {
        // Loading shows only the spinner, Error shows the retry button, and NotLoading hides both.
        progressBar.isVisible = loadState is LoadState.Loading
        retryButton.isVisible = loadState is LoadState.Error
        val error = when (loadState) {
            is LoadState.Error -> {
                loadState.error.message
            }
            else -> null
        }
        // Throwable.message can be null, so an error with no message or a blank one hides the text
        // view.
        errorMsg.isVisible = !error.isNullOrBlank()
        errorMsg.text = error
    }
}
