/*
 * Loads the given page from the activity's parse service, passing 1 as the second argument.
 */
package net.evnotec.tools.read.document.ui

import kotlinx.coroutines.CoroutineScope

class LoadPageSuspendTask(
    private val activity: DocumentParseListActivity,
    private val page: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return activity.docParseService.loadPage(page, 1)
    }
}
