/*
 * Suspending action that saves a new sort direction through the view model's settings repository
 * and logs the attempt. Any Throwable, including coroutine cancellation, is caught and only
 * logged, so the launching coroutine does not see it.
 */
package net.evnotec.tools.music.viewmodel

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import app.model.SortDirection

class SortDirectionUpdater(
    private val direction: SortDirection,
    private val model: MusicHomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            Log.i("MusicHomeViewModel", "Updating sort direction to $direction")
            model.settingsRepository.setSortOrder(direction)
        } catch (e: Throwable) {
            Log.e("MusicHomeViewModel", "Failed to update sort direction: ${e.message}")
        }
    }
}
