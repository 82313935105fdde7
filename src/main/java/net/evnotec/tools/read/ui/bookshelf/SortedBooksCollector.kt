/*
 * Sorts each emitted book list by ToppingSortKey, with ChapterTimeSortKey breaking ties, and
 * forwards the sorted copy to the wrapped collector. sortedWith is stable, so books that tie on
 * both keys keep their input order.
 */
package net.evnotec.tools.read.ui.bookshelf

import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.read.data.entities.Book

class SortedBooksCollector(
    private val collector: FlowCollector<*>
) : FlowCollector<List<Book>> {

    override suspend fun emit(value: List<Book>) {
        val sortedList = value.sortedWith(
            compareBy(
                { book -> ToppingSortKey(book) },
                { book -> ChapterTimeSortKey(book) }
            )
        )
        @Suppress("UNCHECKED_CAST")
        (collector as FlowCollector<List<Book>>).emit(sortedList)
    }
}
