/*
 * Calls AMParser.search with the stored keyword and page, then writes the outcome into the
 * HttpResult shared through the AtomicReference: code 0 with the parsed page, or code -1 with the
 * exception message.
 */
package net.evnotec.tools.jsoup

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.zd.ForumThread

class AMControllerSearchJobClosure(
    private val keyword: String?,
    private val page: Int,
    private val result: AtomicReference<HttpResult<PageInfo<ForumThread>>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val info = AMParser.search(keyword, page)
            result.get()!!.code = 0
            result.get()!!.data = info
        } catch (e: Exception) {
            e.printStackTrace()
            result.get()!!.code = -1
            result.get()!!.msg = e.message
        }
    }
}
