/*
 * Wraps a flow of book lists so that each collection passes every emitted list through
 * SortedBooksCollector before it reaches the collector.
 */
package net.evnotec.tools.read.ui.bookshelf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.read.data.entities.Book

class FlowSourceProvider(
    private val flow: Flow<List<Book>>
) : Flow<List<Book>> {

    override suspend fun collect(collector: FlowCollector<List<Book>>) {
        flow.collect(
            SortedBooksCollector(collector)
        )
    }
}
