/*
 * Coroutine body that collects the view model's uiState, handing each emitted state to a
 * ListCollector.
 */
package net.evnotec.tools.music.ui.home

import kotlinx.coroutines.CoroutineScope

class CollectLambda(private val fragment: FolderDetailFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.musicHomeViewModel.uiState.collect(ListCollector(fragment))
    }
}
