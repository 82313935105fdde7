package net.evnotec.tools.music.ui.home

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import app.state.HomeUiState

class ListCollector(private val fragment: FolderDetailFragment) : FlowCollector<HomeUiState> {

    override suspend fun emit(value: HomeUiState) {
        updateUi(value)
    }

    private fun updateUi(state: HomeUiState) {
        fragment.sortOrder = state.sortOrder
        fragment.sortDirection = state.sortDirection
        // Only songs whose folderPath equals this fragment's folder are kept; an empty result
        // leaves the list empty and shows textEmpty.
        fragment.folderSongs = state.songs.filter { it.folderPath == fragment.folderPath }
        fragment.items = fragment.sortSongs(fragment.sortOrder, fragment.sortDirection, fragment.folderSongs)
        // The scroll runs after the diff commits, so the list stays put when nothing is shown;
        // bindingOrNull skips it once the view is gone.
        fragment.adapter.submitList(fragment.items) {
            if (fragment.items.isNotEmpty()) {
                fragment.bindingOrNull?.recyclerView?.scrollToPosition(0)
            }
        }
        fragment.requireBinding().textEmpty.isVisible = fragment.items.isEmpty()
    }
}
