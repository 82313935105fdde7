/*
 * Awaits the activity's sync manager with its timeout and returns that SyncResult to the caller
 * without changing it.
 */
package net.evnotec.tools.note.ui

import kotlinx.coroutines.CoroutineScope
import note.sync.SyncResult

/** 在协程中执行同步管理器的同步并返回其结果。 */
class NoteLoadCoroutine(private val activity: NoteListActivity) : suspend (CoroutineScope) -> SyncResult {
    override suspend fun invoke(scope: CoroutineScope): SyncResult =
        activity.syncManager.syncWithTimeout()
}
