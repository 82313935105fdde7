/*
 * Exercises AMController against the local forum server. Suspend calls run inside runBlocking and
 * are checked directly, while callback calls go through await, which turns the ok or error
 * callback into one value. Errors come back as strings starting with error:, and login hands back
 * the cookie that later user calls pass in.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.jsoup.AMController
import net.evnotec.tools.vo.zd.ForumThreadDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AM forum read from its pages — newest threads, a board, a thread's posts, search, login. */
@RunWith(RobolectricTestRunner::class)
class AmForumTest {
    private val am = AMController()

    @Before
    fun setUp() {
        ForumServer.start()
    }

    /**
     * Calls block with two callbacks that store the outcome, then idles the main looper every 20
     * ms for up to 10 s. On timeout it returns null, which makes the caller's cast throw; a
     * success that delivers null also counts as no result and waits out the deadline.
     */
    private fun <T> await(block: ((T) -> Unit, (String) -> Unit) -> Unit): Any? {
        var result: Any? = null
        block({ result = it }, { result = "error:$it" })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun readsThreadsBoardsPostsAndSearch() = runBlocking {
        val home = am.getAMHomeThread("new", 1)
        // Code 0 marks a successful reply.
        assertEquals(0, home.code)
        assertEquals(listOf("公交到站提醒", "读屏软件哪个好用"), home.data!!.result.map { it.subject }.takeLast(2))
        assertEquals("视障助手", home.data!!.result.takeLast(2).first().forumname)

        // AMScreensTest may have published another thread to this board on the shared server.
        val board = am.getAMForumThread("46", 1).data!!.result.single { it.subject == "读屏软件哪个好用" }
        assertEquals("小明", board.username)
        assertEquals(1, board.posts)

        // getAMThread reports through callbacks, so it goes through await; the null argument sends
        // no cookie.
        val detail = await<ForumThreadDetail> { ok, err -> am.getAMThread(board.tid!!, null, 1, ok, err) } as ForumThreadDetail
        assertEquals("读屏软件哪个好用", detail.thread!!.subject)
        assertEquals(listOf("大家平时用什么读屏？", "我用的是系统自带的。"), detail.postlist!!.map { it.message })
        assertEquals("46", detail.fid)

        assertEquals(listOf("公交到站提醒"), am.search("公交", 1).data!!.result.map { it.subject })
    }

    @Test
    fun loginNeedsTheRightPassword() = runBlocking {
        // Without a cookie, user 3's threads come back with code 403.
        assertEquals(403, am.getAMUserThread("3", null, 1).code)
        val wrong = await<String> { ok, err -> am.login("小明", "guess", ok, err) } as String
        // The returned text is the failure message, so a failed assertion shows what login
        // reported.
        assertTrue(wrong, wrong.startsWith("error:登录失败"))
        val cookie = await<String> { ok, err -> am.login("小明", "secret", ok, err) } as String
        assertTrue(cookie, cookie.contains("amhl_auth=3-session"))

        // With the cookie the same call succeeds and holds exactly one thread.
        val mine = am.getAMUserThread("3", cookie, 1).data!!.result.single()
        assertEquals("读屏软件哪个好用", mine.subject)
        assertEquals("无障碍讨论", mine.forumname)
        // A second account, id 4, signs in to read its reply posts, which hold only its own reply
        // in that thread.
        val herCookie = await<String> { ok, err -> am.login("阿芳", "secret", ok, err) } as String
        val replied = am.getAMUserReplyPosts("4", herCookie, 1).data!!.result.single()
        assertEquals("读屏软件哪个好用", replied.subject)
        assertEquals(listOf("我用的是系统自带的。"), replied.posts!!.map { it.message })
    }
}
