/*
 * Suspending action that stores the given sort order through the repository's setSortKey and logs
 * the attempt. Every Throwable, cancellation included, is caught and only logged rather than
 * rethrown.
 */
package net.evnotec.tools.music.viewmodel

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import app.model.SortOrder

class SortOrderUpdater(
    private val order: SortOrder,
    private val model: MusicHomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            Log.i("MusicHomeViewModel", "Updating sort order to $order")
            model.settingsRepository.setSortKey(order)
        } catch (e: Throwable) {
            Log.e("MusicHomeViewModel", "Failed to update sort order: ${e.message}")
        }
    }
}
