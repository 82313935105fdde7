package net.evnotec.tools.music.ui.home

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
        // leaves the list empty (the folder layout has no empty text).
        fragment.folderSongs = state.songs.filter { it.folderPath == fragment.folderPath }
        fragment.sortedSongs = fragment.sortSongs(fragment.folderSongs, fragment.sortOrder, fragment.sortDirection)
        // The scroll runs after the diff commits, so the list stays put when nothing is shown;
        // bindingOrNull skips it once the view is gone.
        fragment.songAdapter.submitList(fragment.sortedSongs) {
            if (fragment.sortedSongs.isNotEmpty()) {
                fragment._binding?.recyclerView?.scrollToPosition(0)
            }
        }
    }
}
