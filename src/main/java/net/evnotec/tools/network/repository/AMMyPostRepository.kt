/*
 * Loads an author's reply threads page by page, sending the AMUserManager cookie, and publishes
 * the growing list as PagingResult values. postList resets the paging state, loads the first page
 * and returns a Flow over a conflated channel, so a collector sees only the latest result.
 * requestMore loads later pages only while no request is running and pages remain. Each page is
 * tried first through AMController, and on code -1 through ToolsApi. A thread cut across a page
 * boundary is merged into one cached entry.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package net.evnotec.tools.network.repository

import java.io.IOException
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.forum.am.AMUserManager
import net.evnotec.tools.jsoup.AMController
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.am.AMReplyThread
import retrofit2.HttpException

class AMMyPostRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi
    private val amController = AMController()
    private val inMemoryCache = mutableListOf<AMReplyThread>()
    /**
     * Conflated: a new offer replaces any value not yet collected, and a new collector starts from
     * the most recent one.
     */
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    /**
     * Next page to fetch, starting at 1; it advances only after a page succeeds.
     */
    private var lastRequestedPage = 1
    /**
     * Page count from the last successful response; it stays 0 until then, so requestMore does
     * nothing before the first success.
     */
    private var totalPage = 0

    suspend fun postList(authorId: String?): Flow<PagingResult> {
        inMemoryCache.clear()
        lastRequestedPage = 1
        totalPage = 0
        requestAndSaveData(authorId)
        return requestResults.asFlow()
    }

    suspend fun requestMore(authorId: String?) {
        // With totalPage 3, three successful loads leave lastRequestedPage at 4, so further calls
        // do nothing.
        if (!isRequestInProgress && lastRequestedPage <= totalPage) requestAndSaveData(authorId)
    }

    suspend fun requestAndSaveData(authorId: String?): Boolean {
        isRequestInProgress = true
        try {
            var result = amController.getAMUserReplyPosts(authorId, AMUserManager.cookie, lastRequestedPage)
            // On code -1 the same page and cookie are fetched through ToolsApi instead.
            if (result?.code == -1) {
                result = api.getAMUserReplyPosts(authorId, AMUserManager.cookie, lastRequestedPage)
            }
            if (result?.code == 0) {
                val replies = (result.data as PageInfo).result ?: listOf()
                totalPage = (result.data as PageInfo).pages
                if (replies.isNotEmpty() && inMemoryCache.isNotEmpty()) {
                    val lastItem = inMemoryCache.last()
                    val firstNew = replies.first()
                    // The same tid at the seam means the thread continues from the previous page.
                    // For example, if the cached last thread is tid 7 with 2 posts and the new
                    // page begins with tid 7 holding 1 post, the cached entry ends with 3 posts
                    // and only the replies after the first are appended.
                    if (lastItem.tid == firstNew.tid) {
                        val posts = (lastItem.posts ?: listOf()).toMutableList()
                        posts.addAll(firstNew.posts ?: listOf())
                        lastItem.posts = posts
                        inMemoryCache.addAll(replies.subList(1, replies.size))
                    } else {
                        inMemoryCache.addAll(replies)
                    }
                } else {
                    inMemoryCache.addAll(replies)
                }
                requestResults.offer(
                    PagingResult.Success(
                        // constant key: the stable sort keeps the cached order
                        inMemoryCache.sortedByDescending { 0 }
                    )
                )
                isRequestInProgress = false
                lastRequestedPage++
                return true
            } else {
                // A null result also lands here, giving an error with a null message.
                requestResults.offer(PagingResult.Error(RuntimeException(result?.msg)))
            }
        } catch (ioe: IOException) {
            requestResults.offer(PagingResult.Error(ioe))
        } catch (he: HttpException) {
            requestResults.offer(PagingResult.Error(he))
        }
        isRequestInProgress = false
        return false
    }
}
