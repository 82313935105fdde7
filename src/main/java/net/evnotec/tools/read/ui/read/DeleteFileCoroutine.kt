/*
 * Coroutine body that deletes one file and ignores the boolean result of delete.
 */
package net.evnotec.tools.read.ui.read

import java.io.File
import kotlinx.coroutines.CoroutineScope

class DeleteFileCoroutine(private val file: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any exception thrown here is caught and dropped, so the caller gets no failure
            // signal.
            file.delete()
        } catch (e: Exception) {
        }
    }
}
