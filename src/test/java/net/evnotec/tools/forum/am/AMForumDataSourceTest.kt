/*
 * Calls AMForumDataSource straight from the test, against a ForumServer started before each test.
 * Callback methods are wrapped by await, which turns success and error into one value. List reads
 * collect the first emission of a flow. The single test depends on its order: a reply is refused
 * before login, while publishing and replying go through after login has set the cookie that
 * AMUserManager checks.
 */
package net.evnotec.tools.forum.am

import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.bbs.ForumServer
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.ForumThreadDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Through the older forum copy's AM data source: a refused reply, login, a new thread and a reply, search. */
@RunWith(RobolectricTestRunner::class)
class AMForumDataSourceTest {
    private lateinit var source: AMForumDataSource

    @Before
    fun setUp() {
        ForumServer.start()
        source = AMForumDataSource(RuntimeEnvironment.getApplication())
    }

    /**
     * Runs block with a success callback that stores the value and an error callback that stores
     * "error:" plus the message, so a failure becomes a string such as "error:请先登录论坛". It waits up
     * to 10 seconds while idling the main looper; if nothing arrives, the !! throws.
     */
    private fun await(block: ((Any) -> Unit, (String) -> Unit) -> Unit): Any {
        var result: Any? = null
        block({ result = it }, { result = "error:$it" })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    /**
     * Reads page 0 of type from the first PagingResult emitted and keeps each thread's subject.
     * Any result other than Success fails the cast.
     */
    private fun threads(type: String, home: Boolean) = runBlocking {
        @Suppress("UNCHECKED_CAST")
        ((source.getTreadList(type, 0, home).first() as PagingResult.Success<*>).data as List<ForumThread>).map { it.subject }
    }

    /**
     * Loads page 1 of thread tid and returns each post's message in floor order.
     */
    private fun posts(tid: String) =
        (await { ok, err -> source.getThread(tid, 1, null, ok, err) } as ForumThreadDetail).postlist!!.map { it.message }

    @Test
    fun postsAThreadAndAReplyOnceLoggedIn() {
        val refused = await { ok, err -> source.replyPost("2", "47", null, "没登录也想回", { ok(it) }, err) }
        assertEquals("error:请先登录论坛", refused)

        await { ok, err -> source.login("老王", "secret", ok, err) }
        assertTrue(AMUserManager.isCookieValid())
        assertEquals("老王", AMUserManager.getUsername(RuntimeEnvironment.getApplication()))

        val tid = await { ok, err -> source.publishThread("47", 0, "盲杖哪里买", "求推荐", { ok(it) }, err) } as String
        // The new thread is listed ahead of the one already on the board.
        assertEquals(listOf("盲杖哪里买", "公交到站提醒"), threads("47", false))
        assertEquals(true, await { ok, err -> source.replyPost(tid, "47", null, "自己顶一下", { ok(it) }, err) })
        // The opening post's text comes first, followed by the reply.
        assertEquals(listOf("求推荐", "自己顶一下"), posts(tid))
        assertEquals(true, await { ok, err -> source.replyPost(tid, "47", null, "店名：光明盲杖", { ok(it) }, err) })
        assertEquals("店名：光明盲杖", posts(tid).last())
        // A type of "search_" plus a keyword turns the list into a search; only the new thread
        // matches 盲杖.
        assertEquals(listOf("盲杖哪里买"), threads("search_盲杖", false))
    }
}
