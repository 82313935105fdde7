/*
 * Turns forum parsing calls into either suspending results or callbacks. Suspending methods create
 * an HttpResult, run the parse on Dispatchers.IO in one shared supervisor scope, join that job and
 * then return the result. The inline blocks set code 0 with data on success, or -1 with the
 * exception message on failure. User-specific lookups return 403 at once, without launching
 * anything, when the cookie is null or empty. login and getAMThread instead hand their work to
 * IOExecutor and report back through the lambdas they are given.
 */
package net.evnotec.tools.jsoup

import android.text.TextUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.am.AMReplyThread
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.ForumThreadDetail

class AMController {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * launch. Main.immediate is only the base context, because every launch here overrides it with
     * Dispatchers.IO.
     */
    private val networkScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    suspend fun getAMHomeThread(type: String?, page: Int): HttpResult<PageInfo<ForumThread>> {
        val httpResult = HttpResult<PageInfo<ForumThread>>()
        // join suspends the caller until the block finishes, so httpResult is fully written before
        // it is returned. Without join, the caller would get an empty result.
        networkScope.launch(Dispatchers.IO) {
            try {
                val pageInfo = AMParser.parseHome(type, page)
                httpResult.code = 0
                httpResult.data = pageInfo
            } catch (e: Exception) {
                e.printStackTrace()
                httpResult.code = -1
                httpResult.msg = e.message
            }
        }.join()
        return httpResult
    }

    suspend fun getAMForumThread(fid: String?, page: Int): HttpResult<PageInfo<ForumThread>> {
        val httpResult = HttpResult<PageInfo<ForumThread>>()
        networkScope.launch(Dispatchers.IO) {
            try {
                val pageInfo = AMParser.parseByFid(fid, page)
                httpResult.code = 0
                httpResult.data = pageInfo
            } catch (e: Exception) {
                e.printStackTrace()
                httpResult.code = -1
                httpResult.msg = e.message
            }
        }.join()
        return httpResult
    }

    suspend fun getAMUserThread(
        uid: String?,
        cookie: String?,
        page: Int
    ): HttpResult<PageInfo<ForumThread>> {
        val httpResult = HttpResult<PageInfo<ForumThread>>()
        // The closure receives this holder rather than httpResult itself. After join, the method
        // returns whatever the holder contains, which starts out as httpResult.
        val result = AtomicReference<HttpResult<PageInfo<ForumThread>>?>(httpResult)
        // TextUtils.isEmpty is true for both null and "", so either one gives the 403 result.
        if (TextUtils.isEmpty(cookie)) {
            httpResult.code = 403
            httpResult.msg = "请先登录论坛"
            return httpResult
        }
        networkScope.launch(
            Dispatchers.IO,
            block = AMControllerGetAMUserThreadJobClosure(uid, cookie, page, result)
        ).join()
        // !! throws NullPointerException if the holder was set to null during the job.
        return result.get()!!
    }

    suspend fun search(keyword: String?, page: Int): HttpResult<PageInfo<ForumThread>> {
        val result = AtomicReference<HttpResult<PageInfo<ForumThread>>?>(HttpResult())
        networkScope.launch(
            Dispatchers.IO,
            block = AMControllerSearchJobClosure(keyword, page, result)
        ).join()
        return result.get()!!
    }

    suspend fun getAMUserReplyPosts(
        uid: String?,
        cookie: String?,
        page: Int
    ): HttpResult<PageInfo<AMReplyThread>> {
        val httpResult = HttpResult<PageInfo<AMReplyThread>>()
        // This is the same login gate as in getAMUserThread, written with isNullOrEmpty.
        if (cookie.isNullOrEmpty()) {
            httpResult.code = 403
            httpResult.msg = "请先登录论坛"
            return httpResult
        }
        networkScope.launch(Dispatchers.IO) {
            try {
                val pageInfo = AMParser.parseReplyList(uid, cookie, page)
                httpResult.code = 0
                httpResult.data = pageInfo
            } catch (e: Exception) {
                e.printStackTrace()
                httpResult.code = -1
                httpResult.msg = e.message
            }
        }.join()
        return httpResult
    }

    fun login(
        username: String,
        password: String,
        callback: (String) -> Unit,
        error: (String) -> Unit
    ) {
        // The first closure is the task run on the IO thread. The second closure receives its
        // outcome and passes it to callback or error.
        IOExecutor.runOnIOThread(
            AMControllerLoginClosure(username, password),
            AMControllerLoginClosure2(callback, error)
        )
    }

    fun getAMThread(
        tid: String, uid: String?,
        page: Int,
        callback: (ForumThreadDetail) -> Unit,
        error: (String) -> Unit
    ) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<ForumThreadDetail> {
            override fun run(): ForumThreadDetail? {
                return AMParser.parseThread(tid, uid, page)
            }
        }, object : IOExecutor.ExecuteCallback<ForumThreadDetail> {
            override fun onSuccess(result: ForumThreadDetail?) {
                // A null parse result calls neither callback nor error.
                result?.let { callback(it) }
            }

            override fun onError(msg: String?) {
                // A null error message reaches error as an empty string.
                error(msg ?: "")
            }
        })
    }
}
