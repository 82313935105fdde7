/*
 * Calls AMParser.parseUserThread with the stored uid, cookie and page, then records the outcome in
 * the caller's shared HttpResult: code 0 plus data on success, or code -1 plus the message on any
 * Exception.
 */
package net.evnotec.tools.jsoup

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.zd.ForumThread

class AMControllerGetAMUserThreadJobClosure(
    private val uid: String?,
    private val cookie: String?,
    private val page: Int,
    private val result: AtomicReference<HttpResult<PageInfo<ForumThread>>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val info = AMParser.parseUserThread(uid, cookie, page)
            // The reference must already hold an HttpResult, because that object is changed in
            // place and never replaced.
            result.get()!!.code = 0
            result.get()!!.data = info
        } catch (e: Exception) {
            e.printStackTrace()
            result.get()!!.code = -1
            result.get()!!.msg = e.message
        }
    }
}
