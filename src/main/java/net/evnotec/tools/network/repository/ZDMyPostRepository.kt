/*
 * Loads one user's posts from the forum API page by page and keeps every loaded page in an
 * in-memory list. Each result, success or error, is offered to a conflated broadcast channel, so
 * collectors of the returned Flow see only the latest one. postList resets the page counter and
 * cache, fetches page one, then returns the Flow; requestMore fetches the next page unless a fetch
 * is already running.
 */
package net.evnotec.tools.network.repository

import android.text.TextUtils
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.vo.zd.MyPost
import retrofit2.HttpException
import java.io.IOException

class ZDMyPostRepository {
    private val api = ServiceLocator.getInstance().getZDForumApi()
    private val inMemoryCache = mutableListOf<MyPost>()
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    private var isRequestInProgress = false
    private var lastRequestedPage = 1

    suspend fun postList(uid: String): Flow<PagingResult> {
        lastRequestedPage = 1
        inMemoryCache.clear()
        requestAndSaveData(uid)
        return requestResults.asFlow()
    }

    suspend fun requestMore(uid: String) {
        if (isRequestInProgress) return
        requestAndSaveData(uid)
    }

    suspend fun requestAndSaveData(uid: String): Boolean {
        // The flag is cleared in the also block, so it resets after both a success and a caught
        // IOException or HttpException.
        isRequestInProgress = true
        return try {
            val response = api.userPostList(uid, lastRequestedPage)
            // Any status other than 1 counts as failure; servererror may be null when the response
            // itself is null.
            if (response == null || response.status != 1) {
                requestResults.offer(PagingResult.Error(RuntimeException(response?.servererror)))
                false
            } else {
                val threadlist = response.message?.threadlist ?: emptyList()
                inMemoryCache.addAll(threadlist)
                // Leave out posts whose author also started the thread
                requestResults.offer(PagingResult.Success(inMemoryCache.filter {
                    !TextUtils.equals(it.post?.uid, it.thread?.uid)
                }))
                // The page only advances on success, so a failed page is asked for again next
                // time; after pages 1 and 2 succeed it is 3.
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
