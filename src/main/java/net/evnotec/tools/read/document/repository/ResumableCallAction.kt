/*
 * Stores a suspend action with its total, offset and size so the call can run later as a
 * coroutine-scope block. Invoking it ignores the scope and calls the action with the stored
 * values.
 */
package net.evnotec.tools.read.document.repository

import kotlinx.coroutines.CoroutineScope

class ResumableCallAction(
    private val action: suspend (total: Int, offset: Long, size: Long) -> Unit,
    private val total: Int,
    private val offset: Long,
    private val size: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action(total, offset, size)
    }
}
