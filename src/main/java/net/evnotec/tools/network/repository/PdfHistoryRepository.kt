/*
 * Loads the PDF parse history one page at a time and keeps every loaded page in an in-memory list.
 * After each successful page it publishes the whole list, newest first, to a conflated channel
 * that callers collect as a Flow. getHistory starts over from page 1, and requireMore fetches the
 * next page. isRequestInProgress stops requireMore from starting a second fetch while one is
 * running. Failures are published as PagingResult.Error instead of being thrown, and they leave
 * the page counter where it was. The deprecation suppression covers ConflatedBroadcastChannel.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package net.evnotec.tools.network.repository

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.PdfParseResult

class PdfHistoryRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi
    private val inMemoryCache = mutableListOf<PdfParseResult>()
    /**
     * Conflated, so only the latest result is kept, and a collector that joins late gets it at
     * once.
     */
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    private var lastRequestedPage = 1
    private var totalPage = 0

    suspend fun getHistory(): Flow<PagingResult> {
        lastRequestedPage = 1
        inMemoryCache.clear()
        requestAndSaveData()
        // Every call returns a new Flow over the same channel, so collectors from earlier calls
        // also see the results after the reset.
        return requestResults.asFlow()
    }

    suspend fun requireMore() {
        if (isRequestInProgress) return
        requestAndSaveData()
    }

    suspend fun requestAndSaveData(): Boolean {
        isRequestInProgress = true
        val response: HttpResult<PageInfo<PdfParseResult>>? = try {
            api.getParsePdfHistory(lastRequestedPage)
        } catch (exception: Exception) {
            // Clears isRequestInProgress before returning, so a later requireMore call can request
            // the same page again.
            isRequestInProgress = false
            requestResults.offer(PagingResult.Error(exception))
            return false
        }
        return try {
            // A null response makes !! throw, and the catch below reports it as an Error.
            if (response!!.code == 0) {
                val results = response.data!!.result ?: emptyList()
                totalPage = response.data!!.pages
                inMemoryCache.addAll(results)
                // The whole cache is re-sorted on each page, so a later page can add items
                // anywhere in the list.
                requestResults.offer(PagingResult.Success(inMemoryCache.sortedByDescending { a -> a.insertedTime }))
                isRequestInProgress = false
                // Advanced only after success, so after a failure requireMore asks for the same
                // page again.
                ++lastRequestedPage
                true
            } else {
                isRequestInProgress = false
                requestResults.offer(PagingResult.Error(RuntimeException(response.msg)))
                false
            }
        } catch (exception: Exception) {
            isRequestInProgress = false
            requestResults.offer(PagingResult.Error(exception))
            false
        }
    }
}
