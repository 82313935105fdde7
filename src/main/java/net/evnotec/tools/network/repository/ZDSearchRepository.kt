/*
 * Runs a paged keyword search against the forum API and sends a token from ZDUserManager with each
 * request. Loaded pages build up in an in-memory list. After each successful page, the whole list
 * is sent again through a conflated broadcast channel that is exposed as a Flow. search resets the
 * page and cache before fetching the first page; requestMore continues from the next page unless a
 * request is in progress.
 */
package net.evnotec.tools.network.repository

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.forum.zd.ZDUserManager
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.vo.zd.ForumThread
import retrofit2.HttpException
import java.io.IOException
import kotlin.comparisons.compareValues

class ZDSearchRepository {
    private val api = ServiceLocator.getInstance().getZDForumApi()
    private val inMemoryCache = mutableListOf<ForumThread>()
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    private var lastRequestedPage = 1

    suspend fun search(keyword: String): Flow<PagingResult> {
        lastRequestedPage = 1
        inMemoryCache.clear()
        requestAndSaveData(keyword)
        return requestResults.asFlow()
    }

    suspend fun requestMore(keyword: String) {
        if (isRequestInProgress) return
        requestAndSaveData(keyword)
    }

    suspend fun requestAndSaveData(keyword: String): Boolean {
        isRequestInProgress = true
        return try {
            // The token is fetched inside the try block, so an IOException or HttpException thrown
            // while getting it also becomes an Error result.
            val token2 = ZDUserManager.tokenAuth()
            val response = api.search(keyword, token2, lastRequestedPage)
            if (response == null || response.status != 1) {
                requestResults.offer(PagingResult.Error(RuntimeException(response?.servererror)))
                false
            } else {
                val threadlist = response.message?.threadlist ?: emptyList()
                inMemoryCache.addAll(threadlist)
                // The whole cache is re-sorted by tid in descending order, so a later page is
                // merged in rather than appended: tids 5 and 9 followed by 7 give 9, 7, 5. Because
                // the arguments to compareValues are swapped, threads with a null tid sort last.
                requestResults.offer(PagingResult.Success(inMemoryCache.sortedWith(object : Comparator<ForumThread> {
                    override fun compare(p0: ForumThread?, p1: ForumThread?): Int {
                        return compareValues(p1?.tid, p0?.tid)
                    }
                })))
                // This only advances on success, so a failed page is requested again by the next
                // requestMore.
                lastRequestedPage++
                true
            }
        } catch (exception: IOException) {
            requestResults.offer(PagingResult.Error(exception))
            false
        } catch (exception: HttpException) {
            requestResults.offer(PagingResult.Error(exception))
            false
        }.also {
            isRequestInProgress = false
        }
    }
}
