/*
 * Wraps the ToolsApi calls for BaZi records. paiPan, deleteBazi and addRemark pass the call and
 * the caller's callbacks to subscribeServerResponse, while the record history is kept as a paged
 * in-memory list. requestRecordList clears the cache and counters, loads once and returns a Flow
 * over a conflated channel that holds only the latest PagingResult. requireMore loads again while
 * no request is running and lastRequestedPage has not passed totalPage. Each successful response
 * is appended, and the full list is published again.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package net.evnotec.tools.network.repository

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.bazi.BaZiRecord

class BaZiRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi
    private val inMemoryCache = mutableListOf<BaZiRecord>()
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    private var lastRequestedPage = 1
    private var totalPage = 0

    fun paiPan(
        date: String,
        calendar: Int = 1,
        city: String? = null,
        timezone: String? = null,
        callback: (BaZiRecord) -> Unit,
        error: (Int, String) -> Unit
    ) {
        // The api takes city and timezone before date and calendar, unlike this method's parameter
        // order.
        subscribeServerResponse(api.paiPan(city, timezone, date, calendar), callback, error)
    }

    fun deleteBazi(id: String, callback: (Boolean) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.deleteBazi(id), callback, error)
    }

    fun addRemark(
        id: Int,
        remark: String,
        callback: (Boolean) -> Unit,
        error: (String) -> Unit
    ) {
        subscribeServerResponse(api.addBaZiRecordRemark(id, remark), callback, error)
    }

    suspend fun requestRecordList(): Flow<PagingResult> {
        inMemoryCache.clear()
        lastRequestedPage = 1
        totalPage = 0
        requestAndSaveData()
        return requestResults.asFlow()
    }

    suspend fun requireMore() {
        if (!isRequestInProgress && lastRequestedPage <= totalPage) requestAndSaveData()
    }

    suspend fun requestAndSaveData() {
        isRequestInProgress = true
        // Any exception from the call is published as an Error, and the flag is cleared before
        // returning so that a later requireMore can try again.
        val response = try {
            api.recordHistory()
        } catch (exception: Exception) {
            isRequestInProgress = false
            requestResults.offer(PagingResult.Error(exception))
            return
        }
        // Cleared as soon as the response arrives, before it is processed.
        isRequestInProgress = false

        try {
            if (response?.code == 0) {
                // data!! throws when code is 0 but data is null; the outer catch turns that into
                // an Error.
                val items = response.data!!.result ?: listOf()
                totalPage = response.data!!.pages
                // Items are appended as received, with no merging or removal of duplicates.
                inMemoryCache.addAll(items)
                requestResults.offer(
                    PagingResult.Success(
                        // constant key: the stable sort keeps the cached order
                        inMemoryCache.sortedByDescending { 0 }
                    )
                )
                // Reached only on code 0, so a failed page is asked for again.
                lastRequestedPage++
            } else {
                requestResults.offer(PagingResult.Error(RuntimeException(response?.msg)))
            }
        } catch (exception: Exception) {
            requestResults.offer(PagingResult.Error(exception))
        }
    }
}
