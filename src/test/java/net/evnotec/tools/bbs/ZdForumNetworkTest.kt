/*
 * Runs the forum repository, which a Hilt entry point supplies, against ForumServer under
 * Robolectric. It covers logging in, checking tokens, posting, listing and reading threads, and
 * the daily check-in. Each test starts the server and sets an app token first. The logIn helper
 * turns the repository's login answer into a saved user, and later calls take their uid and token
 * from ZdExtensionDelegate. The paging sources are loaded directly with a keyless Refresh of 20
 * items, so the assertions read the first page.
 */
package net.evnotec.tools.bbs

import account.ZdExtensionDelegate
import androidx.paging.PagingSource
import app.AppInitializer
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.zd.ForumPost
import net.evnotec.tools.network.bean.zd.LoginResult
import net.evnotec.tools.network.paging.IndexZdTopicPagingSource
import net.evnotec.tools.network.paging.ZDThreadDetailsPagingSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class ZdForumNetworkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolved lazily, so the entry point is looked up only when a test first uses the repository,
     * after setUp has run.
     */
    private val zd by lazy {
        EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getZDForumRepository()
    }

    @Before
    fun setUp() {
        ForumServer.start()
        TokenManager.getInstance().setToken("account-zd")
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun logIn(name: String) {
        // The login answer's message is cast to a map of maps, and only its "user" entry is used.
        // The !! below fails the test at once if that entry is absent.
        val data = zd.login(name, "secret").first().message as Map<String, Map<String, Any?>>
        val user = data["user"]!!
        AppInitializer.saveUser(app, LoginResult().apply {
            auth = user["auth"]?.toString(); uid = user["uid"]?.toString()
            username = user["username"]?.toString(); zdck = user["zdck"]?.toString()
        })
    }

    /** Login gate (a stale session fails verifyToken), publish, home list, reply, thread pages. */
    @Test
    fun loginPublishListReplyAndRead() = runBlocking {
        // An empty password is expected to answer status 0.
        assertEquals(0, zd.login("zd读者", "").first().status)
        logIn("zd读者")
        assertEquals(0, zd.verifyToken(ZdExtensionDelegate.uid.toString(), ZdExtensionDelegate.token).first().code)
        assertEquals(1, zd.verifyToken(ZdExtensionDelegate.uid.toString(), "stale").first().code)

        // Posting and replying are expected to answer status 1.
        assertEquals(1, zd.postingThread(2, "<p>内容</p>", "争渡新帖", 1, 0).first().status)
        // Refresh(null, 20, false) asks for the first page of up to 20 topics without
        // placeholders. The cast throws if the load returns an error result instead of a page.
        val home = IndexZdTopicPagingSource(ZDForumApi.create(), "tid")
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, Topic>
        val topic = home.data.first()
        assertEquals("争渡新帖", topic.title)
        assertEquals("zd", topic.forumId)

        // Replies to the topic just found on the home list, using the token that logIn saved.
        assertEquals(1, zd.replyThread(2, topic.id, ZdExtensionDelegate.token, "回复一楼").first().status)
        val posts = ZDThreadDetailsPagingSource(ZDForumApi.create(), topic.id.toString(), 1, null)
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, ForumPost>
        // The thread's first entry is its title post, and the reply is the last entry.
        assertTrue(posts.data.first().isTitle)
        assertEquals("回复一楼", posts.data.last().message)
    }

    /** A forum login made before the app sign-in still posts: the forum's own token goes along, not the app's. */
    @Test
    fun forumLoginBeforeAppSignInPosts() = runBlocking {
        TokenManager.getInstance().setToken("")
        logIn("zd先登")
        TokenManager.getInstance().setToken("account-later")
        // The app token was changed after the forum login, so this post has to carry the token
        // saved by logIn.
        assertEquals(1, zd.postingThread(7, "<p>内容</p>", "先登后发", 0, 0).first().status)
    }

    /** Daily check-in on one's own profile, once a day. */
    @Test
    fun dailyCheckInOnce() = runBlocking {
        logIn("zd签到")
        // The first check-in returns data with a count of 1. A second check-in on the same profile
        // returns a non-empty msg.
        val first = zd.sign(ZdExtensionDelegate.uid.toString()).first()
        assertNotNull(first.data)
        assertEquals(1, first.data!!.count)
        assertTrue(zd.sign(ZdExtensionDelegate.uid.toString()).first().msg!!.isNotEmpty())
    }
}
