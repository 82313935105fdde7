/*
 * Renders the current paging load state as a list item through NetworkStateItemViewHolder. Each
 * created holder gets a callback that calls retry on the wrapped PagingDataAdapter, so a failed
 * load can be repeated from that item.
 */
package net.evnotec.tools.view

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * 网络情况适配器，需要PagingDataAdapter传递泛型参数
 */
class NetworkLoadStateAdapter<T : Any, VH : RecyclerView.ViewHolder>(private val adapter: PagingDataAdapter<T, VH>) :
    LoadStateAdapter<NetworkStateItemViewHolder>() {
    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bindTo(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = NetworkStateItemViewHolder(parent) {
        adapter.retry()
    }
}
