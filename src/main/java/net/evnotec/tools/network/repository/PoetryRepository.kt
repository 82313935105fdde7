/*
 * Runs a paged poetry search with 20 results per page. Each successful page is added to an
 * in-memory list, and the whole list, sorted by id, is published to a conflated channel that
 * callers collect as a Flow. search resets the page counter, the total count and the cache, then
 * loads page 1. requestMore loads the next page unless a request is already running. Only
 * IOException and HttpException are turned into PagingResult.Error. getPoetry fetches a single
 * poem through callbacks.
 */
package net.evnotec.tools.network.repository

import java.io.IOException
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.HttpResult
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.Poetry
import retrofit2.HttpException

class PoetryRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi
    private val inMemoryCache = mutableListOf<Poetry>()
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    private var lastRequestedPage = 1
    /**
     * Set from the server's total on each successful page, and reset to 0 by search.
     */
    var totalCount: Int = 0

    suspend fun search(query: String): Flow<PagingResult> {
        lastRequestedPage = 1
        totalCount = 0
        inMemoryCache.clear()
        requestAndSaveData(query)
        return requestResults.asFlow()
    }

    /**
     * The page counter is not tied to a query, so this must get the same query that was given to
     * search.
     */
    suspend fun requestMore(query: String) {
        if (isRequestInProgress) return
        requestAndSaveData(query)
    }

    suspend fun requestAndSaveData(query: String): Boolean {
        isRequestInProgress = true
        val response: HttpResult<PageInfo<Poetry>>? = try {
            // Asks for page lastRequestedPage with a page size of 20.
            api.poetrySearch(query, lastRequestedPage, 20)
        } catch (exception: IOException) {
            requestResults.offer(PagingResult.Error(exception))
            isRequestInProgress = false
            return false
        } catch (exception: HttpException) {
            requestResults.offer(PagingResult.Error(exception))
            isRequestInProgress = false
            return false
        }
        try {
            return if (response!!.code == 0) {
                val results = response.data?.result ?: emptyList()
                // A missing data object or total gives 0.
                totalCount = response.data?.total?.toInt() ?: 0
                inMemoryCache.addAll(results)
                // Sorted by ascending id, unlike the PDF history, which is sorted newest first.
                requestResults.offer(PagingResult.Success(inMemoryCache.sortedBy { a -> a.id }))
                // Advanced only on success, so a failed page is requested again by the next
                // requestMore.
                ++lastRequestedPage
                isRequestInProgress = false
                true
            } else {
                requestResults.offer(PagingResult.Error(RuntimeException(response.msg)))
                isRequestInProgress = false
                false
            }
        } catch (exception: IOException) {
            requestResults.offer(PagingResult.Error(exception))
            isRequestInProgress = false
            return false
        } catch (exception: HttpException) {
            requestResults.offer(PagingResult.Error(exception))
            isRequestInProgress = false
            return false
        }
    }

    fun getPoetry(id: Int, callback: (Poetry) -> Unit, error: (String) -> Unit) {
        api.getPoetry(id).subscribeServerResponse(callback, error)
    }
}
