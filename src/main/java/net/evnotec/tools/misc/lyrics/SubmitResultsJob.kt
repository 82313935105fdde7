/*
 * Suspending action that passes a snapshot list of the adapter's selected items to the activity
 * view model's saveSongs.
 */
package net.evnotec.tools.misc.lyrics

import kotlinx.coroutines.CoroutineScope

class SubmitResultsJob(
    private val activity: LyricsSearchActivity,
    private val adapter: LyricsSearchActivity.LyricAdapter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.saveSongs(adapter.selectedItems.toList())
    }
}
