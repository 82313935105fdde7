/*
 * Invoking this suspend function saves its Book and does nothing with the scope.
 */
package net.evnotec.tools.read.ui.read

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.data.entities.Book

class BookSaveTaskCoroutine(private val book: Book) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        book.save()
    }
}
