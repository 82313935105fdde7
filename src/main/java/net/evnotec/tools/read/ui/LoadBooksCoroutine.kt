/*
 * Loads the books for one tag as a suspend block. It waits for the first value of the view model's
 * per-tag result flow and hands it to the activity's HTTP result handler, whose success branch
 * passes the data to onSearchResultsLoaded.
 */
package net.evnotec.tools.read.ui

import extensions.handleHttpResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.read.vo.EbookTag

class LoadBooksCoroutine(
    private val context: MedicineBookActivity,
    private val tag: EbookTag,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = context.getViewModelFrom()
        // firstOrNull yields null if the flow completes without emitting, and that null is passed
        // on unchanged.
        val response = viewModel.getBooksByTag(tag.bookTag).firstOrNull()
        context.handleHttpResult(response, true, onSuccess = { data ->
            context.onSearchResultsLoaded(tag.bookTag, data)
        })
    }
}
