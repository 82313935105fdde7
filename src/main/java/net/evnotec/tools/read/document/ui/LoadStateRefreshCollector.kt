/*
 * Mirrors the paging refresh state onto the swipe-to-refresh spinner, showing it while a refresh
 * load runs.
 */
package net.evnotec.tools.read.document.ui

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

class LoadStateRefreshCollector(
    private val activity: DocumentParseListActivity
) : suspend (CombinedLoadStates) -> Unit {

    override suspend fun invoke(states: CombinedLoadStates) {
        val refreshing = states.refresh is LoadState.Loading
        // Writing only on change leaves the view untouched on repeated identical emissions.
        if (activity.binding.swipeRefresh.isRefreshing != refreshing) {
            activity.binding.swipeRefresh.isRefreshing = refreshing
        }
    }
}
